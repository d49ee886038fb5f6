/*
 * Keeps listeners in a singleton bound to the application context; reset() is the only place they
 * are called and the only way they are released.
 */
package com.zaltano.acc369common.ui.skin;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记需要跟随皮肤变化的界面。reset() 恢复日间皮肤、通知已登记的界面，然后清空登记。
 */
public class SkinRegistry {

    private static SkinRegistry instance;
    private final Context context;
    private final List<SkinChangeListener> listeners = new ArrayList<SkinChangeListener>();

    private SkinRegistry(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SkinRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new SkinRegistry(context);
        }
        return instance;
    }

    public void register(SkinChangeListener listener) {
        // contains uses equals, so registering the same screen twice still notifies it once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void reset() {
        if (instance == null) {
            return;
        }
        // The mode is cleared before the callbacks run, so each listener already reads day mode.
        SkinManager.getInstance(instance.context).reset();
        for (SkinChangeListener listener : instance.listeners) {
            listener.onSkinChanged();
        }
        // Dropping the instance empties the registry; the next getInstance starts with a new,
        // empty list.
        instance = null;
    }
}
