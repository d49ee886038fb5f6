/*
 * Updates the player overlay's child views, which the layout supplies: the title text, the loading
 * indicator and the full-screen button. Each call looks its view up by id, so it only works after
 * those children are inflated into this frame.
 */
package com.zaltano.acc369common.ui.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltano.acc369school.R;

/**
 * 视频播放器的控制层：标题、加载中提示、全屏按钮（scale_button），子视图写在布局里。
 */
public class UniversalMediaController extends FrameLayout {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_video_title)).setText(title);
    }

    public void showLoading() {
        findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
    }

    public void setIsFullScreen(boolean fullScreen) {
        findViewById(R.id.scale_button).setSelected(fullScreen);
    }
}
