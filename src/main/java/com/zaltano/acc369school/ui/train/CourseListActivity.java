/*
 * Shows the practical-training course list through BaseListViewActivity's paging hooks. loadPage
 * fetches one page from CourseRequest for the training tag. parseTotal and fillItems read the
 * total and the rows from each response, and a tap opens that course's detail screen with its
 * name, id and teacher resources.
 */
package com.zaltano.acc369school.ui.train;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import api.ApiCallback;
import api.CourseRequest;

import app.mvp.ResultCallback;
import app.ui.TopBarHelper;

import com.zaltano.acc369common.model.bean.CourseInfoBean;
import com.zaltano.acc369common.model.bean.ResultCourseInfoList;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.adapter.CourseListAdapter;
import com.zaltano.acc369school.ui.base.BaseListViewActivity;
import com.zaltano.acc369school.ui.exam.CourseDetailFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's practical-training courses (course tag school_tag_train), a paged list; a course
 * opens its detail screen.
 */
public class CourseListActivity extends BaseListViewActivity<CourseInfoBean, ResultCourseInfoList> {

    private static final String TAG_ID = "school_tag_train";

    @Override
    protected void setViewInfo() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setTitleResource(this, R.string.practical_train);
    }

    @Override
    public BaseAdapter createAdapter(List<CourseInfoBean> items) {
        return new CourseListAdapter(this, items);
    }

    @Override
    public void loadPage(int page, int pageSize, ResultCallback<ResultCourseInfoList> callback) {
        // Wraps the base class's ResultCallback; only onBadLine is overridden, to show the network
        // error view.
        CourseRequest.getInstance().getCourseList(this, new ApiCallback<ResultCourseInfoList>(callback) {
            @Override
            public void onBadLine() {
                showNetworkError();
            }
        }, page, pageSize, userId, TAG_ID, false);
    }

    @Override
    public int parseTotal(ResultCourseInfoList result) {
        // Total read straight from result.result.total; a missing result throws
        // NullPointerException.
        return result.result.total;
    }

    @Override
    public void fillItems(List<CourseInfoBean> items, ResultCourseInfoList result) {
        // Rows are appended, so each loaded page adds to the existing items.
        items.addAll(result.result.list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's refresh header takes position 0.
        CourseInfoBean course = items.get(position - 1);
        // Position 1 maps to items[0] because of the header offset.
        Intent intent = new Intent(this, CourseDetailFragmentActivity.class);
        intent.putExtra("title", course.courseName);
        intent.putExtra("courseId", course.courseId);
        // The raw cast lets the list go in as a Serializable extra; it throws ClassCastException
        // if teacherResource is another List type.
        intent.putExtra("teacherResourceList", (ArrayList) course.teacherResource);
        startActivity(intent);
    }
}
