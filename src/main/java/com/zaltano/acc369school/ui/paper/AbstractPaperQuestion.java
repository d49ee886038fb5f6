/*
 * Base class for the school app's question views. The constructor stores the activity, question,
 * display flags, font size and paper type in fields inherited from PaperQuestion. initView binds
 * every widget that a question layout may hold. Subclasses call super.initView and then fill or
 * hide the widgets they need.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperQuestion;
import com.zaltano.acc369school.R;

public abstract class AbstractPaperQuestion extends PaperQuestion {
    public AbstractPaperQuestion() {
    }

    /**
     * A font size of zero or less falls back to 17, so an unset size of 0 still renders readable
     * text. The inflater is fetched from the given activity, so activity must be non-null.
     */
    public AbstractPaperQuestion(Activity activity, Question question, boolean isShowAnalysis, boolean isShowExplain,
                                 float fontSize, int paperType) {
        mActivity = activity;
        mQuestion = question;
        mIsShowAnalysis = isShowAnalysis;
        mIsShowExplain = isShowExplain;
        this.mFontSize = fontSize;
        if (fontSize <= 0) {
            this.mFontSize = 17f;
        }
        mPaperType = paperType;
        this.mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Binding goes by id without checks, and findViewById returns null for an id the layout lacks.
     * A subclass may therefore only touch the widgets its own layout provides.
     */
    @Override
    protected void initView(View view) {
        llQuestionTitle = view.findViewById(R.id.ll_question_title);
        tvQuestionNum = view.findViewById(R.id.tv_question_num);
        tvQuestionTitle = view.findViewById(R.id.tv_question_title);
        wvQuestionTitle = view.findViewById(R.id.wv_question_title);
        tvQuestionDesc = view.findViewById(R.id.tv_question_desc);
        mLlContainer = view.findViewById(R.id.ll_question_container);
        mLlChoice = view.findViewById(R.id.ll_choice);
        etValue = view.findViewById(R.id.et_value);
        mLlWork = view.findViewById(R.id.ll_work);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLlSubjective = view.findViewById(R.id.ll_subjective);
        mEtAnswer = view.findViewById(R.id.et_answer);
        mTvWordCount = view.findViewById(R.id.tv_word_count);
        mIvAnswerImage = view.findViewById(R.id.iv_answer_img);
        mIvUploadImage = view.findViewById(R.id.iv_upload_answer_image);
        mIvDeleteImage = view.findViewById(R.id.iv_delete_answer_image);
    }
}
