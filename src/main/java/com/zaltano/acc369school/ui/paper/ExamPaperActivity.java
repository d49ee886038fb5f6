/*
 * Exam form of the lazily loaded paper activity, choosing PaperRequest calls by mode and by
 * mUseFor, with all replies coming back through netHandler. initNetData fetches questions or a
 * card's analysis. submitAnswer sends the answers in progress after each step, and submitPaper
 * sends the whole mQuestionList for the final hand-in. The submit-thread hook is empty, and
 * initParams adds nothing to the base.
 */
package com.zaltano.acc369school.ui.paper;

import android.os.Message;
import android.text.TextUtils;

import app.util.ToastUtil;

import api.PaperRequest;

import com.zaltano.acc369school.R;
import com.zaltano.framework.util.NetworkUtil;
import com.zaltano.framework.util.LogUtil;

public class ExamPaperActivity extends LazyloadPaperActivity {
    private static final String TAG = "ExamPaperActivity";

    @Override
    protected void initParams() {
        super.initParams();
    }

    /**
     * moudleName includes mUseFor, so mUseFor "x" gives PT_EXAM_x. It is set before the superclass
     * call so that call sees it.
     */
    @Override
    protected void sendUmengMsg() {
        moudleName = "PT_EXAM_" + mUseFor;
        super.sendUmengMsg();
    }

    /**
     * When mUseFor is x, both modes issue the same 10001 question request with the boolean flag
     * true, so analysis mode reloads questions rather than a card analysis. For other values,
     * analysis mode uses mCardId with code 10007, and answer mode uses code 10001 with the flag
     * false.
     */
    @Override
    public void initNetData(int position) {
        LogUtil.debug(TAG, "initNetData=" + position + ",mIsShowAnalysis=" + mIsShowAnalysis);
        loadingHandler.sendEmptyMessage(R.id.doGetting);
        if (isShowAnalysis()) {
            if ("x".equals(mUseFor)) {
                //答题
                PaperRequest.getInstance().request(mContext, netHandler, mSessionId,
                        mJobId, mUseFor, true, mIsRedo, 10001);
            } else {
                //解析
                PaperRequest.getInstance().request(mContext, netHandler, mSessionId,
                        mCardId, 1, 10007);
            }

        } else {
            if ("x".equals(mUseFor)) {
                //答题
                PaperRequest.getInstance().request(mContext, netHandler, mSessionId, mJobId, mUseFor, true,
                        mIsRedo, 10001);
            } else {
                //答题
                PaperRequest.getInstance().request(mContext, netHandler, mSessionId, mJobId, mUseFor, false,
                        mIsRedo, 10001);
            }
        }
    }

    /**
     * Unlike the chapter activity, this method leaves mIsForceHide unchanged, and the request uses
     * flag 1 and code 2003. mStopTread is set before the network check, so it stays set even when
     * only the toast appears.
     */
    @Override
    public void submitPaper(boolean forceSubmit) {
        mStopTread = true;
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext, R.string.checkNetwork);
        } else {
            if (forceSubmit) {
                Message msg = new Message();
                msg.what = R.id.doGetting;
                loadingHandler.sendMessage(msg);
            }
            PaperRequest.getInstance().request(mContext, netHandler, mSessionId, mCardId,
                    mQuestionList, 1, 2003);
        }
    }

    /**
     * Answers go out with code 2009 only when a card id exists and analysis mode is off. oldIndex
     * takes currIndex before updateQuestion, and exceptions go to reportPaperActivityError.
     */
    @Override
    protected void submitAnswer() {
        super.submitAnswer();
        try {
            if (TextUtils.isEmpty(mCardId)) {
                LogUtil.error(TAG, " server have something problem...");
            } else if (!isShowAnalysis()) {
                oldIndex = currIndex;
                updateQuestion();
                PaperRequest.getInstance().request(mContext, netHandler, mSessionId, mCardId,
                        mQuestionList, 0, 2009);
            }
        } catch (Exception e) {
            reportPaperActivityError(e);
        }
    }

    @Override
    protected void startSubmitPaperTread() {

    }

}
