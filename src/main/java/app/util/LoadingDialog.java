/*
 * Holds at most one ProgressDialog in a static field; show dismisses any earlier one first and
 * only shows when given an Activity that is not finishing.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of the app; dismiss() is safe when none is showing.
 */
public final class LoadingDialog {

    private static ProgressDialog dialog;

    private LoadingDialog() {
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, String msg) {
        // Dismissing first keeps a second show from leaving an earlier dialog on screen with no
        // reference left to close it.
        dismiss();
        // A non-Activity context, such as the application context, shows nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
