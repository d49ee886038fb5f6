/*
 * Edits a subjective answer, kept in mQuestion.answerSet as free text plus at most one trailing
 * img tag. createQuestion splits the stored answer into editor text and an image URL, then wires
 * the word counter and the image buttons. Picking an image starts a picker through the fragment
 * under REQUEST_IMAGE; setBitmap shows the image, writes it as a JPEG and uploads it. The upload
 * callback stores the returned URL. updateAnswer rebuilds answerSet on every change. In analysis
 * mode the text is read-only and the upload and delete buttons are hidden.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import api.ApiCallback;
import api.PaperRequest;

import app.prefs.UserManager;
import app.util.ImageResultUtil;
import app.util.LoadingDialog;

import com.MyApplication;
import com.android.volley.toolbox.ImageLoader;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultUploadInfo;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.previewImage.PreviewImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主观题：文字答案，可附一张图片。选好的图片上传后，答案为文字加 <img src="地址"/>；
 * 点图片进入预览。解析模式下只显示。
 */
public class SubjectiveQuestion extends AbstractPaperQuestion {

    /**
     * Request code under which the picker result returns to mFragment.
     */
    public static final int REQUEST_IMAGE = 3001;
    /**
     * Used only as the denominator of the word counter, e.g. "12/500".
     */
    private static final int MAX_LENGTH = 500;
    /**
     * Matches exactly the form updateAnswer writes, with group 1 as the URL. For example, abc<img
     * src="u"/> gives "u"; a tag with other spacing or attributes does not match.
     */
    static final Pattern IMAGE_TAG = Pattern.compile("<img src=\"([^\"]*)\"/>");

    private Fragment mFragment;
    /**
     * Local URI of a freshly picked image, passed to the preview screen.
     */
    private Uri mImageUri;
    /**
     * Uploaded image URL; null means the answer carries no image tag.
     */
    private String mImageUrl;
    private String mThumbnailUrl;

    public SubjectiveQuestion(Activity activity, Fragment fragment, Question question, boolean isShowAnalysis,
                              boolean isShowExplain, float fontSize, View.OnClickListener listener, int paperType) {
        super(activity, question, isShowAnalysis, isShowExplain, fontSize, paperType);
        mFragment = fragment;
    }

    @Override
    public void createQuestion(View view) {
        initView(view);
        setQuestionContentInfo(mQuestion.questionIndex, mQuestion.content);
        mLlSubjective.setVisibility(View.VISIBLE);
        // A null stored answer is treated as empty text.
        String answer = mQuestion.answerSet == null ? "" : mQuestion.answerSet;
        Matcher imageMatcher = IMAGE_TAG.matcher(answer);
        // Only the first tag becomes the shown image, but replaceAll strips every tag from the
        // editor text. For example, hi<img src="a"/> puts "hi" in the editor and "a" as the image.
        if (imageMatcher.find()) {
            mImageUrl = imageMatcher.group(1);
            mThumbnailUrl = mImageUrl;
            mIvAnswerImage.setVisibility(View.VISIBLE);
            // Volley shows the default drawable while loading and also on error.
            MyApplication.getInstance().getImageLoader().get(mImageUrl, ImageLoader.getImageListener(mIvAnswerImage,
                    R.drawable.icon_default_answer, R.drawable.icon_default_answer));
        }
        mEtAnswer.setText(IMAGE_TAG.matcher(answer).replaceAll(""));
        mTvWordCount.setText(mEtAnswer.length() + "/" + MAX_LENGTH);
        mEtAnswer.setEnabled(!mIsShowAnalysis);
        // The watcher is added after setText, so filling in the stored answer does not trigger
        // updateAnswer.
        mEtAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvWordCount.setText(s.length() + "/" + MAX_LENGTH);
                // Every edit rewrites answerSet, so it always holds the current text plus the
                // current image tag.
                updateAnswer();
            }
        });
        mIvUploadImage.setVisibility(mIsShowAnalysis ? View.GONE : View.VISIBLE);
        // Delete appears only when the question is editable and an image URL was found in the
        // stored answer.
        mIvDeleteImage.setVisibility(mIsShowAnalysis || mImageUrl == null ? View.GONE : View.VISIBLE);
        mIvUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker result goes to the fragment's onActivityResult, not to the
                // activity's.
                mFragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
            }
        });
        mIvDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing two nulls clears the image and drops the tag from the answer.
                setBitmap(null, null);
            }
        });
        mIvAnswerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview opens only once an uploaded URL exists; a picked image still uploading
                // does nothing on tap.
                if (mImageUrl != null) {
                    mActivity.startActivity(new Intent(mActivity, PreviewImageActivity.class).putExtra("uri", mImageUri)
                            .putExtra("thumbnailImageUrl", mThumbnailUrl).putExtra("imageUrl", mImageUrl));
                }
            }
        });
        setFontSize(mFontSize);
    }

    /** 选中的图片（uri 或 bitmap）显示并上传；都为 null 时去掉图片 */
    public void setBitmap(Uri uri, Bitmap bitmap) {
        mImageUri = uri;
        // The old URL is cleared first, so the answer has no image tag until the new upload
        // succeeds.
        mImageUrl = null;
        // A supplied bitmap wins; otherwise the URI is decoded; with neither, the image is null.
        Bitmap image = bitmap != null || uri == null ? bitmap : ImageResultUtil.decodeUri(uri, mActivity);
        mIvAnswerImage.setVisibility(image == null ? View.GONE : View.VISIBLE);
        mIvDeleteImage.setVisibility(image == null ? View.GONE : View.VISIBLE);
        updateAnswer();
        if (image == null) {
            return;
        }
        mIvAnswerImage.setImageBitmap(image);
        try {
            // The file name is keyed by question id, so picking again overwrites the same cache
            // file.
            File file = new File(mActivity.getCacheDir(), "answer_" + mQuestion.questionId + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
            PaperRequest.getInstance().uploadAnswerImage(mActivity, uploadCallback, UserManager.getInstance().getToken(), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAnswer() {
        // This format must stay in step with IMAGE_TAG, or createQuestion will not find the image
        // on reload.
        mQuestion.answerSet = mEtAnswer.getText().toString() + (mImageUrl == null ? "" : "<img src=\"" + mImageUrl + "\"/>");
    }

    private ApiCallback<ResultUploadInfo> uploadCallback = new ApiCallback<ResultUploadInfo>() {
        @Override
        public void onGetting() {
            LoadingDialog.show(mActivity, R.string.loading);
        }

        @Override
        public void onSuccess(int requestId, ModelInfo result) {
            LoadingDialog.dismiss();
            // The server URL goes into the answer, and the thumbnail URL is used only for preview.
            mImageUrl = ((ResultUploadInfo) result).result.url;
            mThumbnailUrl = ((ResultUploadInfo) result).result.thumbnailUrl;
            updateAnswer();
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            // After a failed upload, mImageUrl stays null, so the shown image is not part of the
            // answer.
            errorInfo.processErrorCode(mActivity);
        }
    };
}
