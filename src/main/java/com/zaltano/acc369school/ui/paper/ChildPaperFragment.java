/*
 * Shows one sub-question of a composite question as a page of the child pager. newInstance packs
 * the parent question, sub-question, position, flags, paper type and statistics into the fragment
 * arguments. initParams creates the ChildPaperAnalysis helper, and createPaperQuestionObject picks
 * a renderer by question type. initView draws the question, the sub-question's answer block and
 * the parent's analysis into one layout, and setViewInfo writes a tip describing the parent's
 * sub-questions.
 */
package com.zaltano.acc369school.ui.paper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.acc369common.ui.paper.PaperQuestion;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.ListUtil;

import java.util.List;

/**
 * 子项fragment
 */

public class ChildPaperFragment extends PaperQuestionFragment {
    private static final String TAG = "LazyloadPaperFragment";
    protected TextView mTvQuestionTips;

    private ChildPaperAnalysis mChildPaperAnalysis;

    public ChildPaperFragment() {
    }

    /**
     * questionStatistics may be null; the pager adapter passes null when no entry matches the
     * sub-question's id.
     */
    public static Fragment newInstance(Question parentQuestion, Question subQuestion,
                                       int position, boolean isShowAnalysis,
                                       boolean isShowExplain, int type, QuestionStatistics questionStatistics) {
        Fragment fragment = new ChildPaperFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        args.putSerializable("parentQuestion", parentQuestion);
        args.putSerializable("question", subQuestion);
        args.putInt("paperType", type);
        args.putBoolean("isShowAnalysis", isShowAnalysis);
        args.putBoolean("isShowExplain", isShowExplain);
        args.putSerializable("questionStatistics", questionStatistics);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_child_question;
    }

    /**
     * initView dereferences mChildPaperAnalysis, so this must have run before it.
     */
    @Override
    protected void initParams() {
        super.initParams();
        mChildPaperAnalysis = new ChildPaperAnalysis();
    }

    /**
     * Order matters within the shared layout: the renderer fills the question widgets, then the
     * child helper fills the sub-question's answer rows, then the parent's analysis is added. The
     * font size comes from the activity, not from mFontSize.
     */
    @Override
    protected void initView(View view) {
        mTvQuestionTips = view.findViewById(R.id.tv_question_tips);
        mPaperQuestin.createQuestion(view);
        mChildPaperAnalysis.createAnalysisExplain(view, mActivity, mQuestion, mActivity.getFontSize(),
                mPaperType, mIsShowAnalysis, mIsShowExplain);
        mPaperAnalysis.createChildAnalysisExplain(view, mActivity, mParentQuestion, mActivity.getFontSize(),
                mPaperType, mIsShowAnalysis, mIsShowExplain);
    }

    @Override
    protected void setData() {

    }

    /**
     * The tip is built only when the tips view exists and the parent has a non-empty child list.
     * Example: children numbered 5, 6 and 7 give a count of 3 and the range 5~7. The range is
     * taken from the first and last entries, so it assumes the list is in index order.
     */
    @Override
    protected void setViewInfo(View view) {
        if (mTvQuestionTips != null && mParentQuestion != null) {
            List<Question> list = mParentQuestion.childQuestions;
            if (!ListUtil.isEmpty(list)) {
                int size = mParentQuestion.childQuestions.size();
                String tipsContent = String.format("本题共包含%d道小题（%d~%d题）", size, mParentQuestion.childQuestions.get(0).questionIndex,
                        mParentQuestion.childQuestions.get(size - 1).questionIndex);
                mTvQuestionTips.setText(tipsContent);
            }
        }
    }

    /**
     * Types s, u, m and j share the choice renderer, f uses the fill renderer and r the entry
     * renderer. A null question maps to the empty type, and any unmatched type returns null. The
     * listener arguments are passed as null.
     */
    @Override
    protected PaperQuestion createPaperQuestionObject() {
        String questionType = "";
        AbstractPaperQuestion paperQuestion = null;
        if (mQuestion != null) {
            questionType = mQuestion.questionType;
        }

        switch (questionType) {
            case "s":
            case "u":
            case "m":
            case "j":
                paperQuestion = new SubChoiceQuestion(mActivity, mQuestion, mIsShowAnalysis, mIsShowExplain, mFontSize, null, mPaperType);
                break;
            case "f":
                paperQuestion = new FillQuestion(mActivity, mQuestion, mIsShowAnalysis, mIsShowExplain, mFontSize, null, mPaperType);
                break;
            case "r":
                paperQuestion = new EntryQuestion(mActivity, mQuestion, mIsShowAnalysis, mIsShowExplain, mFontSize, null, null, mPaperType);
                break;
            default:
                break;
        }

        return paperQuestion;
    }

}
