/*
 * An OnClickListener that forwards a click to onNoDoubleClick only when at least one second has
 * passed since the last forwarded click.
 */
package listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：距上次有效点击不足 1 秒的点击被忽略。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;
    /**
     * Starts one interval in the past so the first click passes even at elapsed time 0: 0 −
     * (−1000) = 1000.
     */
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL) {
            // Ignored clicks don't move the window: with clicks at 0, 600 and 1000 ms, the first
            // and third pass.
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
