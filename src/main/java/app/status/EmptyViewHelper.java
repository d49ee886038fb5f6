/*
 * Shows or hides the tv_empty text view found under an activity's window or under a given root
 * view, setting its hint and visibility. A missing view or a null root turns each call into a
 * no-op.
 */
package app.status;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltano.acc369school.R;

/**
 * 显示/隐藏“暂无数据”视图：布局中 include 的 view_state 里的 tv_empty。Activity 版本在整个窗口中查找
 * （取第一个），View 版本在给定的根视图中查找；找不到时什么也不做。
 */
public final class EmptyViewHelper {

    private EmptyViewHelper() {
    }

    public static void showEmptyView(Activity activity, int hintResId) {
        // The resource id is resolved to text here and then handled like a string hint.
        showEmptyView(activity, activity.getString(hintResId));
    }

    public static void showEmptyView(Activity activity, String hint) {
        // Casting null is allowed, so when tv_empty is absent show receives null and does nothing.
        show((TextView) activity.findViewById(R.id.tv_empty), hint);
    }

    public static void showEmptyView(View root, String hint) {
        show(root == null ? null : (TextView) root.findViewById(R.id.tv_empty), hint);
    }

    public static void hideEmptyView(Activity activity) {
        hide(activity.findViewById(R.id.tv_empty));
    }

    public static void hideEmptyView(View root) {
        hide(root == null ? null : root.findViewById(R.id.tv_empty));
    }

    private static void show(TextView emptyView, String hint) {
        if (emptyView != null) {
            // 没有提示语时显示“暂无数据”
            emptyView.setText(TextUtils.isEmpty(hint) ? emptyView.getContext().getString(R.string.empty_data) : hint);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Package-private so ErrorViewHelper can reuse the same null-tolerant hide for its error view.
     */
    static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
