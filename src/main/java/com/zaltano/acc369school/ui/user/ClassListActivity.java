/*
 * Lists the student's classes, each row showing the class name and the teacher name. setData
 * requests the list from ProfileApi. The callback refills the adapter and shows an empty view when
 * no rows arrive.
 */
package com.zaltano.acc369school.ui.user;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;

import api.ApiCallback;
import api.ProfileApi;
import app.prefs.UserManager;
import app.status.EmptyViewHelper;
import app.ui.TopBarHelper;

/**
 * 我的班级：学生所在的班级及任课老师。
 */
public class ClassListActivity extends YsActivity {

    private ArrayAdapter<String> adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_class_list;
    }

    @Override
    protected void initView() {
        // With no text view id given, ArrayAdapter needs the row layout's root to be a TextView.
        adapter = new ArrayAdapter<String>(this, R.layout.list_item_class);
        ((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
    }

    @Override
    protected void setViewInfo() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setTitleResource(this, R.string.my_class);
    }

    @Override
    protected void setData() {
        ProfileApi.getInstance().getClassList(this, classCallback, UserManager.getInstance().getUserId(), false);
    }

    ApiCallback<ResultClassesInfo> classCallback = new ApiCallback<ResultClassesInfo>() {
        @Override
        public void onSuccess(int requestId, ResultClassesInfo result) {
            // Cleared first so a reload does not duplicate rows.
            adapter.clear();
            for (ClassWrapBean classInfo : result.result.list) {
                // Each row reads as the class name, four spaces, then the teacher name.
                adapter.add(classInfo.className + "    " + classInfo.teacherName);
            }
            // The empty view appears only after the refill leaves no rows.
            if (adapter.isEmpty()) {
                EmptyViewHelper.showEmptyView(ClassListActivity.this, R.string.no_class);
            }
        }

        @Override
        public void onError(int requestId, ErrorInfo errorInfo) {
            errorInfo.processErrorCode(ClassListActivity.this);
        }

        @Override
        public void onBadLine() {
            // Connection failures show the network error view instead of the error handling in
            // onError.
            showNetworkError();
        }
    };
}
