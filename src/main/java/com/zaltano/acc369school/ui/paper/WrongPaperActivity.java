/*
 * Redoes the wrong questions of one chapter section. The first load requests the list from the
 * server. When analysis is shown, initNetData builds a result from the answers already in memory
 * instead of requesting again. submitPaper collects the questions answered correctly and, only in
 * remove mode, asks the server to remove them; the removed count is returned to the caller as
 * "num".
 */
package com.zaltano.acc369school.ui.paper;

import android.content.Intent;

import api.PaperRequest;

import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.ListUtil;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 错题重做：一节的错题（wrong.questionlist.get），从空白重新作答。查看答案时在本地判对错并转为解析；
 * 移除模式（isRemove）下答对的题移出错题本（wrong.question.remove），移出的题数作为结果 num 返回。
 */
public class WrongPaperActivity extends LazyloadPaperActivity {

    private int mChapterId;
    private int mSectionId;
    private boolean mIsRemove;
    private int mRemovedNum;

    @Override
    protected void initParams() {
        super.initParams();
        mChapterId = getIntent().getIntExtra("chapterId", 0);
        mSectionId = getIntent().getIntExtra("sectionId", 0);
        mIsRemove = getIntent().getBooleanExtra("isRemove", false);
        mCleanAnswerSet = true;
    }

    @Override
    protected void sendUmengMsg() {
        moudleName = "PT_WRONG";
        super.sendUmengMsg();
    }

    /** 解析模式：刚才的作答与正确答案，不再请求 */
    @Override
    public void initNetData(int position) {
        // Outside analysis the list is fetched with request id 10001, and the reply goes to
        // netHandler.
        if (!isShowAnalysis()) {
            loadingHandler.sendEmptyMessage(R.id.doGetting);
            PaperRequest.getInstance().getWrongQuestionList(mContext, netHandler, mSessionId, mSubjectId, mChapterId,
                    mSectionId, 10001);
            return;
        }
        ExamResultInfo resultInfo = new ExamResultInfo();
        resultInfo.result = new ExamResultInfo.Result();
        resultInfo.result.list = mQuestionList;
        for (Question question : mQuestionList) {
            // A question with no children counts as itself; one with children contributes each
            // child, not the parent.
            for (Question part : ListUtil.isEmpty(question.childQuestions)
                    ? Collections.singletonList(question) : question.childQuestions) {
                // Only objective parts answered correctly add to rightNum; a question with 3
                // objective children, 2 of them right, adds 2.
                resultInfo.result.rightNum += PaperUtil.isObjectiveQuestion(part) && PaperUtil.isAnswerCorrect(part) ? 1 : 0;
            }
        }
        // The result is set each time analysis is built; num stays 0 unless a removal was sent.
        setResult(RESULT_OK, new Intent().putExtra("num", mRemovedNum));
        showPaper(resultInfo);
    }

    @Override
    public void submitPaper(boolean forceSubmit) {
        mStopTread = true;
        ArrayList<String> rightIds = new ArrayList<String>();
        for (Question question : mQuestionList) {
            // Correctness is checked on top-level questions only, while the count above goes into
            // children.
            if (PaperUtil.isAnswerCorrect(question)) {
                rightIds.add(question.questionId);
            }
        }
        // With remove mode off or nothing correct, no request is sent and submission finishes at
        // once.
        if (!mIsRemove || rightIds.isEmpty()) {
            onPaperSubmitted();
            return;
        }
        mRemovedNum = rightIds.size();
        loadingHandler.sendEmptyMessage(R.id.doGetting);
        // The remove request uses id 2010, and its reply arrives on netHandler.
        PaperRequest.getInstance().removeWrongQuestions(mContext, netHandler, mSessionId, rightIds, 2010);
    }
}
