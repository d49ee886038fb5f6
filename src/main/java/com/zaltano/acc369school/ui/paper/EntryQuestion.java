/*
 * Renders an accounting-entry question whose answer is a list of rows, each row a map with type,
 * subject and value keys. The constructor converts the stored answerSet into mAnswerSetList
 * through PaperUtil.convertAccRecord. createQuestion binds the views and writes the stem. Outside
 * analysis-with-explanation mode it also shows a RecyclerAdapterEntryQuestion over that same list.
 * mItemClickListener, handed to the adapter, edits the list in place and refreshes the adapter, so
 * the rows on screen and mAnswerSetList are one list.
 */
package com.zaltano.acc369school.ui.paper;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.RecyclerAdapterEntryQuestion;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.recyclerview.RecyclerViewDivider;
import com.zaltano.framework.view.recyclerview.WrapContentLinerLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分录题
 */
public class EntryQuestion extends AbstractPaperQuestion {
    private static final String TAG = "PaperEntryQuestion";
    private List<Map<String, String>> mAnswerSetList;

    public EntryQuestion() {
        super();
    }

    public EntryQuestion(Activity activity, Question question, boolean isShowAnalysis, boolean isShowExplain,
                         float fontSize, View.OnClickListener listener, View.OnTouchListener touchListener,
                         int paperType) {
        super(activity, question,
                isShowAnalysis, isShowExplain, fontSize, paperType);

        // Filling a new ArrayList means the add and remove calls below run on a list this object
        // created, whatever type the converter returns.
        mAnswerSetList = new ArrayList<>();
        mAnswerSetList.addAll(PaperUtil.convertAccRecord(mQuestion.answerSet));
    }

    /**
     * The WebView step runs after the base class has bound the title views.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initWebView();
    }

    /**
     * mQuestion must be non-null because questionIndex is read first. The free-text value field is
     * always hidden. With analysis and explanation both on, the work area is hidden and no adapter
     * is built; otherwise a vertical list with dividers edits mAnswerSetList. The font size is
     * applied last.
     */
    @Override
    public void createQuestion(View view) {
        int questionIndex = mQuestion.questionIndex;
        initView(view);

        setQuestionContentInfo(questionIndex, mQuestion.content);

        etValue.setVisibility(View.GONE);
        if (mIsShowAnalysis && mIsShowExplain) {
            mLlWork.setVisibility(View.GONE);
        } else {
            LinearLayoutManager linearLayoutManager = new WrapContentLinerLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            RecyclerAdapterEntryQuestion adapter = new RecyclerAdapterEntryQuestion(mActivity, mQuestion, mAnswerSetList,
                    questionIndex, mIsShowAnalysis, mItemClickListener, null);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addItemDecoration(new RecyclerViewDivider(mActivity, LinearLayoutManager.VERTICAL));
            mRecyclerView.setVisibility(View.VISIBLE);

            mLlWork.setVisibility(View.VISIBLE);
        }
        this.setFontSize(mFontSize);
    }

    /**
     * Handles the adapter's delete and add buttons. Both paths change mAnswerSetList and then call
     * notifyDataSetChanged, which redraws every row.
     */
    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerAdapterEntryQuestion adapter = (RecyclerAdapterEntryQuestion) mRecyclerView.getAdapter();
            int size;
            switch (v.getId()) {
                // The row index comes from the tag stored under tag_answer_position, and an index
                // outside 0..size-1 is only logged. Example: with 3 rows, tag 2 removes the last
                // row, while tag 3 only logs an error.
                case R.id.ibtn_delete:
                    int pos = (int) v.getTag(R.id.tag_answer_position);
                    size = mAnswerSetList.size();
                    if (pos >= 0 && pos < size) {
                        mAnswerSetList.remove(pos);
                        adapter.notifyDataSetChanged();
                        LogUtil.debug(TAG, "delete item, size:" + mAnswerSetList.size() + " answer:" + PaperUtil.accRecordToAnswerSet(mAnswerSetList));
                    } else {
                        LogUtil.error(TAG, " delete item out of size!!!");
                    }

                    break;
                case R.id.ibtn_add:
                    // A new row gets the fixed type literal plus an empty subject and value, and
                    // is appended at the end.
                    Map<String, String> map = new HashMap<>();
                    map.put(PaperUtil.JOB_RECORD_TYPE, "借");
                    map.put(PaperUtil.JOB_RECORD_SUBJECT, "");
                    map.put(PaperUtil.JOB_RECORD_VALUE, "");
                    mAnswerSetList.add(map);
                    adapter.notifyDataSetChanged();
                    LogUtil.debug(TAG, "add item, size:" + mAnswerSetList.size() + " answer:" + PaperUtil.accRecordToAnswerSet(mAnswerSetList));
                    break;
                default:
                    break;
            }
        }
    };
}
