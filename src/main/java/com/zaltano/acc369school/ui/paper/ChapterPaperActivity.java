/*
 * Chapter-practice form of the lazily loaded paper activity, choosing which PaperRequest calls to
 * make; replies come back through netHandler. initNetData loads either a card's analysis or the
 * questions to answer. submitAnswer sends the answers in progress after each step, and submitPaper
 * sends the whole mQuestionList for the final hand-in. The periodic submit-thread hook is left
 * empty here.
 */
package com.zaltano.acc369school.ui.paper;

import android.os.Message;
import android.text.TextUtils;

import app.util.ToastUtil;

import api.PaperRequest;

import com.zaltano.acc369school.R;
import com.zaltano.framework.util.NetworkUtil;
import com.zaltano.framework.util.LogUtil;

public class ChapterPaperActivity extends LazyloadPaperActivity {
    private static final String TAG = "ChapterPaperActivity";

    /**
     * A launch with the isRedo extra sets mCleanAnswerSet; without the extra it stays false.
     */
    @Override
    protected void initParams() {
        super.initParams();
        mCleanAnswerSet = getIntent().getBooleanExtra("isRedo", false);
    }

    /**
     * moudleName is set before the superclass call so that call sees the chapter value.
     */
    @Override
    protected void sendUmengMsg() {
        moudleName = "PT_CHAPTER";
        super.sendUmengMsg();
    }

    /**
     * The loading indicator is triggered before the request. Analysis mode asks with mCardId and
     * code 10007; answer mode asks with mJobId, mUseFor, mIsRedo and code 10001.
     */
    @Override
    public void initNetData(int position) {
        LogUtil.debug(TAG, "initNetData=" + position + ",mIsShowAnalysis=" + mIsShowAnalysis);
        loadingHandler.sendEmptyMessage(R.id.doGetting);
        if (isShowAnalysis()) {
            //解析
            PaperRequest.getInstance().request(mContext, netHandler, mSessionId,
                    mCardId, 1, 10007);
        } else {
            //答题
            PaperRequest.getInstance().request(mContext, netHandler, mSessionId, mJobId, mUseFor, true,
                    mIsRedo, 10001);
        }
    }

    /**
     * mStopTread and mIsForceHide are set before the network check, so they stay set even when
     * only the no-network toast appears. The loading message is posted only for a forced submit,
     * and the request carries the full question list with flag 0 and code 2010.
     */
    @Override
    public void submitPaper(boolean forceSubmit) {
        mStopTread = true;
        mIsForceHide = true;
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext, R.string.checkNetwork);
        } else {
            if (forceSubmit) {
                Message msg = new Message();
                msg.what = R.id.doGetting;
                loadingHandler.sendMessage(msg);
            }
            PaperRequest.getInstance().request(mContext, netHandler, mSessionId, mCardId,
                    mQuestionList, 0, 2010);
        }
    }

    @Override
    protected void startSubmitPaperTread() {

    }

    /**
     * The superclass step runs first. Answers go out only when a card id exists and analysis mode
     * is off, with oldIndex recording currIndex before updateQuestion. Any exception goes to
     * reportPaperActivityError instead of propagating.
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
}
