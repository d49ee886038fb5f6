/*
 * Leaves dialog creation, grouping and every view part to subclasses. This class keeps the shared
 * state and fixes the order in which the card fills its views, and it also handles the switch to
 * report mode and the check that all questions are answered. initDialog receives the paper, its
 * questions, the pager and the timer. setViewInfo then fills the views and needs initView to have
 * bound mTvPaperName first. showReport later turns on report mode and passes the result to
 * setReportInfo.
 */
package com.zaltano.acc369common.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.skin.SkinManager;
import com.zaltano.framework.util.ListUtil;

import java.util.Collections;
import java.util.List;

/**
 * 答题卡：按题型分组的题号按钮，作答时交卷，解析时显示成绩报告。子类实现各部分的视图；
 * mContext 须是 BasePaperActivity。
 */
public abstract class BaseAnswerCardDialog {

    protected Activity mContext;
    protected Dialog mDialog;
    protected View rootView;
    protected String mTitle;
    protected String mPaperName;
    protected List<Question> mQuestionList;
    protected boolean mIsShowAnalysis;
    /**
     * In this class only showReport sets mIsShowReport, and it sets it to true.
     */
    protected boolean mIsShowReport;
    protected int mPaperType;
    protected String mUseFor;
    protected ViewPager mPager;
    protected Chronometer mTimer;

    protected FrameLayout mFlContent;
    protected LinearLayout mLlAnswerCardInfo;
    protected LinearLayout mLlAnswerCardSummary;
    protected LinearLayout llResult;
    protected LinearLayout mLlWeakResult;
    protected LinearLayout mLlQuestionButton;
    protected TextView mTvPaperName;
    protected TextView mTvSpendTime;
    protected TextView mTvCorrectRate;
    protected TextView mTvRightNum;
    protected TextView mTvTotalNum;
    protected TextView mTvScoreInfo;
    protected TextView mTvScoreDesc;
    protected Button btnSubmit;

    public abstract void initDialog(String paperName, List<Question> questionList, boolean isShowReport, int paperType,
                                    String useFor, ViewPager pager, Chronometer timer);

    public abstract void groupQuestions(List<Question> questionList);

    protected abstract void initView(View rootView);

    protected abstract void setTopbarInfo(boolean isUpdateBtnFlag);

    protected abstract void showAnswerCardInfo();

    protected abstract void showReportInfo();

    protected abstract void showBottomButton(boolean isUpdateBtnFlag);

    protected abstract void initButtonView();

    public abstract void showAnwersSheetDialog(boolean isUpdateBtnFlag);

    public abstract void updateBtnQuestion(boolean isCompleteAnalysis);

    public abstract void setReportInfo(View view, ExamResultInfo reportResultInfo);

    protected abstract void showConfirmDialog();

    protected abstract Button createButton(Context context, Question question, int pos, boolean isShowAnalysis,
                                           View.OnClickListener onClickListener);

    public abstract void setSubmitButtonClickable(boolean isClickable);

    /** 日间 / 夜间背景 */
    protected void fitSkinMode() {
        // Skin mode 1 selects the night background, and any other mode gives white.
        rootView.setBackgroundResource(SkinManager.getInstance(mContext).getSkinMode() == 1
                ? R.color.bg_color_main_skin_night : R.color.bg_color_white);
    }

    /** 试卷名、概况、报告、底部按钮和题号按钮 */
    protected void setViewInfo() {
        mTvPaperName.setText(mPaperName);
        showAnswerCardInfo();
        showReportInfo();
        // showBottomButton always receives true on this path.
        showBottomButton(true);
        initButtonView();
    }

    /** 显示成绩报告（解析模式） */
    public void showReport(ExamResultInfo resultInfo) {
        // The flag is set before showReportInfo runs, so that call already sees report mode.
        mIsShowReport = true;
        showReportInfo();
        setReportInfo(rootView, resultInfo);
    }

    public void dismiss() {
        // This class never assigns mDialog, so a subclass must create it before dismiss is called.
        mDialog.dismiss();
    }

    /** 每道题（有小题时每道小题）都已作答 */
    protected boolean isAllAnswer() {
        // An empty question list counts as fully answered. A question without child questions is
        // checked as a one-item list of itself. A question with children is checked child by
        // child, so one blank child returns false.
        for (Question question : mQuestionList) {
            for (Question part : ListUtil.isEmpty(question.childQuestions) ? Collections.singletonList(question)
                    : question.childQuestions) {
                // Whitespace-only answers count as blank, as PaperUtil.isEmptyAnswer defines it.
                if (PaperUtil.isEmptyAnswer(part)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** 125 → "2分5秒"，3725 → "1小时2分5秒" */
    protected String getSpendTimeString(int seconds) {
        int hours = seconds / 3600, minutes = seconds % 3600 / 60;
        // Minutes appear whenever hours do, so 3605 gives 1小时0分5秒, while 45 gives just 45秒;
        // seconds always appear.
        return (hours > 0 ? hours + "小时" : "") + (hours > 0 || minutes > 0 ? minutes + "分" : "") + seconds % 60 + "秒";
    }
}
