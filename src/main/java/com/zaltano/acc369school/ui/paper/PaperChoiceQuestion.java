/*
 * Builds a choice question as one tappable row per option, each tagged with its letter, and keeps
 * answerSet as the string of chosen letters. Every tap updates answerSet, recolors all rows from
 * it, and then forwards the click to the listener passed in.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369school.R;

import java.util.Arrays;

/**
 * 选择题与判断题：每个选项一行（"A. 选项"）。单选（s、j）点一项即为答案，多选（m、u）点选切换；
 * 解析模式下只显示所选。
 */
public class PaperChoiceQuestion extends AbstractPaperQuestion {

    protected View.OnClickListener mListener;

    public PaperChoiceQuestion(Activity activity, Question question, boolean isShowAnalysis, boolean isShowExplain,
                               float fontSize, View.OnClickListener listener, int paperType) {
        super(activity, question, isShowAnalysis, isShowExplain, fontSize, paperType);
        mListener = listener;
    }

    @Override
    public void createQuestion(View view) {
        initView(view);
        mLlChoice.setVisibility(View.VISIBLE);
        createChoiceView(view);
        setViewInfo(mQuestion);
    }

    protected void setViewInfo(Question question) {
        setQuestionContentInfo(question.questionIndex, question.content);
        setFontSize(mFontSize);
    }

    protected void createChoiceView(View rootView) {
        // A null option list leaves the container empty. Each option is created with child index
        // 0.
        if (mQuestion.optionSet != null) {
            for (int i = 0; i < mQuestion.optionSet.size(); i++) {
                mLlContainer.addView(createOptionView(mQuestion.questionIndex, 0, i));
            }
        }
    }

    /** 第 optionIndex 个选项，标签为其字母 */
    protected View createOptionView(int questionIndex, int childQuestionIndex, int optionIndex) {
        // Letters count from A, so index 2 gives C. The tag holds the same letter for later
        // matching.
        String letter = String.valueOf((char) ('A' + optionIndex));
        TextView option = (TextView) mInflater.inflate(android.R.layout.simple_list_item_1, mLlContainer, false);
        option.setText(letter + ". " + mQuestion.optionSet.get(optionIndex));
        option.setTag(letter);
        showSelected(option);
        // In analysis mode the rows are disabled but still colored from the stored answer.
        if (mIsShowAnalysis) {
            option.setEnabled(false);
        } else {
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("m".equals(mQuestion.questionType) || "u".equals(mQuestion.questionType)) {
                        clickMultiChoice(v);
                    } else {
                        clickSingleChoice(v);
                    }
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                }
            });
        }
        return option;
    }

    protected void clickSingleChoice(View view) {
        // Single choice replaces the whole answer, so tapping C after A gives C.
        mQuestion.answerSet = (String) view.getTag();
        refreshOptions();
    }

    /** 多选：字母按序排列，如 "ABD" */
    public void clickMultiChoice(View view) {
        String answer = mQuestion.answerSet == null ? "" : mQuestion.answerSet, letter = (String) view.getTag();
        // Tapping a chosen letter removes it and any other letter is appended, then the letters
        // are sorted. For example, DB plus A becomes ABD, and tapping B again gives AD.
        answer = answer.contains(letter) ? answer.replace(letter, "") : answer + letter;
        char[] letters = answer.toCharArray();
        Arrays.sort(letters);
        mQuestion.answerSet = new String(letters);
        refreshOptions();
    }

    private void refreshOptions() {
        // Every child of the container is treated as an option row with a String tag, so the
        // container must hold only option rows.
        for (int i = 0; i < mLlContainer.getChildCount(); i++) {
            showSelected(mLlContainer.getChildAt(i));
        }
    }

    private void showSelected(View option) {
        // A null answer shows nothing selected. Matching checks whether answerSet contains the
        // row's letter.
        boolean selected = mQuestion.answerSet != null && mQuestion.answerSet.contains((String) option.getTag());
        option.setSelected(selected);
        ((TextView) option).setTextColor(mActivity.getResources().getColor(selected ? R.color.text_color_blue : R.color.text_color_main));
    }
}
