/*
 * Drives the paper screen. initParams reads the paper identity from the intent, setData asks the
 * subclass's initNetData to load, and every reply lands in netHandler, which either shows a loaded
 * paper through showPaper or handles a finished save or submit. showPaper fills a ViewPager with
 * one PreloadPaperFragment per question and builds the answer card; while the user is answering,
 * the chronometer runs and a repeating save is posted on netHandler until mStopTread is set. After
 * a successful submit the screen switches itself into analysis mode and reloads, and the reload
 * ends with the answer card showing the report.
 */
package com.zaltano.acc369school.ui.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;

import api.ApiCallback;

import app.cache.DataCleaner;
import app.prefs.UserManager;
import app.ui.ExamInfoBinder;
import app.ui.TopBarHelper;
import app.util.LoadingDialog;

import com.universalvideoview.UniversalVideoView;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.open.umeng.UmengStatistics;
import com.zaltano.acc369common.ui.paper.BasePaperActivity;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.ListUtil;
import com.zaltano.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 答题页：子类的 initNetData 取试卷，题目一题一页（PreloadPaperFragment）；翻页时子类保存答案，
 * 答题卡里交卷，交卷后转为解析并显示成绩报告。作业试卷保存、交卷后发出 DO_PAPER_RESULT 广播。
 * 请求类型：10001 / 10012 取题，10007 取成绩与解析，2009 保存，2010 / 2003 交卷。
 */
public abstract class LazyloadPaperActivity extends BasePaperActivity {

    private static final String TAG = "LazyloadPaperActivity";
    public static final String ACTION_PAPER_RESULT = "com.zaltano.appcommon.ui.paper.DO_PAPER_RESULT";
    /**
     * Delay in milliseconds before the first automatic save and between later saves.
     */
    private static final long AUTO_SAVE_MS = 60000;
    private static final float FONT_SIZE = 17f;

    protected Context mContext;
    protected String mSessionId;
    protected String mCardId;
    protected String mJobId;
    protected String mPaperId;
    protected String mUseFor;
    protected String mPaperName;
    protected int mPaperType;
    protected int mSubjectId;
    protected boolean mIsRedo;
    /** 载入后清掉题目上原有的答案 */
    protected boolean mCleanAnswerSet;
    /** 交卷时收起软键盘 */
    protected boolean mIsForceHide;
    /** 停止计时和自动保存 */
    protected boolean mStopTread;
    /**
     * Set once a submit succeeds; the next showPaper uses it to open the answer card with the
     * report.
     */
    public boolean mIsSubmitPaper;
    protected ArrayList<Question> mQuestionList = new ArrayList<Question>();
    protected ExamResultInfo mResultInfo;
    protected int currIndex;
    protected int oldIndex;
    protected String moudleName;

    /**
     * Questions currently in the pager, either the full list or the wrong-answer subset. The pager
     * adapter and bindPaperInfo both read it.
     */
    private ArrayList<Question> mShownList = new ArrayList<Question>();
    private ViewPager mViewPager;
    private Chronometer mTimer;
    private View mVideoLayout;
    private UniversalVideoView mVideoView;
    private PreloadAnswerCardDialog mAnswerCard;

    protected Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skipping a finishing activity keeps the loading dialog from attaching to a window
            // that is going away.
            if (msg.what == R.id.doGetting && !isFinishing()) {
                LoadingDialog.show(LazyloadPaperActivity.this, R.string.loading);
            }
        }
    };

    protected Handler netHandler = new ApiCallback<ModelInfo>() {
        @Override
        public void onSuccess(int requestType, ModelInfo result) {
            LoadingDialog.dismiss();
            // A loaded paper, whether questions or results, comes back as ExamResultInfo; any
            // other success is a save or submit reply.
            if (result instanceof ExamResultInfo) {
                showPaper((ExamResultInfo) result);
                return;
            }
            // Only the save request counts as not submitted, so any other request type that
            // reaches here, such as a submit, triggers onPaperSubmitted.
            boolean submitted = requestType != 2009;
            // The result broadcast carries jobId and whether this was a submit. It is sent only
            // for paper type 6.
            if (mPaperType == 6) {
                sendBroadcast(new Intent(ACTION_PAPER_RESULT).putExtra("jobId", mJobId).putExtra("isSubmitPaper", submitted));
            }
            if (submitted) {
                onPaperSubmitted();
            }
        }

        @Override
        public void onError(int requestType, ErrorInfo errorInfo) {
            LoadingDialog.dismiss();
            // An error only closes the loading dialog and lets ErrorInfo react; the screen state
            // stays as it was.
            errorInfo.processErrorCode(LazyloadPaperActivity.this);
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_paper;
    }

    @Override
    protected void initParams() {
        mContext = this;
        Intent intent = getIntent();
        mPaperId = intent.getStringExtra("paperId");
        mJobId = intent.getStringExtra("jobId");
        mCardId = intent.getStringExtra("cardId");
        mSubjectId = intent.getIntExtra("subjectId", 0);
        // Missing extras fall back to paper type 1, subject 0 and answering mode.
        mPaperType = intent.getIntExtra("paperType", 1);
        mPaperName = intent.getStringExtra("paperName");
        mIsShowAnalysis = intent.getBooleanExtra("isShowAnalysis", false);
        mUseFor = intent.getStringExtra("useFor");
        mIsRedo = intent.getBooleanExtra("isRedo", false);
        mSessionId = UserManager.getInstance().getToken();
        // Called last because a subclass override may build the event name from mUseFor, which is
        // read above.
        sendUmengMsg();
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_paper);
        mTimer = (Chronometer) findViewById(com.zaltano.acc369common.R.id.chronometer);
        mVideoLayout = findViewById(R.id.fl_video);
        mVideoView = (UniversalVideoView) findViewById(R.id.uvv_video);
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setTitleText(this, mPaperName);
        TopBarHelper.setRightTextResButton(this, R.string.answer_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswerCard();
            }
        });
        findViewById(R.id.iv_video_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView.stopPlayback();
                mVideoLayout.setVisibility(View.GONE);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The answer is saved before currIndex moves, so subclasses still see the page
                // being left. The header is then rebound for the new page.
                submitAnswer();
                currIndex = position;
                bindPaperInfo();
            }
        });
    }

    @Override
    protected void setData() {
        initNetData(0);
    }

    /** 取试卷（解析模式下取成绩与解析），结果发给 netHandler */
    public abstract void initNetData(int position);

    /** 自动提交的线程；默认每分钟保存一次答案，直到 mStopTread */
    protected void startSubmitPaperTread() {
        // Posting on netHandler ties the loop to the handler that onDestroy clears, so the pending
        // save is cancelled there. Each run saves and then reschedules itself, giving saves at 1,
        // 2 and 3 minutes and so on, until mStopTread is set or the activity finishes.
        netHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mStopTread && !isFinishing()) {
                    submitAnswer();
                    netHandler.postDelayed(this, AUTO_SAVE_MS);
                }
            }
        }, AUTO_SAVE_MS);
    }

    /** 保存答案；答案已在题目上，需要保存到服务器的子类发请求 */
    protected void submitAnswer() {
    }

    /** 答题卡按钮随答案更新 */
    protected void updateQuestion() {
        if (mAnswerCard != null) {
            mAnswerCard.updateBtnQuestion(mIsShowAnalysis);
        }
    }

    protected void sendUmengMsg() {
        UmengStatistics.logPaperView(this, moudleName);
    }

    protected void reportPaperActivityError(Exception e) {
        LogUtil.error(TAG, moudleName + " card " + mCardId + ": " + e);
    }

    public float getFontSize() {
        return FONT_SIZE;
    }

    /** 交卷成功：停止计时，转为解析并取成绩，之后显示报告 */
    protected void onPaperSubmitted() {
        // Stopping the loop here keeps auto-save from sending answers for a paper that has already
        // been handed in.
        mIsSubmitPaper = true;
        mStopTread = true;
        if (mAnswerCard != null) {
            mAnswerCard.dismiss();
        }
        if (mIsForceHide && getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        // Switching to analysis before reloading makes the subclass fetch results instead of
        // questions. showPaper then opens the report, because mIsSubmitPaper is set.
        mIsShowAnalysis = true;
        setResult(RESULT_OK);
        initNetData(0);
    }

    /** 载入的试卷：作答时计时，交卷后打开答题报告 */
    protected void showPaper(ExamResultInfo resultInfo) {
        mResultInfo = resultInfo;
        ExamResultInfo.Result result = resultInfo.result;
        // A card id from the server replaces the one from the intent; an empty one keeps the
        // intent value.
        if (!TextUtils.isEmpty(result.cardId)) {
            mCardId = result.cardId;
        }
        if (TextUtils.isEmpty(mPaperName)) {
            mPaperName = result.paperName;
        }
        // The list is copied, so adding or removing items here leaves result.list alone, while the
        // Question objects stay shared. A null list becomes an empty paper.
        mQuestionList = result.list == null ? new ArrayList<Question>() : new ArrayList<Question>(result.list);
        mIsShowExplain = false;
        for (Question question : mQuestionList) {
            // A question with child questions is handled through its children, and one without
            // them as itself, so both the cleaning and the explain check reach every answerable
            // part.
            for (Question part : ListUtil.isEmpty(question.childQuestions) ? Collections.singletonList(question) : question.childQuestions) {
                if (mCleanAnswerSet && !mIsShowAnalysis) {
                    part.answerSet = "";
                }
                // Explanations are turned on if, in analysis mode, at least one part has a right
                // answer; ten parts with only one published answer still turn them on.
                mIsShowExplain |= mIsShowAnalysis && !TextUtils.isEmpty(part.rightAnswer);
            }
        }
        if (mIsShowAnalysis) {
            TopBarHelper.setTitleTextView(getWindow().getDecorView(), mPaperName);
            mTimer.stop();
        } else {
            // Starts the chronometer from the server's answered time. For example, 90 seconds
            // moves the base 90000 ms back, so it reads 01:30 and keeps counting. The long
            // multiply avoids int overflow on long durations.
            mTimer.setBase(SystemClock.elapsedRealtime() - result.answerDuration * 1000L);
            TopBarHelper.showTimerTitle(getWindow().getDecorView(), null);
            startSubmitPaperTread();
        }
        showQuestions(mQuestionList);
        mAnswerCard = new PreloadAnswerCardDialog(this);
        mAnswerCard.initDialog(mPaperName, mQuestionList, mIsShowAnalysis, mPaperType, mUseFor, mViewPager, mTimer);
        if (mIsSubmitPaper) {
            showAnswerCard();
        }
    }

    protected void showAnswerCard() {
        if (mAnswerCard == null) {
            return;
        }
        // Refreshing first makes the card buttons match any answers given since the card was last
        // shown.
        updateQuestion();
        mAnswerCard.showAnwersSheetDialog(true);
        if (mIsShowAnalysis) {
            mAnswerCard.showReport(mResultInfo);
        }
    }

    private void showQuestions(ArrayList<Question> questions) {
        mShownList = questions;
        currIndex = 0;
        // A fresh adapter is set each time the list changes. POSITION_NONE makes the pager
        // recreate every page on a data change instead of keeping old fragments.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PreloadPaperFragment.newInstance(mShownList, position, mPaperType, mIsShowAnalysis, mIsShowExplain);
            }

            @Override
            public int getCount() {
                return mShownList.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }
        });
        bindPaperInfo();
    }

    private void bindPaperInfo() {
        // Guards the empty wrong-answer list, where index 0 does not exist, so the header is left
        // as it was. For the third of ten questions, the header reads 3 and /10.
        if (currIndex < mShownList.size()) {
            Question question = mShownList.get(currIndex);
            ExamInfoBinder.bindExamInfo(findViewById(R.id.ll_paper_info), mPaperName, String.valueOf(currIndex + 1),
                    "/" + mShownList.size(), DataCleaner.getInstance().getQuestionTypeName(question.subjectId, question.questionType));
        }
    }

    @Override
    public void showAllQuestionView() {
        showQuestions(mQuestionList);
    }

    @Override
    public void showWrongQuestionView() {
        ArrayList<Question> wrong = new ArrayList<Question>();
        for (Question question : mQuestionList) {
            // The subset keeps the list order and resets to the first page; with no wrong answers,
            // the pager is empty.
            if (!PaperUtil.isAnswerCorrect(question)) {
                wrong.add(question);
            }
        }
        showQuestions(wrong);
    }

    @Override
    public boolean isShowing() {
        // Reports whether the video overlay is open; the close button hides it again.
        return mVideoLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showVideo(String url) {
        mVideoLayout.setVisibility(View.VISIBLE);
        mVideoView.setVideoPath(url);
        mVideoView.start();
    }

    /** 离开时保存一次答案 */
    @Override
    public void finish() {
        // A last save runs only while the user is answering and only if a paper was loaded.
        if (!mIsShowAnalysis && !mQuestionList.isEmpty()) {
            submitAnswer();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Drops everything still queued on netHandler, including the pending auto-save, and the
        // flag stops any later run from rescheduling.
        mStopTread = true;
        netHandler.removeCallbacksAndMessages(null);
        LoadingDialog.dismiss();
        super.onDestroy();
    }
}
