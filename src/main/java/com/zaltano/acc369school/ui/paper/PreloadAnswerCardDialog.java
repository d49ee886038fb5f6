/*
 * Shows an answer card for a paper in a full-screen Dialog, with one numbered button per leaf
 * question grouped under a heading for each run of consecutive same-type questions. It also shows
 * a summary, a report block and a bottom button. initDialog stores the paper state and calls
 * groupQuestions to build mQuestionTypeHolderList and mObjectiveQuestionNum. initButtonView then
 * walks the questions again in the same order to fill each holder's buttons, and setReportInfo
 * uses the objective count as its denominator. Question buttons move the activity's ViewPager,
 * while the other buttons call back into the owning BasePaperActivity; behaviour splits on
 * mIsShowAnalysis between answering and analysis mode.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.TopBarHelper;

import app.util.ToastUtil;

import app.cache.DataCleaner;

import listener.NoDoubleClickListener;

import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.BaseAnswerCardDialog;
import com.zaltano.acc369common.ui.paper.BasePaperActivity;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.ButtonGridAdapter;
import com.zaltano.acc369school.ui.dialog.DialogButtonListener;
import com.zaltano.acc369school.ui.dialog.DialogFactory;
import com.zaltano.framework.util.ListUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.NetworkUtil;
import com.zaltano.framework.util.ScoreFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class PreloadAnswerCardDialog extends BaseAnswerCardDialog {
    /**
     * Four button backgrounds: NORMAL for unanswered, or whenever the paper type hides answer
     * status; CHOOSE for answered, and for answered subjective questions in analysis; RIGHT and
     * WRONG for judged objective answers.
     */
    protected static final int BTN_RES_ID_CHOOSE = R.drawable.bg_answer_card_choose;
    protected static final int BTN_RES_ID_NORMAL = R.drawable.bg_answer_card_normal;
    protected static final int BTN_RES_ID_RIGHT = R.drawable.bg_answer_card_right;
    protected static final int BTN_RES_ID_WRONG = R.drawable.bg_answer_card_wrong;
    public static final String TAG = "PreloadAnswerCardDialog";
    public int mSkinType = 0;
    /**
     * Every answer-card button in paper order, one per leaf question; updateBtnQuestion recolours
     * them from the Question kept in each button's tag.
     */
    public ArrayList<Button> buttonList = new ArrayList<>();

    /**
     * One holder per run of consecutive same-type questions, in paper order; initButtonView relies
     * on this order to find a question's holder by counting type changes.
     */
    private List<QuestionTypeHolder> mQuestionTypeHolderList = new ArrayList<>();
    /**
     * Number of objective leaf questions, where a composite question counts its objective children
     * and not itself; it is the denominator of the correct rate and the total in the non-scored
     * report.
     */
    private int mObjectiveQuestionNum = 0;

    public PreloadAnswerCardDialog(Activity context) {
        this(context, null);
    }

    /**
     * A null or empty title falls back to the answer_report string; mTitle is only shown in the
     * top bar in analysis mode.
     */
    public PreloadAnswerCardDialog(Activity context, String title) {
        this.mContext = context;
        if (TextUtils.isEmpty(title)) {
            this.mTitle = context.getString(R.string.answer_report);
        } else {
            this.mTitle = title;
        }
    }

    @Override
    public void initDialog(String paperName, List<Question> questionList, boolean isShowReport, int paperType, String useFor, ViewPager pager, Chronometer timer) {
        mPaperName = paperName;
        mQuestionList = questionList;
        // The context must be a BasePaperActivity, or this cast throws ClassCastException; the
        // same cast is repeated in the click handlers.
        mIsShowAnalysis = ((BasePaperActivity) mContext).isShowAnalysis();
        mIsShowReport = isShowReport;
        mPaperType = paperType;
        mUseFor = useFor;
        mPager = pager;
        mTimer = timer;
        // Grouping runs before the views are built, so the holders and the objective count are
        // ready for initButtonView and setReportInfo.
        groupQuestions(mQuestionList);

        rootView = mContext.getLayoutInflater().inflate(R.layout.dialog_answer_card, null);
        mDialog = new Dialog(mContext, R.style.Theme_dialog);
        // The height is MATCH_PARENT, and the width is the full display width.
        mDialog.setContentView(rootView, new ViewGroup.LayoutParams(mContext.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        initView(rootView);

        mDialog.setOnDismissListener(mDismissListener);

        // Both branches dismiss on ACTION_DOWN, so any key press closes the dialog, and returning
        // true consumes every key event, key-up events included, so none reaches the dialog's
        // default handling.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                LogUtil.debug(TAG, "dialog,code=" + keyCode + ",count=" + event.getRepeatCount() + ",action=" + event.getAction());

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return true;
            }
        });
    }

    @Override
    public void groupQuestions(List<Question> questionList) {
        // Cleared first so that grouping the same list again replaces the holders instead of
        // appending a second set.
        mQuestionTypeHolderList.clear();
        // A new holder starts whenever the type differs from the previous question's, so two runs
        // of one type split by another type get two holders.
        String questionType = "";
        String oldQuestionType = "";
        for (int i = 0; i < questionList.size(); i++) {
            questionType = questionList.get(i).questionType;
            if (oldQuestionType.equals(questionType)) {//分类标题相同，count+1
                for (int j = mQuestionTypeHolderList.size() - 1; j >= 0; j--) { // the current run is the last holder
                    if (questionType.equals(mQuestionTypeHolderList.get(j).mQuestionType)) {
                        // A plain question adds one to the run's count and a composite adds its
                        // number of children, so count equals the number of buttons the run will
                        // get.
                        if (ListUtil.isEmpty(questionList.get(i).childQuestions)) {
                            mQuestionTypeHolderList.get(j).count++;
                        } else {
                            mQuestionTypeHolderList.get(j).count = mQuestionTypeHolderList.get(j).count + questionList.get(i).childQuestions.size();
                        }
                        // groupIndex is the running count after this question, a 1-based position
                        // within the run; for a composite it is the position of its last child.
                        // Example: plain, plain, then a composite with three children give 1, 2
                        // and 5, and a count of 5.
                        questionList.get(i).groupIndex = mQuestionTypeHolderList.get(j).count;
                        break;
                    }
                }
            } else {
                // The display name is looked up once here from the question's subjectId and type,
                // and stored for the section heading.
                QuestionTypeHolder holder = new QuestionTypeHolder(questionType, DataCleaner.getInstance().getQuestionTypeName(questionList.get(i).subjectId, questionType));
                if (ListUtil.isEmpty(questionList.get(i).childQuestions)) {
                    holder.count++;
                } else {
                    holder.count = holder.count + questionList.get(i).childQuestions.size();
                }
                questionList.get(i).groupIndex = holder.count;
                mQuestionTypeHolderList.add(holder);
            }
            oldQuestionType = questionType;
        }

        // Reset before counting so that a repeat call does not add to the previous total.
        mObjectiveQuestionNum = 0;
        for (Question question : questionList) {
            if (question != null) {
                // Only leaves are judged: a plain question is tested itself, and a composite is
                // replaced by its children.
                if (ListUtil.isEmpty(question.childQuestions)) {

                    if (PaperUtil.isObjectiveQuestion(question)) {
                        mObjectiveQuestionNum++;
                    }
                } else {
                    for (Question childQ : question.childQuestions) {
                        if (PaperUtil.isObjectiveQuestion(childQ)) {
                            mObjectiveQuestionNum++;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        mFlContent = (FrameLayout) rootView.findViewById(R.id.fl_content);

        mLlAnswerCardInfo = (LinearLayout) rootView.findViewById(R.id.ll_answer_card_info);
        mLlAnswerCardSummary = (LinearLayout) rootView.findViewById(R.id.ll_answer_card_summary);
        llResult = (LinearLayout) rootView.findViewById(R.id.ll_paper_result);
        mTvPaperName = (TextView) rootView.findViewById(R.id.tv_paper_name);
        mTvSpendTime = (TextView) rootView.findViewById(R.id.tv_spend_time);
        mTvCorrectRate = (TextView) rootView.findViewById(R.id.tv_correct_rate);
        mTvRightNum = (TextView) rootView.findViewById(R.id.tv_right_num);
        mTvTotalNum = (TextView) rootView.findViewById(R.id.tv_total_num);
        mLlWeakResult = (LinearLayout) rootView.findViewById(R.id.ll_weak_result);
        mTvScoreInfo = (TextView) rootView.findViewById(R.id.tv_score_info);
        mTvScoreDesc = (TextView) rootView.findViewById(R.id.tv_score_desc);

        mLlQuestionButton = (LinearLayout) rootView.findViewById(R.id.ll_question_button);
        btnSubmit = (Button) rootView.findViewById(R.id.btn_answers_submit);

        // fitSkinMode and setViewInfo run after every view field above is assigned, and before the
        // listeners are attached.
        fitSkinMode();
        setViewInfo();
        btnSubmit.setOnClickListener(noDoubleClickListener);
        rootView.findViewById(R.id.btn_left).setOnClickListener(noDoubleClickListener);
        rootView.findViewById(R.id.btn_right).setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void setTopbarInfo(boolean isUpdateBtnFlag) {
        // Both branches set the same back button and hide the right buttons; only the title
        // differs, mTitle in analysis mode and the answer_card string otherwise.
        if (mIsShowAnalysis) {
            TopBarHelper.setLeftIconResButton(rootView, R.drawable.selector_back, dialogClick);
            TopBarHelper.setTitleTextView(rootView, mTitle);
            TopBarHelper.hideRightButtonsView(rootView);
        } else {
            TopBarHelper.setLeftIconResButton(rootView, R.drawable.selector_back, dialogClick);
            TopBarHelper.setTitleTextView(rootView, mContext.getResources().getString(R.string.answer_card));
            TopBarHelper.hideRightButtonsView(rootView);
        }
    }

    @Override
    protected void showAnswerCardInfo() {
        // The coloured summary band appears only in analysis mode, when mUseFor is not "x" and the
        // paper type shows answer status; in every other case it is hidden on a white background.
        if (mIsShowAnalysis && !"x".equals(mUseFor) && PaperUtil.isShowAnswerStatus(mPaperType)) {
            mLlAnswerCardInfo.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_answer_card));
            mTvPaperName.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
            mLlAnswerCardSummary.setVisibility(View.VISIBLE);
        } else {
            mLlAnswerCardInfo.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_white));
            mTvPaperName.setTextColor(mContext.getResources().getColor(R.color.text_color_paper));
            mLlAnswerCardSummary.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showReportInfo() {
        // Uses the same three conditions as showAnswerCardInfo plus mIsShowReport; the weak-result
        // block is hidden on both paths.
        if (mIsShowAnalysis && mIsShowReport && !"x".equals(mUseFor) && PaperUtil.isShowAnswerStatus(mPaperType)) {
            llResult.setVisibility(View.VISIBLE);
            mLlWeakResult.setVisibility(View.GONE);
        } else {
            llResult.setVisibility(View.GONE);
            mLlWeakResult.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showBottomButton(boolean isUpdateBtnFlag) {
        if (mIsShowAnalysis) {
            btnSubmit.setText(mContext.getResources().getString(R.string.job_solution));
            // Without the update flag the analysis button is greyed and its listener removed, so
            // tapping it no longer reaches noDoubleClickListener.
            if (!isUpdateBtnFlag) {
                btnSubmit.setBackgroundResource(R.color.bg_color_unclickable_button);
                btnSubmit.setOnClickListener(null);
            }
        } else {
            // In answering mode, paper types 2 to 5 get the see_answer label and all other types
            // get submit_paper_see_answer; only the label changes here.
            switch (mPaperType) {
                case 2:
                case 3:
                case 4:
                case 5:
                    btnSubmit.setText(mContext.getResources().getString(R.string.see_answer));
                    break;
                default:
                    btnSubmit.setText(mContext.getResources().getString(R.string.submit_paper_see_answer));
                    break;
            }
        }
    }

    @Override
    protected void initButtonView() {
        // Both the flat list and each holder's list are cleared so that rebuilding the card does
        // not keep the previous buttons.
        buttonList.clear();
        int maxWidth = NetworkUtil.dip2px(mContext, 10); //左右边距
        for (QuestionTypeHolder holder : mQuestionTypeHolderList) {
            holder.dataList.clear();
        }
        int run = -1; // the holder of the question's run, as groupQuestions made them
        String runType = "";
        for (int i = 0; i < mQuestionList.size(); i++) { //遍历每个题目
            String type = mQuestionList.get(i).questionType;
            // Counts type changes exactly as groupQuestions starts holders, so run is the index of
            // this question's holder; the first question moves run from -1 to 0.
            if (!type.equals(runType)) {
                run++;
                runType = type;
            }
            // A composite question gets one button per child and none for itself. The buttons go
            // to the parent's run.
            if (ListUtil.isEmpty(mQuestionList.get(i).childQuestions)) { //非复合题
                Button btn = createButton(mContext, mQuestionList.get(i), mQuestionList.get(i).questionIndex, mIsShowAnalysis, dialogClick);
                mQuestionTypeHolderList.get(run).dataList.add(btn);
                buttonList.add(btn);
            } else {
                for (int j = 0; j < mQuestionList.get(i).childQuestions.size(); j++) { //遍历每个子题目
                    Button btn = createButton(mContext, mQuestionList.get(i).childQuestions.get(j), mQuestionList.get(i).childQuestions.get(j).questionIndex,
                            mIsShowAnalysis, dialogClick);
                    mQuestionTypeHolderList.get(run).dataList.add(btn);
                    buttonList.add(btn);
                }
            }
        }

        // Each holder with questions gets a section view with its own grid; the sections are added
        // below the existing children of mLlQuestionButton in paper order.
        for (QuestionTypeHolder holder : mQuestionTypeHolderList) {
            if (holder.count > 0) {
                String questionType = holder.mQuestionType;
                LogUtil.debug(TAG, " create question view:" + questionType);
                mLlQuestionButton.addView(holder.createQuestionView(questionType, holder.count));
            }
        }
    }

    @Override
    public void showAnwersSheetDialog(boolean isUpdateBtnFlag) {
        // The title is set before show so it is in place when the dialog appears.
        setTopbarInfo(isUpdateBtnFlag);
        Window dialogWindow = mDialog.getWindow();
        mDialog.show();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

        // frame.top of the activity's visible frame is the status bar height, so the window is the
        // full display width and the display height minus that. Example: a 1920 px display with
        // frame.top 72 gives 1848, and Gravity.TOP places the window directly under the status
        // bar.
        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Display display = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = display.getWidth(); // 宽度设置为屏幕宽度
        params.height = display.getHeight() - statusBarHeight; // 高度设置为屏幕高度减去状态栏高度

        mDialog.getWindow().setAttributes(params);     //设置生效
        mDialog.getWindow().setGravity(Gravity.TOP);
        mDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void updateBtnQuestion(boolean isCompleteAnalysis) {
        // Right and wrong colours apply only when the dialog is in analysis mode and the caller
        // reports the analysis complete; otherwise buttons only show answered or unanswered.
        boolean isAnalysis = mIsShowAnalysis && isCompleteAnalysis;
        for (int j = 0; j < buttonList.size(); j++) { //遍历每个题目
            Button btn = buttonList.get(j);
            // Each button carries its Question under tag_question, set in createButton, so the
            // colours follow the current answer state of that object.
            Question question = (Question) btn.getTag(R.id.tag_question);
            if (isAnalysis) {
                if (PaperUtil.isEmptyAnswer(question)) {
                    btn.setBackgroundResource(BTN_RES_ID_NORMAL);
                    btn.setTextColor(mContext.getResources().getColor(R.color.text_color_paper));
                } else {
                    // An answered subjective question has no right or wrong, so it keeps the
                    // answered colour even in analysis.
                    if (!PaperUtil.isObjectiveQuestion(question)) {//主观题
                        btn.setBackgroundResource(BTN_RES_ID_CHOOSE);
                        btn.setTextColor(mContext.getResources()
                                .getColor(R.color.white));
                    } else {//客观题
                        if (PaperUtil.isAnswerCorrect(question)) {
                            btn.setBackgroundResource(BTN_RES_ID_RIGHT);
                            btn.setTextColor(mContext.getResources()
                                    .getColor(R.color.white));
                        } else {
                            btn.setBackgroundResource(BTN_RES_ID_WRONG);
                            btn.setTextColor(mContext.getResources()
                                    .getColor(R.color.white));
                        }
                    }
                }
            } else {
                if (!PaperUtil.isEmptyAnswer(question)) {
                    btn.setBackgroundResource(BTN_RES_ID_CHOOSE);
                    btn.setTextColor(mContext.getResources()
                            .getColor(R.color.white));
                } else {
                    btn.setBackgroundResource(BTN_RES_ID_NORMAL);
                    btn.setTextColor(mContext.getResources().getColor
                            (R.color.text_color_paper));
                }
            }
        }
    }

    DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            LogUtil.debug(TAG, "onDismiss me");
        }
    };

    /**
     * Handles the top-bar back button and every question button; createButton gives each question
     * button the id btn_answer_label, which is how it reaches this switch.
     */
    View.OnClickListener dialogClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    mDialog.dismiss();
                    break;
                case R.id.btn_answer_label:
                    mDialog.dismiss();
                    // Pager pages are the top-level questions, so a child question is located
                    // through its parent's id; if no id matches, pageIndex stays 0 and the first
                    // page is shown.
                    Question question = (Question) v.getTag(R.id.tag_question);
                    String questionId = question.questionId;
                    int pageIndex = 0;
                    if (!TextUtils.isEmpty(question.parentId)) { // 子题
                        questionId = question.parentId;
                    }
                    if (!TextUtils.isEmpty(questionId)) {
                        for (int i = 0; i < mQuestionList.size(); i++) {
                            if (questionId.equals(mQuestionList.get(i).questionId)) {
                                pageIndex = i;
                                break;
                            }
                        }
                    }
                    // pageIndex counts the whole paper, so a pager that shows only the wrong
                    // questions goes back to all of them first.
                    if (mPager.getAdapter() != null && mPager.getAdapter().getCount() != mQuestionList.size()) {
                        ((BasePaperActivity) mContext).showAllQuestionView();
                    }
                    // This runs after any switch to the full question list, so the index found
                    // above points at the right page.
                    mPager.setCurrentItem(pageIndex);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the submit button and the dialog's left and right buttons through
     * NoDoubleClickListener.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.btn_left:
                    // Every path but answering-mode submission is gated on isShowExplain; a toast
                    // explains why nothing happens when the explanation is not published.
                    if (!((BasePaperActivity) mContext).isShowExplain()) {
                        ToastUtil.showToast(mContext, R.string.answer_explain_not_publish);
                    } else {
                        // With every answer correct there is no wrong question to show, so the
                        // dialog stays open and nothing changes.
                        if (PaperUtil.isAllCorrectAnswer(mQuestionList)) {
                            LogUtil.debug(TAG, " do no thing...");
                        } else {
                            mDialog.dismiss();
                            ((BasePaperActivity) mContext).showWrongQuestionView();
                        }
                    }
                    break;
                case R.id.btn_right:
                    if (!((BasePaperActivity) mContext).isShowExplain()) {
                        ToastUtil.showToast(mContext, R.string.answer_explain_not_publish);
                    } else {
                        mDialog.dismiss();
                        ((BasePaperActivity) mContext).showAllQuestionView();
                    }
                    break;
                case R.id.btn_answers_submit:
                    // In answering mode a fully answered paper is submitted at once; otherwise
                    // showConfirmDialog asks first, and its right button makes the same
                    // submitPaper(true) call.
                    if (!mIsShowAnalysis) { // 作答环境
                        if (isAllAnswer()) {
                            ((BasePaperActivity) mContext).submitPaper(true);
                        } else {
                            showConfirmDialog();
                        }
                    } else {
                        if (!((BasePaperActivity) mContext).isShowExplain()) {
                            ToastUtil.showToast(mContext, R.string.answer_explain_not_publish);
                        } else {
                            // Going to page 1 and then to page 0 makes the second move a real page
                            // change even when the pager is already on page 0, since ViewPager
                            // ignores a request for the current item.
                            mDialog.dismiss();
                            //进行页面跳转
                            mPager.setCurrentItem(1, false);
                            mPager.setCurrentItem(0, false);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void setReportInfo(View view, ExamResultInfo reportResultInfo) {
        // The try block around the report means any exception is logged and swallowed, which can
        // leave some fields filled and others still showing earlier text.
        fitSkinMode();
        try {
            if (reportResultInfo != null && reportResultInfo.result != null) {

                // A zero or negative duration is shown as zero seconds and is not formatted.
                if (reportResultInfo.result.answerDuration <= 0) { // 存在可能为0的情况
                    mTvSpendTime.setText("0秒");
                } else {
                    mTvSpendTime.setText(getSpendTimeString(reportResultInfo.result.answerDuration));
                }

                // The rate is truncated toward zero: 7 right out of 9 objective questions gives
                // 77.7 and shows 77%. The division is in double, so with no objective questions it
                // throws nothing; the int cast turns the infinite or NaN result into
                // Integer.MAX_VALUE or 0.
                int rightRate = (int) (100 * ((reportResultInfo.result.rightNum * 1.0) / mObjectiveQuestionNum));
                mTvCorrectRate.setText(rightRate + "%");

                if (PaperUtil.isNeedSubmitPaperType(mPaperType)) { // 需要评分类型
                    mTvRightNum.setText(ScoreFormatUtil.format(reportResultInfo.result.score));
                    // The total score is cast to int, so a fractional total loses its decimals,
                    // while the earned score keeps the ScoreFormatUtil format.
                    mTvTotalNum.setText("分 / " + (int) reportResultInfo.result.totalScore + "分");

                    if (reportResultInfo.result.needAnnotation > 0) { //含主观题
                        // Once marking is complete, the subjective part is derived as score minus
                        // objectiveScore, so a score of 85 with 60 objective shows 25 for the
                        // subjective part.
                        if (reportResultInfo.result.jobAnnotationComplete > 0) { //批阅完成

                            String scoreInfo = String.format(mContext.getResources().getString(R.string.answer_report_score_info),
                                    ScoreFormatUtil.format((reportResultInfo.result.score - reportResultInfo.result.objectiveScore)) + "分",
                                    ScoreFormatUtil.format(reportResultInfo.result.objectiveScore) + "分");

                            mTvScoreInfo.setText(scoreInfo);
                            mTvRightNum.setText(ScoreFormatUtil.format(reportResultInfo.result.score));
                        } else {
                            // Before marking, the subjective part shows "--" and the large figure
                            // is replaced by the objective score alone, since the subjective
                            // points are not known yet.
                            String scoreInfo = String.format(mContext.getResources().getString(R.string.answer_report_score_info),
                                    "--", ScoreFormatUtil.format(reportResultInfo.result.objectiveScore) + "分");

                            mTvScoreInfo.setText(scoreInfo);
                            mTvRightNum.setText(ScoreFormatUtil.format(reportResultInfo.result.objectiveScore));
                        }
                        mTvScoreInfo.setVisibility(View.VISIBLE);
                        mTvScoreDesc.setVisibility(View.VISIBLE);
                    } else {
                        mTvScoreInfo.setText(R.string.total_score_colon);
                        mTvScoreInfo.setVisibility(View.VISIBLE);
                        mTvScoreDesc.setVisibility(View.GONE);
                    }
                } else {
                    // Paper types without scoring count questions instead: right answers over the
                    // number of objective leaf questions.
                    mTvScoreInfo.setText(R.string.answer_report_info);
                    mTvScoreInfo.setVisibility(View.VISIBLE);
                    mTvScoreDesc.setVisibility(View.GONE);
                    mTvRightNum.setText("" + reportResultInfo.result.rightNum);
                    mTvTotalNum.setText("道 / " + mObjectiveQuestionNum + "道");
                }

            } else {
                LogUtil.error(TAG, "reportResultInfo.result is null");
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "updateAnswerView JR null");
            e.printStackTrace();
        }
    }

    @Override
    protected void showConfirmDialog() {
        // The left button only closes the prompt; the right button closes it and submits the paper
        // the same way an already complete paper is submitted.
        DialogFactory.showTwoButtonDialog(
                mContext, "你还有题目没做完，确定交卷吗？",
                mContext.getResources().getString(R.string.cancel),
                "交卷", new DialogButtonListener() {
                    @Override
                    public void clickLeft(Dialog dialog) {
                        LogUtil.error(TAG, " click left...");
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRight(Dialog dialog) {
                        LogUtil.error(TAG, " click right...");
                        dialog.dismiss();
                        ((BasePaperActivity) mContext).submitPaper(true);
                    }
                }, TAG);
    }

    @Override
    protected Button createButton(Context context, Question question, int pos, boolean isShowAnalysis, View.OnClickListener onClickListener) {
        Button btn = new Button(context);
        // The label is the question's own questionIndex; callers also pass that index as pos, so
        // the btn_answer_label tag holds the same number.
        btn.setText("" + question.questionIndex);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // In analysis mode only emptiness and correctness are tested, so here an answered
        // subjective question shows right or wrong; updateBtnQuestion instead gives it the
        // answered colour.
        if (isShowAnalysis) {
            if (PaperUtil.isEmptyAnswer(question)) {
                btn.setBackgroundResource(BTN_RES_ID_NORMAL);
                btn.setTextColor(context.getResources().getColor(R.color.text_color_paper));
            } else {
                if (PaperUtil.isAnswerCorrect(question)) {
                    btn.setBackgroundResource(BTN_RES_ID_RIGHT);
                    btn.setTextColor(context.getResources().getColor(R.color.text_color_white));
                } else {
                    btn.setBackgroundResource(BTN_RES_ID_WRONG);
                    btn.setTextColor(context.getResources().getColor(R.color.text_color_white));
                }
            }
        } else {
            if (!PaperUtil.isEmptyAnswer(question)) {
                btn.setBackgroundResource(BTN_RES_ID_CHOOSE);
                btn.setTextColor(context.getResources().getColor(R.color.text_color_white));
            } else {
                btn.setBackgroundResource(BTN_RES_ID_NORMAL);
                btn.setTextColor(context.getResources().getColor(R.color.text_color_paper));
            }
        }
        // For paper types that hide answer status, this overrides both branches above and every
        // button shows as unanswered.
        if (!PaperUtil.isShowAnswerStatus(mPaperType)) { //未交
            btn.setBackgroundResource(BTN_RES_ID_NORMAL);
            btn.setTextColor(context.getResources().getColor(R.color.text_color_paper));
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels - NetworkUtil.dip2px(context, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int buttonSize = NetworkUtil.dip2px(context, 45);
        // The buttons are 45 dp squares and use AbsListView.LayoutParams because ButtonGridAdapter
        // hands them to a GridView.
        btn.setLayoutParams(new AbsListView.LayoutParams(buttonSize, buttonSize));
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(5, 5, 5, 5);
        btn.setTag(R.id.btn_answer_label, pos);
        // The shared id routes every question button's click to the btn_answer_label case of
        // dialogClick, which reads the Question from tag_question.
        btn.setId(R.id.btn_answer_label);
        btn.setTag(R.id.tag_question, question);
        btn.setOnClickListener(onClickListener);
        return btn;
    }

    @Override
    public void setSubmitButtonClickable(boolean isClickable) {
        // Clickability and colour change together: blue when the button can be tapped, the
        // unclickable grey otherwise.
        btnSubmit.setClickable(isClickable);
        if (isClickable) {
            btnSubmit.setBackgroundResource(R.color.bg_color_component_blue);
        } else {
            btnSubmit.setBackgroundResource(R.color.bg_color_unclickable_button);
        }
    }

    /**
     * One section of the card: a run of same-type questions with its heading, its button count and
     * its grid of buttons.
     */
    private class QuestionTypeHolder {
        public View view;
        public GridView gvQuestionButton;
        public TextView tvQuestion;
        private String mQuestionType;
        private String mQuestionTypeName;
        public TextView tvQuestionNum;
        public BaseAdapter adapter;
        /**
         * Number of buttons in the run, filled by groupQuestions; dataList receives that many
         * buttons from initButtonView.
         */
        public int count = 0;
        public List<Button> dataList = new ArrayList<>();

        public QuestionTypeHolder() {
        }

        public QuestionTypeHolder(String questionType, String questionTypeName) {
            mQuestionType = questionType;
            mQuestionTypeName = questionTypeName;
        }

        /**
         * Builds the grid first so that tvQuestion and tvQuestionNum exist before the heading and
         * the count are written into them.
         */
        public View createQuestionView(String type, int size) {
            View view = createQuestionView(size);
            tvQuestion.setText(mQuestionTypeName);
            tvQuestionNum.setText(String.format(" (共 %d 题)", count));
            return view;
        }

        /**
         * Each call inflates a fresh section and a fresh adapter over dataList, replacing the view
         * fields held before, so the buttons must already be in dataList when the grid is made.
         */
        public View createQuestionView(int size) {
            count = size;
            view = mContext.getLayoutInflater().inflate(R.layout.view_question_type, null);
            gvQuestionButton = (GridView) view.findViewById(R.id.gv_question_button);
            tvQuestion = (TextView) view.findViewById(R.id.tv_question_type);
            tvQuestionNum = (TextView) view.findViewById(R.id.tv_question_num);
            adapter = new ButtonGridAdapter(mContext, dataList);
            gvQuestionButton.setAdapter(adapter);
            return view;
        }
    }
}
