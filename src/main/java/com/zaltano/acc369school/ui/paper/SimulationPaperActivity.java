/*
 * Simulation exam screen built on the lazily loading paper activity. initNetData shows the loading
 * state and then requests either the answered paper or a blank paper, depending on whether
 * analysis is shown. submitPaper stops the timer and sends the answers. Both requests hand their
 * replies to netHandler.
 */
package com.zaltano.acc369school.ui.paper;

import android.os.Message;

import app.util.ToastUtil;

import api.PaperRequest;

import com.zaltano.acc369school.R;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.NetworkUtil;

/***
 * 类描述：模拟考试
 */
public class SimulationPaperActivity extends LazyloadPaperActivity {

    private static final String TAG = "SimulationPaperActivity";

    @Override
    protected void initParams() {
        super.initParams();
    }

    @Override
    public void initNetData(int index) {
        LogUtil.debug(TAG,"initNetData="+index+",mIsShowAnalysis="+mIsShowAnalysis);
        loadingHandler.sendEmptyMessage(R.id.doGetting);
        if(isShowAnalysis()){
            // With analysis on, the answered paper is fetched for this session and card; otherwise
            // a fresh paper is requested for the session only.
            PaperRequest.getInstance().getSimulationPaperAnswer(mContext, netHandler, mSessionId, mCardId, 1, 10007);
        }else{
            PaperRequest.getInstance().getSimulationPaper(mContext, netHandler, mSessionId, "", "", false, false, 10012);
        }
    }

    @Override
    public void submitPaper(boolean isShowDialog) {
        // The timer is stopped before the network check, so it stays stopped even when submission
        // is abandoned offline.
        mStopTread = true;// 结束计时器
        if(!NetworkUtil.isNetworkAvailable(mContext)){
            ToastUtil.showToast(mContext, R.string.checkNetwork);
            return;
        }
        // The loading state is shown only when the caller asks for it; otherwise the submission
        // runs without it.
        if (isShowDialog) {
            Message message = new Message();
            message.what = R.id.doGetting;
            loadingHandler.sendMessage(message);
        }
        PaperRequest.getInstance().submitSimulationPaper(mContext, netHandler, mSessionId, mCardId, mQuestionList, 1, 2003);
    }

    /**
     * The empty body means no submit thread is started from this activity.
     */
    @Override
    protected void startSubmitPaperTread() {
    }

}
