/*
 * Shows the score and teacher comment under a question. The constructor only stores its arguments;
 * create must then be called with the inflated page, which binds the three views and decides
 * whether the block is visible. The block appears only for a subjective, answerable question with
 * both analysis and explanation turned on and a positive annotation state; in every other case it
 * is hidden.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.LogUtil;

public class PaperQuestionAnnotation {

    private static final String TAG = "PaperQuestionAnnotation";
    /**
     * 上下文
     */
    protected Activity mActivity;
    /**
     * 试题对象
     */
    protected Question mQuestion;
    /**
     * 是否显示解析
     */
    protected boolean mIsShowAnalysis;
    /**
     * 是否显示讲解
     */
    protected boolean mIsShowExplain;

    /**
     * 字体大小
     */
    protected float mFontSize  = 17;

    /**
     * 试卷类型
     */
    protected int mPaperType;
    /**
     * 加载的View
     */
    protected View mRootView;


    /**
     * Container whose visibility setViewInfo switches between VISIBLE and GONE.
     */
    protected LinearLayout mLlQuestionAnnotation ;
    /**
     * 得分
     */
    protected TextView mTvScore;
    /**
     * 点评
     */
    protected TextView mTvAnnotation;
    /**
     * 批阅状态
     */
    protected int mAnnotationComplete;
    /**是否可以批阅*/
    protected boolean mCanAnnotatin;

    /**
     * 作业id
     */
    protected String mJobId;
    /**
     * 学生uid
     */
    protected long mStudentUid;

    public PaperQuestionAnnotation(Activity activity, String jobId, long studentUid,  Question question, boolean isShowAnalysis, boolean isShowExplain, float fontSize, int paperType,int annotationComplete , boolean canAnnotation, View.OnClickListener listener){
        mActivity = activity;
        mJobId = jobId;
        mStudentUid = studentUid;
        mQuestion = question;
        mIsShowAnalysis = isShowAnalysis;
        mIsShowExplain = isShowExplain;
        mFontSize = fontSize;
        mPaperType = paperType;
        mAnnotationComplete = annotationComplete;
        mCanAnnotatin = canAnnotation;
    }

    /**
     * Leaves every field at its default, with mFontSize at 17 and the view fields null until
     * create is called.
     */
    public PaperQuestionAnnotation(){
    }

    /**
     * Must be called after the layout is inflated, because initView looks its views up in
     * rootView.
     */
    protected void create(View rootView){
        LogUtil.debug(TAG, " create view.........");
        mRootView = rootView;
        initView(rootView);
        setViewInfo();
    }

    protected void initView(View rootView){
        mLlQuestionAnnotation = (LinearLayout)rootView.findViewById(R.id.ll_question_annotation);
        mTvScore = (TextView)rootView.findViewById(R.id.tv_score);
        mTvAnnotation = (TextView)rootView.findViewById(R.id.tv_annotation);
    }

    protected void setViewInfo(){
        // Logs each input of the visibility test below, to show which condition hid the block.
        LogUtil.debug(TAG, String.format("mIsShowAnalysis:%b, mIsShowExplain:%b, !PaperUtil.isObjectiveQuestion(mQuestion):%b, PaperUtil.canAnswer(mQuestion):%b, mAnnotationComplete:%d",
                mIsShowAnalysis, mIsShowExplain,  !PaperUtil.isObjectiveQuestion(mQuestion), PaperUtil.canAnswer(mQuestion), mAnnotationComplete));
        if(mIsShowAnalysis && mIsShowExplain &&
                !PaperUtil.isObjectiveQuestion(mQuestion)&& PaperUtil.canAnswer(mQuestion)
                && mAnnotationComplete > 0){
            mLlQuestionAnnotation.setVisibility(View.VISIBLE);
            // A score of 5 shows "5分"; a score of zero or below shows "0分".
            if(mQuestion.answerScore > 0){
                mTvScore.setText(mQuestion.answerScore + "分");
            }else{
                mTvScore.setText("0分");
            }
            mTvAnnotation.setText(mQuestion.annotation);
        }else{
            mLlQuestionAnnotation.setVisibility(View.GONE);
        }
    }
}
