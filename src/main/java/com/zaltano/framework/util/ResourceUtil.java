/*
 * Resolves color and string resource ids through MyApplication's app context, so callers need no
 * Context of their own.
 */
package com.zaltano.framework.util;

import com.MyApplication;

public class ResourceUtil {

    public static int getColor(int resId) {
        return MyApplication.getAppContext().getResources().getColor(resId);
    }

    public static String getString(int resId) {
        return MyApplication.getAppContext().getString(resId);
    }
}
