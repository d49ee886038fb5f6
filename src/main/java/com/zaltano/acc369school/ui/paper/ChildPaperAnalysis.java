/*
 * Fills the answer block under one sub-question of a composite question. createAnalysisExplain
 * stores its arguments and binds the views through initView. Only when analysis and explanation
 * are both on does it write the correct answer and the user's answer. It then colours the user's
 * answer by PaperUtil.isAnswerCorrect and lets setAnalysisInfo hide the user's row for some paper
 * types; otherwise the whole block is hidden. The fields keep the values from the latest call.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369school.R;

/**
 * 大题下的小题解析
 */
public class ChildPaperAnalysis {
    private static final String TAG = "ChildPaperAnalysis";
    protected Question currQuestion;
    protected LinearLayout llAnswer;
    protected LinearLayout llCorrectAnswer;
    protected TextView tvCorrectAnswer;
    protected LinearLayout llYourAnswer;
    protected TextView tvYourAnswer;
    protected int mPaperType;
    protected float mFontSize = 17f;
    protected Activity mActivity;

    protected void initView(View view) {
        llAnswer = (LinearLayout) view.findViewById(R.id.ll_answer);
        llCorrectAnswer = (LinearLayout) view.findViewById(R.id.ll_child_correct_answer);
        tvCorrectAnswer = (TextView) view.findViewById(R.id.tv_child_correct_answer);
        llYourAnswer = (LinearLayout) view.findViewById(R.id.ll_child_your_answer);
        tvYourAnswer = (TextView) view.findViewById(R.id.tv_child_your_answer);
    }

    /**
     * Returns the same view it received. The view must contain the ids bound in initView, or the
     * setVisibility and setText calls throw NullPointerException. A font size of zero or less maps
     * back to 17.
     */
    public View createAnalysisExplain(View view, Activity activity, Question question, float fontSize,
                                      int paperType, boolean isShowAnalysis, boolean isShowExplain) {
        mActivity = activity;
        currQuestion = question;
        mFontSize = fontSize;
        if (fontSize <= 0) {
            mFontSize = 17f;
        }
        mPaperType = paperType;
        initView(view);

        if (isShowAnalysis && isShowExplain) {
            llAnswer.setVisibility(View.VISIBLE);

            String yourAnswerSet = question.answerSet;
            boolean isCorrect = PaperUtil.isAnswerCorrect(question);

            // questionType must be non-null, because a switch on a null String throws.
            switch (question.questionType) {
                // Type j shows one of two fixed suffixes depending on whether rightAnswer is A,
                // ignoring case. The user's answer is judged by contains, with A checked before B.
                // Example: answerSet "AB" shows the right label because A is checked first, while
                // "C" falls through to the unanswered text, just like an empty set.
                case "j":
                    if ("A".equalsIgnoreCase(question.rightAnswer)) {
                        tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct) + "\u5bf9");
                    } else {
                        tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct) + "\u9519");
                    }

                    //显示答案
                    if (TextUtils.isEmpty(yourAnswerSet)) {
                        tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + "未作答");
                    } else if (yourAnswerSet.contains("A")) {
                        tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + mActivity.getResources().getString(R.string.right));
                    } else if (yourAnswerSet.contains("B")) {
                        tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + mActivity.getResources().getString(R.string.wrong));
                    } else {
                        tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + "未作答");
                    }
                    break;
                // Other types print rightAnswer and the raw answerSet after the labels. For
                // example, rightAnswer "AC" and answerSet "A" appear as those letters.
                default:
                    tvCorrectAnswer.setText(mActivity.getResources().getString(R.string.tv_job_analysis_correct) + question.rightAnswer);
                    if (TextUtils.isEmpty(yourAnswerSet)) {
                        tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + "未作答");
                    } else {
                        tvYourAnswer.setText(mActivity.getResources().getString(R.string.tv_paper_his_answer) + yourAnswerSet);
                    }
                    break;
            }
            // The colour comes from PaperUtil.isAnswerCorrect, not from the text shown, so an
            // unanswered question is coloured by whatever that check returns.
            if (isCorrect) {
                tvYourAnswer.setTextColor(mActivity.getResources().getColor(R.color.text_color_green));
            } else {
                tvYourAnswer.setTextColor(mActivity.getResources().getColor(R.color.text_color_red));
            }
            setAnalysisInfo();
        } else {
            llAnswer.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Paper types 8, 9, 14, 16 and 17 hide the user's-answer row and keep only the correct answer;
     * every other type keeps both rows. This runs only after the block has been made visible.
     */
    protected void setAnalysisInfo() {
        switch (mPaperType) {
            case 8:
            case 9:
            case 14:
            case 16:
            case 17:
                llYourAnswer.setVisibility(View.GONE);
                break;

        }
    }
}
