/*
 * Lists the user's term and certificate subjects in a two-group list that is kept expanded, with
 * each subject's wrong-question count, and opens WrongBookActivity for the tapped subject.
 * Subjects come from CacheManager's cached list. When the cache refreshes, a broadcast receiver
 * either reloads them through setData or shows a network error. setData also requests the error
 * counts, and their callback fills the errorCounts map that the adapter reads, then refreshes and
 * re-expands the groups. The receiver is registered in initParams and the empty-view observer in
 * initView, and both are removed in onDestroy.
 */
package com.zaltano.acc369school.ui.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import app.cache.CacheManager;

import api.PaperRequest;
import api.ApiCallback;

import app.prefs.UserManager;

import app.status.EmptyViewHelper;

import app.ui.TopBarHelper;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultErrorCountInfo;
import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.WrongSubjectsAdapter;
import com.zaltano.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongSubjectListActivity extends YsActivity {
    private static final String TAG = "WrongSubjectListActivity";
    private ExpandableListView listView;
    private WrongSubjectsAdapter subjectAdapter;
    private String userId;
    /**
     * These lists and the map are handed to the adapter by reference, so they are cleared and
     * refilled in place rather than replaced.
     */
    private List<SubjectInfo> termSubjects = new ArrayList<SubjectInfo>();
    private List<SubjectInfo> certSubjects = new ArrayList<SubjectInfo>();
    /**
     * Maps a subject id to its error count. Entries are only added or overwritten, never cleared.
     */
    private Map<Integer, Integer> errorCounts = new HashMap<Integer, Integer>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_expandable_listview;
    }

    @Override
    protected void initParams() {
        userId = UserManager.getInstance().getUserId();
        CacheManager.getInstance().registerSubjectReceiver(this, subjectInfoReceiver);
    }

    @Override
    protected void initView() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setTitleResource(this, R.string.wrong_book);

        listView = (ExpandableListView) findViewById(R.id.elv_list);
        subjectAdapter = new WrongSubjectsAdapter(this, termSubjects, certSubjects, errorCounts);
        listView.setAdapter(subjectAdapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot be collapsed by tapping
                // their headers.
                return true;
            }
        });
        //去掉分组指示图标
        listView.setGroupIndicator(null);
        //添加顶部间隙
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(listView.getLayoutParams());
        // Margins here are in pixels, which gives a fixed 40 px top gap whatever the screen
        // density.
        lp.setMargins(0, 40, 0, 0);
        listView.setLayoutParams(lp);
        // Registered before the first expand, so the empty view follows every later
        // notifyDataSetChanged.
        subjectAdapter.registerDataSetObserver(emptyObserver);

        expandAllGroups();

        listView.setOnChildClickListener(childClickListener);
    }

    @Override
    protected void setViewInfo() {

    }

    @Override
    protected void setData() {
        // Returns null when nothing is cached yet. In that case the list stays as it is, and the
        // receiver calls setData if a subject broadcast with code 0 arrives.
        ResultSubjectInfoList response = CacheManager.getInstance().getSubjectInfoList(this, userId, false);

        if (response != null) {
            termSubjects.clear();
            termSubjects.addAll(response.result.termSubjectList);
            certSubjects.clear();
            certSubjects.addAll(response.result.certSubjectList);

            // The count request is asynchronous. The list is redrawn now with the subjects and
            // again in errorCountCallback once the counts arrive.
            PaperRequest.getInstance().getErrorCount(this, errorCountCallback, userId, null);

            subjectAdapter.notifyDataSetChanged();
            expandAllGroups();
        }
    }

    @Override
    protected void onDestroy() {
        CacheManager.getInstance().unregisterSubjectReceiver(this, subjectInfoReceiver);
        subjectAdapter.unregisterDataSetObserver(emptyObserver);
        super.onDestroy();
    }

    protected BroadcastReceiver subjectInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug(TAG, "onReceive........................................." + intent.getAction());
            // Only this action is handled. Code 0 means the subject list is ready, and any other
            // code shows the network error.
            if (intent.getAction().equals("com.zaltano.school.subjectInfo")) {
                int code = intent.getIntExtra("code", 0);
                switch (code) {
                    case 0:
                        setData();
                        break;
                    case 1:
                        showNetworkError();
                        break;
                    default:
                        showNetworkError();
                        break;
                }
            }
        }
    };

    /**************************************************
     * Network Callback
     **************************************************/
    ApiCallback<ResultErrorCountInfo> errorCountCallback = new ApiCallback<ResultErrorCountInfo>() {
        @Override
        public void onGetting() {
        }

        @Override
        public void onSuccess(int requestTaskId, ResultErrorCountInfo response) {
            // Subjects missing from the response keep whatever count the map already held.
            for (ResultErrorCountInfo.ErrorCountInfo info : response.result.list) {
                errorCounts.put(info.subjectId, info.count);
            }
            // The number of groups can change after data arrives, so the groups are expanded again
            // after every refresh.
            subjectAdapter.notifyDataSetChanged();

            expandAllGroups();
        }

        @Override
        public void onError(int requestTaskId, ErrorInfo error) {
        }
    };

    protected void expandAllGroups() {
        if (listView != null) {
            // Before initView sets listView this does nothing.
            int groupCount = listView.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**************************************************
     * View Listener
     **************************************************/
    ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The child is cast to SubjectInfo. Its id and name become the extras that
            // WrongBookActivity reads in initParams.
            SubjectInfo item = (SubjectInfo) subjectAdapter.getChild(groupPosition, childPosition);
            Intent intent = new Intent(WrongSubjectListActivity.this, WrongBookActivity.class);
            intent.putExtra("subjectId", item.subjectId);
            intent.putExtra("subjectName", item.subjectName);
            // Uses request code 0. onActivityResult does not check the code and reacts to any
            // returned "num".
            startActivityForResult(intent, 0);
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            int num = data.getIntExtra("num", 0);
            // A nonzero num means questions were cleared in WrongBookActivity, so subjects and
            // counts are reloaded to show the new totals.
            if (num != 0) {
                setData();
            }
        }
    }

    //空列表
    DataSetObserver emptyObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Runs on every adapter change and shows or hides the empty view with the
            // no-error-questions hint.
            if (subjectAdapter.isEmpty()) {
                EmptyViewHelper.showEmptyView(WrongSubjectListActivity.this, R.string.no_error_questions);
            } else {
                EmptyViewHelper.hideEmptyView(WrongSubjectListActivity.this);
            }
        }
    };
}
