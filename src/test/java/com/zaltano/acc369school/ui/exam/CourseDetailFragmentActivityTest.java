/*
 * A Robolectric test of the course detail screen, built from an intent carrying a title, a course
 * id and a teacher list. It waits for the catalog to load into the pull-to-refresh expandable list
 * and taps the second lesson of the first chapter. It checks that a DialogVideo found under the
 * tag CourseCatalogFragment plays that lesson's video path. It then dismisses the dialog, switches
 * to the second tab, and checks that the teacher list shows the two teachers passed in the intent.
 */
package com.zaltano.acc369school.ui.exam;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltano.acc369common.model.bean.CourseInfoBean;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.dialog.DialogVideo;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import support.ReplacementServer;
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A course's video catalog and teachers, and a lesson played. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailFragmentActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void showsCatalogTeachersAndPlaysVideo() {
        SignedIn.as("student1", 1001, "张三");
        ArrayList<CourseInfoBean.TeacherResource> teachers = new ArrayList<CourseInfoBean.TeacherResource>();
        // Two teachers are built, so the teacher tab's count of 2 and the name at index 1 can be
        // checked against the intent data.
        for (String name : new String[]{"刘老师", "王老师"}) {
            CourseInfoBean.TeacherResource teacher = new CourseInfoBean.TeacherResource();
            teacher.name = name;
            teacher.intro = "会计讲师";
            teacher.url = "http://service.example/img/t1.png";
            teachers.add(teacher);
        }
        // as BaseCourseFragment opens it for a course row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailFragmentActivity.class)
                .putExtra("title", "初级会计实务精讲").putExtra("courseId", "cv201")
                .putExtra("teacherResourceList", teachers);
        CourseDetailFragmentActivity activity = Robolectric.buildActivity(CourseDetailFragmentActivity.class, intent)
                .setup().get();
        assertEquals("初级会计实务精讲", ((TextView) activity.findViewById(R.id.tv_menu_title)).getText().toString());

        ExpandableListView catalog = ((BasePullToRefreshExpandableListView) activity.findViewById(R.id.elv_list))
                .getRefreshableView();
        // The adapter is set only after the catalog has loaded, so the wait covers both a null
        // adapter and zero groups.
        ReplacementServer.await(() -> catalog.getExpandableListAdapter() != null
                && catalog.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(2, catalog.getExpandableListAdapter().getGroupCount());
        catalog.expandGroup(0);
        // Child 1 of group 0 gets a flat position only once the group is expanded, which is why
        // expandGroup comes first.
        catalog.performItemClick(null, catalog.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);

        ReplacementServer.await(() -> activity.getFragmentManager().findFragmentByTag("CourseCatalogFragment") != null);
        DialogVideo dialog = (DialogVideo) activity.getFragmentManager().findFragmentByTag("CourseCatalogFragment");
        VideoView player = dialog.getDialog().findViewById(R.id.uvv_video_explain);
        // The video path can be set later than the dialog appears, so it is waited for before it
        // is compared.
        ReplacementServer.await(() -> shadowOf(player).getVideoPath() != null);
        assertEquals("http://service.example/media/v2012.mp4", shadowOf(player).getVideoPath());

        dialog.dismiss();
        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ReplacementServer.await(() -> true);
        ListView list = activity.findViewById(R.id.lv_list);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is the second teacher built above, in the order they went into the intent.
        assertEquals("王老师", ((CourseInfoBean.TeacherResource) list.getAdapter().getItem(1)).name);
    }
}
