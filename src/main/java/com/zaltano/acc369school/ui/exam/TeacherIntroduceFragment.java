/*
 * Lists the teachers of one course from data carried in the fragment arguments, with no network
 * request. initParams stores the course id and the teacher list. setData then copies that list
 * into items and notifies the adapter.
 */
package com.zaltano.acc369school.ui.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.ui.TopBarHelper;

import com.zaltano.acc369common.model.bean.CourseInfoBean;
import com.zaltano.acc369school.ui.adapter.TeacherResourceAdapter;
import com.zaltano.acc369school.ui.base.BaseSimpleListViewFragment;
import com.zaltano.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherIntroduceFragment extends BaseSimpleListViewFragment<CourseInfoBean.TeacherResource> {
    private static final String TAG = "TeacherIntroduceFragment";

    protected String courseId;
    protected ArrayList<CourseInfoBean.TeacherResource> teacherResources;

    @Override
    protected void initParams() {
        super.initParams();
        emptyHint = "暂无讲师介绍";
        Bundle bundle = getArguments();
        if (bundle != null) {
            courseId = bundle.getString("courseId");
            // This is null when the argument is missing, and setData then leaves the list empty.
            teacherResources = (ArrayList<CourseInfoBean.TeacherResource>) bundle.getSerializable("teacherResourceList");
            LogUtil.debug(TAG, "courseId:" + courseId
                    + " mTeacherResourceList:" + teacherResources);
        }
    }

    @Override
    public BaseAdapter createAdapter(List<CourseInfoBean.TeacherResource> items) {
        return new TeacherResourceAdapter(mActivity, items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void setViewInfo(View view) {
        TopBarHelper.hideTopBarView(view);
    }

    @Override
    protected void setData() {
        // Clearing first means a repeated setData does not duplicate teachers.
        items.clear();
        if (teacherResources != null) {
            items.addAll(teacherResources);
        }
        adapter.notifyDataSetChanged();
    }
}
