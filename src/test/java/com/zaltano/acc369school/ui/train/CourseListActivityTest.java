/*
 * Signs in as a school account, starts the course list and checks the menu title and each course's
 * name and teacher line. Tapping the second row must start the course detail screen. That screen
 * receives the course's title, its id and its teacher resources as a serializable list.
 */
package com.zaltano.acc369school.ui.train;

import android.content.Intent;
import android.widget.ListView;

import com.zaltano.acc369common.model.bean.CourseInfoBean;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.exam.CourseDetailFragmentActivity;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.ReplacementServer;
import support.SignedIn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.rows;
import static support.Screen.tap;
import static support.Screen.text;
import static support.Screen.texts;

/** The practical-training courses opened from the Me tab, and a course opened from there. */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void listsTrainingCoursesAndOpensOne() {
        // the Me tab shows the row to school accounts ("s"), not to "is" students
        SignedIn.as("school1", 1002, "张三（学校）");
        // The list fills from the server after setup, so rows are read only after the wait below.
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        ListView list = ((BasePullToRefreshListView) activity.findViewById(R.id.plv_list)).getRefreshableView();
        // Two names mark the end of loading; before then the adapter may be empty.
        ReplacementServer.await(() -> texts(list, R.id.tv_name).size() == 2);
        // The menu title lives in the activity's own layout, not in a row, so it is looked up from
        // the decor view.
        assertEquals("实训课程", text(activity.getWindow().getDecorView(), R.id.tv_menu_title));
        assertEquals(asList("出纳岗位实训", "财务报表编制实训"), texts(list, R.id.tv_name));
        // A course with several teachers shows them joined in one line after the label.
        assertEquals(asList("讲师：陈老师", "讲师：周老师、刘老师"), texts(list, R.id.tv_teacher));

        // Row index 1 is the second course.
        tap(list, rows(list).get(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("财务报表编制实训", started.getStringExtra("title"));
        assertEquals("ct102", started.getStringExtra("courseId"));
        // The teachers travel as a serializable extra, so the list is cast back before its first
        // entry's name is checked.
        List<?> teachers = (List<?>) started.getSerializableExtra("teacherResourceList");
        assertEquals("周老师", ((CourseInfoBean.TeacherResource) teachers.get(0)).name);
    }
}
