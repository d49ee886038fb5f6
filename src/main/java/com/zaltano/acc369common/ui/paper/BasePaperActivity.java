/*
 * Adds two protected mode flags with public getters, which this class never sets, and abstract
 * hooks for video playback, submission and switching between all questions and only the wrong
 * ones.
 */
package com.zaltano.acc369common.ui.paper;

import com.zaltano.acc369common.ui.YsActivity;

/**
 * 试卷页面基类：答题卡和题目页通过它交卷、切换解析范围和播放解析视频。
 */
public abstract class BasePaperActivity extends YsActivity {

    /** 解析模式：显示作答结果，不能再作答 */
    protected boolean mIsShowAnalysis;
    /** 答案解析已公布（题目带着正确答案） */
    protected boolean mIsShowExplain;

    public boolean isShowAnalysis() {
        return mIsShowAnalysis;
    }

    public boolean isShowExplain() {
        return mIsShowExplain;
    }

    /** 解析视频正在显示 */
    public abstract boolean isShowing();

    public abstract void showVideo(String url);

    /** 交卷；forceSubmit 时显示加载框 */
    public abstract void submitPaper(boolean forceSubmit);

    public abstract void showAllQuestionView();

    /** 只显示答错的题 */
    public abstract void showWrongQuestionView();
}
