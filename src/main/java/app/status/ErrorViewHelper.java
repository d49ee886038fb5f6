/*
 * Shows or hides the ll_error view under an activity or a root view. Showing picks the message
 * from the network state at that moment and rebinds the retry button on each call. Also declares
 * two callback interfaces: one for closing a dialog and one for list-page load errors and reloads.
 */
package app.status;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaltano.acc369school.R;
import com.zaltano.framework.util.NetworkUtil;

/**
 * 显示/隐藏加载失败视图：布局中 include 的 view_state 里的 ll_error。无网络时提示检查网络，否则提示加载失败；
 * 点击“重新加载”先隐藏该视图，再调用调用者的监听。查找方式同 EmptyViewHelper。
 */
public final class ErrorViewHelper {

    /** 请求因线路问题中断时，presenter 通知界面 */
    public interface DialogCloseListener {
        void close();
    }

    /** 列表页的加载失败与重新加载 */
    public interface OnErrorListener {
        void onLoadError();

        void reloadData();
    }

    private ErrorViewHelper() {
    }

    public static void showErrorView(Activity activity, View.OnClickListener retryListener) {
        show(activity.findViewById(R.id.ll_error), retryListener);
    }

    public static void showErrorView(View root, View.OnClickListener retryListener) {
        show(root == null ? null : root.findViewById(R.id.ll_error), retryListener);
    }

    public static void hideErrorView(Activity activity) {
        EmptyViewHelper.hide(activity.findViewById(R.id.ll_error));
    }

    public static void hideErrorView(View root) {
        EmptyViewHelper.hide(root == null ? null : root.findViewById(R.id.ll_error));
    }

    private static void show(final View errorView, final View.OnClickListener retryListener) {
        if (errorView == null) {
            return;
        }
        // Requires ll_error to contain tv_error and btn_retry; only ll_error itself may be
        // missing.
        TextView message = (TextView) errorView.findViewById(R.id.tv_error);
        // Offline gives the checkNetwork text, online gives load_failed, checked each time the
        // view is shown.
        message.setText(NetworkUtil.isNetworkAvailable(errorView.getContext()) ? R.string.load_failed : R.string.checkNetwork);
        // A new listener replaces the previous one on every show, so the retryListener of the
        // latest call is the one run.
        errorView.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the caller runs, so a reload that fails again can show the view
                // anew.
                errorView.setVisibility(View.GONE);
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        errorView.setVisibility(View.VISIBLE);
    }
}
