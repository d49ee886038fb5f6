/*
 * Plays a lesson's explanation video full-screen inside a dialog fragment. setVideoParams supplies
 * the video id, lesson id and title before showing. onCreateDialog builds or reuses the dialog and
 * binds the player views, and each onResume puts the player into full-screen loading state and
 * requests the video info from CourseRequest. videoCallback then plays the first returned URL, or
 * on any failure shows a message and dismisses. onDismiss leaves full-screen mode, and the back
 * button, the error view's close call and a bad-line result all dismiss.
 */
package com.zaltano.acc369school.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import api.ApiCallback;
import api.CourseRequest;
import app.prefs.UserManager;
import app.util.ToastUtil;
import app.status.ErrorViewHelper;

import com.universalvideoview.UniversalVideoView;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultVideoInfo;
import com.zaltano.acc369common.model.bean.VideoBean;
import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.acc369common.ui.paper.UniversalMediaController;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.NetworkUtil;

/**
 * 讲解视频dialog
 *
 */
public class DialogVideo extends YsDialogFragment implements ErrorViewHelper.DialogCloseListener, UniversalVideoView.VideoViewCallback {

    protected UniversalVideoView videoView;
    protected UniversalMediaController mediaController;
    protected FrameLayout explainContainer;

    protected Dialog dialog;

    private Activity activity;

    private View backButton;

    private String userToken;

    private String lessonId;
    private String videoId;
    private String title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = this.getActivity();
        // The dialog is kept across calls and rebuilt only when it is missing or was created for
        // another activity, so its views and listeners belong to the current context.
        if (dialog == null || dialog.getContext() != activity) {
            View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_video, null);
            dialog = new Dialog(activity, R.style.Theme_dialog);
            // Width is fixed to the display width at creation; onScaleChange later stretches both
            // dimensions to the full display.
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                    activity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            bindViews(contentView);
            dialog.setCanceledOnTouchOutside(true);
        }

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        showPlayer();

        // This runs on every resume, so returning to the foreground fetches the video info again
        // and, on success, plays the returned URL again; with no network the dialog closes at once
        // after a toast.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            userToken = UserManager.getInstance().getToken();
            CourseRequest.getInstance().requestVideoInfo(activity, videoCallback, userToken, lessonId, videoId, false);
        } else {
            ToastUtil.showToast(activity, R.string.checkNetwork);
            dismiss();
        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DialogVideo.this.dismiss();
        }
    };

    private void bindViews(View v) {
        explainContainer = (FrameLayout) v.findViewById(R.id.fl_video_explain);
        videoView = (UniversalVideoView) v.findViewById(R.id.uvv_video_explain);
        mediaController = (UniversalMediaController) v.findViewById(R.id.umc_media_controller);
        backButton = v.findViewById(R.id.back_btn);

        // The controller's scale toggle is hidden, so full-screen state is changed only from code,
        // by showPlayer and onDismiss.
        ImageButton scaleButton = ((ImageButton) mediaController.findViewById(R.id.scale_button));
        scaleButton.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        videoView.setVideoViewCallback(this);
        backButton.setOnClickListener(backClickListener);


        setWindowTransparent();
    }

    private void setWindowTransparent() {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 1f; // 设置本身透明度
        lp.dimAmount = 0.0f; // 黑暗度
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Called before the request is sent, so the loading indicator stays up until playVideo starts
     * the stream; the title is set only when setVideoParams gave a non-empty one.
     */
    public void showPlayer() {

        videoView.setFullscreen(true);
        mediaController.setIsFullScreen(true);

        if (!TextUtils.isEmpty(title)) {
            mediaController.setTitle(title);
        }

        mediaController.showLoading();
    }


    private void playVideo(String url) {
        videoView.setVideoPath(url);
        videoView.requestFocus();
        videoView.start();
        mediaController.showLoading();
    }

    /**
     * Must be called before the fragment resumes, since onResume sends lessonId and videoId with
     * the request; returns this so the call can be chained.
     */
    public DialogVideo setVideoParams(String videoId, String lessonId,String title) {
        this.videoId = videoId;
        this.lessonId = lessonId;
        this.title = title;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Full-screen flags are cleared before the framework's own dismiss handling runs.
        videoView.setFullscreen(false);
        mediaController.setIsFullScreen(false);
        super.onDismiss(dialog);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onScaleChange(boolean isFullscreen) {

        // The isFullscreen argument is not read: both the dialog window and the video container
        // are stretched to the whole display, and the status bar is hidden with a stable layout.
        WindowManager.LayoutParams dialogLayoutParams = dialog.getWindow().getAttributes();
        dialogLayoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        dialogLayoutParams.height = activity.getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(dialogLayoutParams);

        ViewGroup.LayoutParams layoutParams =explainContainer.getLayoutParams();
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.height = activity.getWindowManager().getDefaultDisplay().getHeight();
        explainContainer.setLayoutParams(layoutParams);
        explainContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN//全屏
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * The playback and buffering callbacks are required by VideoViewCallback and do nothing here.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/continue play

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// steam start loading
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// steam end loading
    }

    @Override
    public void close() {
        // Close request from ErrorViewHelper; ends the dialog the same way as the back button.
        dismiss();
    }

    /**
     * Results of requestVideoInfo: errors are first handed to ErrorInfo.processErrorCode and then
     * the dialog closes, while a bad line closes it directly.
     */
    ApiCallback<ResultVideoInfo> videoCallback = new ApiCallback<ResultVideoInfo>() {

        public void onGetting() {
        }

        public void onSuccess(int resultCode, ResultVideoInfo result) {
            showVideo(resultCode, result);
        }

        public void onError(int resultCode, ErrorInfo error) {
            error.processErrorCode(activity);
            dismiss();
        }

        @Override
        public void onBadLine() {
            close();
        }



        public void showVideo(int resultCode, ResultVideoInfo result) {
            try {
                // Only the first play entry is used. A null result, an empty playSet or an empty
                // URL all end in the catch block, the last through an explicit throw, so each
                // failure shows the same playback-error toast and dismisses.
                VideoBean.PlayInfo playInfo = result.result.playSet.get(0);
                if(TextUtils.isEmpty(playInfo.url)){
                    throw new NullPointerException("url is empty");
                }
                playVideo(playInfo.url);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(activity,"播放错误");
                dismiss();
            }
        }
    };

}
