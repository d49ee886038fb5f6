package com.zaltano.acc369school.ui.train;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J38: the practical-training courses opened from the Me tab, and a course opened from there. */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void listsTrainingCoursesAndOpensOne() {
        // the row is shown to school accounts ("s"), not to "is" students
        SignedIn.as("school1", 1002, "张三（学校）");
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
        ListView list = ((BasePullToRefreshListView) activity.findViewById(R.id.plv_list)).getRefreshableView();
        ReplacementServer.await(() -> list.getAdapter().getCount() == 4); // two courses between the refresh header and footer
        assertEquals("实训课程", ((TextView) activity.findViewById(R.id.tv_menu_title)).getText().toString());

        list.layout(0, 0, 480, 2000);
        assertEquals("出纳岗位实训", text(list, 1, R.id.tv_name));
        assertEquals("讲师：周老师、刘老师", text(list, 2, R.id.tv_teacher));

        list.performItemClick(list.getChildAt(2), 2, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("财务报表编制实训", started.getStringExtra("title"));
        assertEquals("ct102", started.getStringExtra("courseId"));
        List<?> teachers = (List<?>) started.getSerializableExtra("teacherResourceList");
        assertEquals("周老师", ((CourseInfoBean.TeacherResource) teachers.get(0)).name);
    }

    static String text(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }
}
