/*
 * Choice question drawn as a child of a parent question. It adds one option view per entry in the
 * question's option set, shows only the question number, content and font size, and lets a click
 * through only when the child index passed in is zero or above.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.view.View;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.LogUtil;

public class SubChoiceQuestion extends PaperChoiceQuestion {
    public static final String TAG = "PaperSubChoiceQuestion";

    protected int mChildQuestionIndex;

    public SubChoiceQuestion(Activity activity, Question question, boolean isShowAnalysis, boolean isShowExplain, float fontSize, View.OnClickListener listener, int paperType) {
        super(activity, question, isShowAnalysis, isShowExplain, fontSize, listener, paperType);
        // A font size of zero or below falls back to 17.
        if(mFontSize <=0){
            mFontSize = 17;
        }
    }
    @Override
    protected void createChoiceView(View rootView) {
        // A null question or option set adds no options at all.
        if(mQuestion != null && mQuestion.optionSet != null){
            for(int i = 0;i < mQuestion.optionSet.size();i++){
                // Each option is built with the child question index and its position, so three
                // options use positions 0, 1 and 2.
                mLlContainer.addView(createOptionView(0, mChildQuestionIndex, i));
            }
        }
    }

    @Override
    protected void setViewInfo(Question question) {
        LogUtil.error("jsonjson"," question:"+ question);
        // Uses the question passed in rather than mQuestion, so a null argument throws here.
        setQuestionContentInfo(question.questionIndex, question.content);
        setFontSize(mFontSize);
    }

    /**
     * 单选,判断是否可以被点击
     * @param view
     */
    protected void clickSingleChoice(View view, int childQuestionIndex){
        // A negative index such as -1 ignores the tap, and the selection stays as it was.
        if(childQuestionIndex >= 0){
            super.clickSingleChoice(view);
        }
    }

    /**
     * 选择多选题
     * @param view
     */
    public void clickMultiChoice(View view, int childQuestionIndex){
        // The same rule as single choice applies: a negative child index leaves the selection
        // unchanged.
        if(childQuestionIndex >= 0){
            super.clickMultiChoice(view);
        }

    }
}
