/*
 * Fills the analysis part of a question page from a Question. createChildAnalysisExplain decides
 * visibility and sets the explanation text. createAnalysisExplain adds the right and given
 * answers, the video link and the notes, but only when that block is shown.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.dialog.NoteBookDialog;
import com.zaltano.framework.util.ListUtil;

/**
 * 题目页的解析：正确答案、你的答案、解析文字、解析视频和笔记；小题页只显示大题的解析文字。
 * 解析模式且答案已公布时显示。
 */
public class PaperAnalysis {

    public void createAnalysisExplain(View view, final Activity activity, final Question question, float fontSize,
                                      int paperType, boolean isShowAnalysis, boolean isShowExplain,
                                      View.OnClickListener videoClickListener) {
        // When the explanation block is hidden, nothing else is filled, so the answers, video and
        // notes stay unset.
        if (!createChildAnalysisExplain(view, activity, question, fontSize, paperType, isShowAnalysis, isShowExplain)) {
            return;
        }
        TextView rightAnswer = (TextView) view.findViewById(R.id.tv_right_answer);
        TextView yourAnswer = (TextView) view.findViewById(R.id.tv_your_answer);
        // Only a question without child questions shows answers; a parent hides both rows. The
        // given answer is green when PaperUtil judges it correct, otherwise red.
        if (ListUtil.isEmpty(question.childQuestions)) {
            rightAnswer.setText(activity.getString(R.string.tv_job_analysis_correct) + answerText(activity, question, question.rightAnswer));
            yourAnswer.setText(activity.getString(R.string.tv_paper_his_answer) + answerText(activity, question, question.answerSet));
            yourAnswer.setTextColor(activity.getResources().getColor(PaperUtil.isAnswerCorrect(question)
                    ? R.color.text_color_green : R.color.text_color_red));
        } else {
            rightAnswer.setVisibility(View.GONE);
            yourAnswer.setVisibility(View.GONE);
        }
        TextView video = (TextView) view.findViewById(R.id.tv_video);
        video.setVisibility(TextUtils.isEmpty(question.getVideoAnalysisUrl()) ? View.GONE : View.VISIBLE);
        video.setOnClickListener(videoClickListener);
        final TextView noteContent = (TextView) view.findViewById(R.id.tv_note_content);
        noteContent.setText(question.noteContent);
        // The note dialog posts a message whose obj is the new note text, and this handler puts
        // that text into the page. The handler is bound to the thread that builds the page.
        final Handler noteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                noteContent.setText((String) msg.obj);
            }
        };
        view.findViewById(R.id.tv_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the hosting activity to be a LazyloadPaperActivity, whose
                // mUseFor is passed to the note dialog.
                new NoteBookDialog(activity, noteHandler, question, ((LazyloadPaperActivity) activity).mUseFor, false).showWindow();
            }
        });
    }

    /** 解析文字；不显示解析时返回 false */
    public boolean createChildAnalysisExplain(View view, Activity activity, Question question, float fontSize,
                                              int paperType, boolean isShowAnalysis, boolean isShowExplain) {
        // All three conditions must hold: analysis mode, explanations enabled and a question
        // present. Otherwise the whole block is hidden and false is returned.
        boolean shown = isShowAnalysis && isShowExplain && question != null;
        view.findViewById(R.id.ll_analysis).setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            TextView analysis = (TextView) view.findViewById(R.id.tv_analysis);
            // A null analysis leaves just the label. The size is set in sp, so it follows the
            // user's font scale.
            analysis.setText(activity.getString(R.string.analysis) + (question.analysis == null ? "" : question.analysis));
            analysis.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        return shown;
    }

    /** 判断题的 A / B 显示为对 / 错；主观题的答案不带图片标签 */
    private String answerText(Activity activity, Question question, String answer) {
        if (TextUtils.isEmpty(answer)) {
            return activity.getString(R.string.not_answered);
        }
        // An empty answer has already returned not answered. For type j, an answer containing A
        // reads as right and anything else, such as B, reads as wrong.
        if ("j".equals(question.questionType)) {
            return activity.getString(answer.contains("A") ? R.string.right : R.string.wrong);
        }
        return SubjectiveQuestion.IMAGE_TAG.matcher(answer).replaceAll("");
    }
}
