/*
 * Holds one question's state, display flags and view references for subclasses. Subclasses bind
 * the views in initView and build the answer area in createQuestion. The shared helpers here fill
 * in the number, the type label and the stem, choose between a TextView and a WebView for the
 * stem, and resize the text.
 */
package com.zaltano.acc369common.ui.paper;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.DataCleaner;

import com.zaltano.acc369common.model.bean.Question;

/**
 * 一道题的视图：createQuestion 在题目页的布局里填题干和作答区。
 */
public abstract class PaperQuestion {

    protected Activity mActivity;
    protected Question mQuestion;
    protected boolean mIsShowAnalysis;
    protected boolean mIsShowExplain;
    protected float mFontSize;
    protected int mPaperType;
    protected LayoutInflater mInflater;

    protected LinearLayout llQuestionTitle;
    protected TextView tvQuestionNum;
    protected TextView tvQuestionTitle;
    protected WebView wvQuestionTitle;
    protected TextView tvQuestionDesc;
    protected LinearLayout mLlContainer;
    protected LinearLayout mLlChoice;
    protected EditText etValue;
    protected LinearLayout mLlWork;
    protected RecyclerView mRecyclerView;
    protected LinearLayout mLlSubjective;
    protected EditText mEtAnswer;
    protected TextView mTvWordCount;
    protected ImageView mIvAnswerImage;
    protected ImageView mIvUploadImage;
    protected ImageView mIvDeleteImage;

    protected abstract void initView(View view);

    public abstract void createQuestion(View view);

    /** 题干为 HTML 时用的 WebView：透明背景 */
    protected void initWebView() {
        // Only the background is set here; wvQuestionTitle must already be bound by initView.
        wvQuestionTitle.setBackgroundColor(Color.TRANSPARENT);
    }

    /** 题号、题型和题干；含标签的题干交给 WebView */
    protected void setQuestionContentInfo(int index, String content) {
        tvQuestionNum.setText(index + ".");
        // The type label comes from DataCleaner, keyed by the question's subjectId and
        // questionType, and is wrapped in full-width brackets.
        tvQuestionDesc.setText("（" + DataCleaner.getInstance().getQuestionTypeName(mQuestion.subjectId, mQuestion.questionType) + "）");
        // Any "<" sends the stem to the WebView, so a plain stem such as 3<5 is also rendered as
        // HTML. The text branch changes no visibility.
        if (!TextUtils.isEmpty(content) && content.contains("<")) {
            tvQuestionTitle.setVisibility(View.GONE);
            wvQuestionTitle.setVisibility(View.VISIBLE);
            // With a null base URL, relative links in the content have nothing to resolve against.
            wvQuestionTitle.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            tvQuestionTitle.setText(content);
        }
    }

    /** 题干与选项的字号（sp） */
    protected void setFontSize(float fontSize) {
        tvQuestionNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tvQuestionTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // Only direct TextView children of mLlContainer are resized; nested views and the type
        // label keep their size. A null container is skipped, and mFontSize is not updated here.
        for (int i = 0; mLlContainer != null && i < mLlContainer.getChildCount(); i++) {
            if (mLlContainer.getChildAt(i) instanceof TextView) {
                ((TextView) mLlContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }
        }
    }
}
