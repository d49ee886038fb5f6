/*
 * Registers a receiver for one action string; unregistering a receiver that is not registered
 * throws IllegalArgumentException.
 */
package com.zaltano.framework.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class BroadcastUtil {

    public static void register(Context context, BroadcastReceiver receiver, String action) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
