/*
 * Supplies the job-paper network calls for the lazy-load paper screen: it loads questions or
 * results depending on analysis mode, saves answers on page changes and auto-save, and submits the
 * paper. All replies go to the base class's netHandler.
 */
package com.zaltano.acc369school.ui.paper;

import android.text.TextUtils;

import api.JobApi;

import app.util.ToastUtil;

import com.zaltano.acc369school.R;
import com.zaltano.framework.util.NetworkUtil;

/**
 * 作业、考试的试卷：作答时取题（job.questionlist.get），翻页保存、交卷（job.answer.submit）；
 * 已交或已结束的作业取成绩与解析（job.paperresult.get）。
 */
public class JobPaperActivity extends LazyloadPaperActivity {

    @Override
    protected void sendUmengMsg() {
        // Set before the base call so the statistics event is named per use; for example, mUseFor
        // exam gives PT_JOB_exam.
        moudleName = "PT_JOB_" + mUseFor;
        super.sendUmengMsg();
    }

    @Override
    public void initNetData(int position) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            loadingHandler.sendEmptyMessage(R.id.doGetting);
        }
        if (isShowAnalysis()) {
            JobApi.getInstance().getJobPaperResult(mContext, netHandler, mSessionId, mJobId, 10007);
        } else {
            JobApi.getInstance().getJobQuestionList(mContext, netHandler, mSessionId, mJobId, mPaperId, mUseFor, false, 10001);
        }
    }

    @Override
    protected void submitAnswer() {
        super.submitAnswer();
        if (!TextUtils.isEmpty(mCardId) && !isShowAnalysis()) {
            // The base class calls this before it changes currIndex, so oldIndex records the page
            // being left.
            oldIndex = currIndex;
            updateQuestion();
            JobApi.getInstance().submitJobAnswers(mContext, netHandler, mSessionId, mJobId, mCardId, mQuestionList, 0, 2009);
        }
    }

    @Override
    public void submitPaper(boolean forceSubmit) {
        // Auto-save stops here even when a missing network makes the submit return early.
        mStopTread = true;
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext, R.string.checkNetwork);
            return;
        }
        if (forceSubmit) {
            loadingHandler.sendEmptyMessage(R.id.doGetting);
        }
        JobApi.getInstance().submitJobAnswers(mContext, netHandler, mSessionId, mJobId, mCardId, mQuestionList, 1, 2003);
    }
}
