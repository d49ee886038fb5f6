/*
 * Hosts a course's catalog and teacher-introduction tabs through the multi-fragment base class.
 * initParams reads the course id and the teacher list from the intent. createFragmentArgs passes
 * both values to every tab, so each fragment reads only the keys it needs. The fragment classes
 * and titles are paired by index.
 */
package com.zaltano.acc369school.ui.exam;

import android.os.Bundle;

import com.zaltano.acc369common.model.bean.CourseInfoBean;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.base.BaseMultiFragmentActivity;

import java.util.ArrayList;

public class CourseDetailFragmentActivity extends BaseMultiFragmentActivity {
    protected String courseId;
    protected ArrayList<CourseInfoBean.TeacherResource> teacherResources;

    @Override
    protected void initParams() {
        super.initParams();
        courseId = getIntent().getStringExtra("courseId");
        // This is an unchecked cast, and the value is null when the extra is absent; that null is
        // forwarded to the teacher tab.
        teacherResources = (ArrayList<CourseInfoBean.TeacherResource>)getIntent().getSerializableExtra("teacherResourceList");
    }

    @Override
    protected Class[] getFragmentClasses() {
        // The order must match getTitles, with index 0 the catalog and index 1 the teachers.
        Class[] classes = {
                CourseCatalogFragment.class,
                TeacherIntroduceFragment.class};
        return classes;
    }

    @Override
    protected String[] getTitles() {
        String[] titles = {
                getResources().getString(R.string.course_catalog),
                getResources().getString(R.string.teacher_introduce)
        };
        return titles;
    }

    @Override
    protected Bundle createFragmentArgs(int pos) {
        // pos is ignored, and the keys match those read by CourseCatalogFragment and
        // TeacherIntroduceFragment.
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putSerializable("teacherResourceList",teacherResources);
        return bundle;
    }
}
