/*
 * Pager adapter that turns a composite question's child list into ChildPaperFragment pages. The
 * constructor stores the list and flags, then removes every fragment already held by the given
 * FragmentManager so pages from an earlier parent are not shown again. getItem builds each page on
 * demand and attaches the statistics entry whose questionId matches the child. getItemPosition
 * makes the pager rebuild every page after notifyDataSetChanged.
 */
package com.zaltano.acc369school.ui.paper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.framework.util.LogUtil;

import java.util.List;

public class ChildPaperFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Question> mQuestionList;
    private FragmentManager mFragmentManager;
    private Question mParentQuestion;
    private boolean mIsShowAnalysis = false;
    private boolean mIsShowExplain = false;
    private int mPaperType;
    private List<QuestionStatistics> mQuestionStatisticsList;

    public ChildPaperFragmentPagerAdapter(FragmentManager fm, Question parentQuestion, List<Question> childQuestions,
                                          boolean isShowAnalysis, boolean isShowExplain, int paperType,
                                          List<QuestionStatistics> questionStatisticsList) {
        super(fm);
        mFragmentManager = fm;
        mParentQuestion = parentQuestion;
        mQuestionList = childQuestions;
        mIsShowAnalysis = isShowAnalysis;
        mIsShowExplain = isShowExplain;
        mPaperType = paperType;
        mQuestionStatisticsList = questionStatisticsList;
        clearFragmentCache();
    }

    /**
     * 清理fragment缓存
     */
    private void clearFragmentCache() {
        // Every non-null fragment is removed in one transaction, and executePendingTransactions
        // applies it at once, so the removal is finished before the pager asks for items.
        // notifyDataSetChanged then makes the pager drop its old pages.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (mFragmentManager.getFragments() != null) {
            LogUtil.debug("jsonjson"," getChildFragmentManager size:" + mFragmentManager.getFragments().size() );
            for (Fragment fragment : mFragmentManager.getFragments()) {
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
            }
        }
        fragmentTransaction.commit();
        mFragmentManager.executePendingTransactions();
        notifyDataSetChanged();
    }

    /**
     * Linear search over the statistics list, where the first entry whose questionId equals the
     * child's wins. A null or empty list, an empty child id, or no match all leave null. Example:
     * for a child with id q2 and statistics for q1 and q2, the second entry is picked.
     */
    @Override
    public Fragment getItem(int index) {
        QuestionStatistics questionStatistics = null;
        if (mQuestionStatisticsList != null && mQuestionStatisticsList.size() > 0) {
            String questionId = mQuestionList.get(index).questionId;
            if (!TextUtils.isEmpty(questionId)) {
                for (int i = 0; i < mQuestionStatisticsList.size(); i++) {
                    if (questionId.equals(mQuestionStatisticsList.get(i).questionId)) {
                        questionStatistics = mQuestionStatisticsList.get(i);
                        break;
                    }
                }
            }
        }
        return ChildPaperFragment.newInstance(mParentQuestion, mQuestionList.get(index),
                index, mIsShowAnalysis, mIsShowExplain, mPaperType, questionStatistics);
    }

    /**
     * The list is read with no null check, so childQuestions must be non-null.
     */
    @Override
    public int getCount() {
        return mQuestionList.size();
    }

    /**
     * Returning POSITION_NONE for every object makes the pager destroy and recreate all pages on
     * each notifyDataSetChanged, which the cache clearing relies on.
     */
    @Override
    public int getItemPosition(Object object) {
        // 重载，返回POSITION_NONE
        return POSITION_NONE;
    }

}
