/*
 * Binds each course row to its name and a teacher line, formatting course_teachers with the
 * teacher names joined by 、.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.CourseInfoBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.acc369school.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of courses showing the course name and its teachers' names.
 */
public class CourseListAdapter extends BaseListAdapter<CourseInfoBean> {

    public CourseListAdapter(Context context, List<CourseInfoBean> data) {
        this.context = context;
        this.data = data;
        // The inflater comes from the context's system service, so the context must be non-null.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the row keeps its layout params.
            convertView = inflater.inflate(R.layout.adapter_course_list_item, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvTeacher = (TextView) convertView.findViewById(R.id.tv_teacher);

        CourseInfoBean course = data.get(position);
        tvName.setText(course.courseName);
        // A null teacherResource is treated like an empty one.
        List<String> names = new ArrayList<String>();
        if (course.teacherResource != null) {
            for (CourseInfoBean.TeacherResource teacher : course.teacherResource) {
                names.add(teacher.name);
            }
        }
        // A course without teachers shows no teacher line.
        tvTeacher.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
        // Text is set even when the line is hidden; e.g. two teachers give their names joined as
        // A、B in the format argument, and no teachers give an empty argument.
        tvTeacher.setText(context.getString(R.string.course_teachers, TextUtils.join("、", names)));
        return convertView;
    }
}
