/*
 * Builds the page for one question in a paper. onAttach stores the host, which must be a
 * LazyloadPaperActivity. initParams reads the fragment arguments and some host state, then asks
 * the subclass to create the PaperQuestion view object. The protected fields are shared with
 * subclasses, which bind the views; the child pager is shown only when a child adapter exists.
 * initParams reads mActivity, so it relies on onAttach having run first.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.prefs.UserManager;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.acc369common.ui.paper.PaperQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目页基类。参数：index、questionList（整卷）或 question 与 parentQuestion（小题）、paperType、
 * isShowAnalysis、isShowExplain。initParams 取参数并由子类建题目视图（createPaperQuestionObject）。
 */
public abstract class PaperQuestionFragment extends YsFragment {

    protected LazyloadPaperActivity mActivity;
    protected int mIndex;
    protected Question mQuestion;
    protected Question mParentQuestion;
    protected List<Question> mQuestionList;
    protected List<Question> mChildQuestionList = new ArrayList<Question>();
    protected int mPaperType;
    protected boolean mIsShowAnalysis;
    protected boolean mIsShowExplain;
    protected float mFontSize;
    protected String mJobId;
    protected long mStudentUid;
    protected int mAnnotationComplete;
    protected boolean mCanAnnotation;
    protected PaperQuestion mPaperQuestin;
    protected PaperAnalysis mPaperAnalysis;
    protected PaperQuestionAnnotation mQuestionAnnotation;
    protected ChildPaperFragmentPagerAdapter mChildPagerAdapter;
    protected ViewPager mChildViewPager;
    protected LinearLayout mLlBottom;
    protected LinearLayout mLlQuestionAnnotation;
    protected LinearLayout llVideoHeight;
    protected ImageButton mIbtnBotton;
    protected ScrollView mScrollViewMain;
    protected DialogFragment networkDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity.
        mActivity = (LazyloadPaperActivity) context;
    }

    protected abstract PaperQuestion createPaperQuestionObject();

    @Override
    @SuppressWarnings("unchecked")
    protected void initParams() {
        Bundle args = getArguments();
        mIndex = args.getInt("index");
        mPaperType = args.getInt("paperType");
        mIsShowAnalysis = args.getBoolean("isShowAnalysis");
        mIsShowExplain = args.getBoolean("isShowExplain");
        mQuestionList = (List<Question>) args.getSerializable("questionList");
        mParentQuestion = (Question) args.getSerializable("parentQuestion");
        // With a whole-paper list, the question is picked by index, and an index outside the list
        // throws. Without a list, the single question argument is used, and it is null if that
        // argument is absent too.
        mQuestion = mQuestionList != null ? mQuestionList.get(mIndex) : (Question) args.getSerializable("question");
        mFontSize = mActivity.getFontSize();
        mJobId = mActivity.mJobId;
        String userId = UserManager.getInstance().getUserId();
        // A null or empty user id becomes 0; a non-numeric id makes parseLong throw
        // NumberFormatException.
        mStudentUid = TextUtils.isEmpty(userId) ? 0 : Long.parseLong(userId);
        // With no result info loaded yet, annotation completion counts as 0.
        mAnnotationComplete = mActivity.mResultInfo == null ? 0 : mActivity.mResultInfo.result.jobAnnotationComplete;
        mPaperAnalysis = new PaperAnalysis();
        // The factory runs last, so a subclass can read every field set above, mPaperAnalysis
        // included.
        mPaperQuestin = createPaperQuestionObject();
    }

    /** 有小题时显示小题分页 */
    @Override
    protected void setViewInfo(View view) {
        if (mChildViewPager != null) {
            // The pager is GONE unless a subclass has set mChildPagerAdapter before this runs; a
            // null pager view is skipped.
            mChildViewPager.setVisibility(mChildPagerAdapter == null ? View.GONE : View.VISIBLE);
        }
    }

    /** 解析视频盖住页面上方时，题目下移让出视频的高度 */
    protected void setVideoHeight(boolean isShowVideo) {
        // llVideoHeight acts as a spacer and must already be bound by the subclass's view setup.
        llVideoHeight.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
    }
}
