/*
 * Callback that SkinRegistry.reset() invokes on each registered screen after restoring day mode.
 */
package com.zaltano.acc369common.ui.skin;

/**
 * 皮肤变化时回调
 */
public interface SkinChangeListener {

    void onSkinChanged();
}
