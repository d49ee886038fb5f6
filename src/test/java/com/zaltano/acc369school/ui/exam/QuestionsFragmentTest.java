/*
 * Drives the exercise tab end to end: it signs in a school user, hosts a QuestionsFragment, and
 * waits for the subject and module rows to arrive. It checks the per-module completion figures,
 * then taps a module and inspects the Intent it starts. A second part hosts a SubCourseFragment
 * with a tag argument, waits for its course list, taps a course and checks the title, id and
 * teacher list passed on. Both parts read from the ReplacementServer rule, so every assertion on
 * list content runs only after an await has seen the rows.
 */
package com.zaltano.acc369school.ui.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zaltano.acc369common.model.bean.CourseInfoBean;
import com.zaltano.acc369school.R;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.ReplacementServer;
import support.SignedIn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.host;
import static support.Screen.rows;
import static support.Screen.tap;
import static support.Screen.text;
import static support.Screen.texts;

/** The exercise tab's courses and modules, a module opened; a plain course row opened. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsFragmentTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void showsModulesWithResultsAndOpensModulesAndCourses() {
        // The signed-in user decides whose answer records the modules show; the figures asserted
        // below belong to school1.
        SignedIn.as("school1", 1002, "张三（学校）");
        QuestionsFragment fragment = new QuestionsFragment();
        FragmentActivity activity = host(fragment);
        ExpandableListView modules = fragment.getView().findViewById(R.id.elv_list);
        // The list fills only after the server's data comes in, so nothing is asserted until both
        // subject rows are present.
        ReplacementServer.await(() -> texts(modules, R.id.tv_subject_name).size() == 2);
        assertEquals("练习", text(fragment.getView(), R.id.tv_title));
        assertEquals(asList("基础会计", "财务管理"), texts(modules, R.id.tv_subject_name));
        assertEquals(asList("章节重点", "考点冲刺", "考试快递", "上机考试", "章节重点", "考点冲刺", "考试快递", "上机考试"),
                texts(modules, R.id.tv_module_name));
        // what school1 answered in 基础会计: 3 of its 10 chapter questions, 2 right; one sprint paper handed in
        List<View> rows = rows(modules);
        // Row 0 is the subject row, so row 1 is 章节重点 and row 2 is 考点冲刺, as the tap below confirms.
        // Per the comment above, 3 of 10 gives 30% and 2 right of 3 answered gives 66.7%, with one
        // decimal kept.
        assertEquals("完成率: 30%", text(rows.get(1), R.id.tv_desc_one));
        assertEquals("正确率: 66.7%", text(rows.get(1), R.id.tv_desc_two));
        // The sprint module counts papers handed in (1套) and shows an average score instead of
        // percentages.
        assertEquals("完成度: 1套", text(rows.get(2), R.id.tv_desc_one));
        assertEquals("平均分: 6", text(rows.get(2), R.id.tv_desc_two));

        // Tapping a module row starts the paper list for that module; the module's name becomes
        // the title extra.
        tap(modules, rows.get(2));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamPaperListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("考点冲刺", started.getStringExtra("title"));
        // 101 is the id of 基础会计, and the same subject id is used by the paper tests; useFor is
        // asserted as the literal the module passes.
        assertEquals(101, started.getIntExtra("subjectId", 0));
        assertEquals("n", started.getStringExtra("useFor"));

        // a tag of plain courses, as the certificate tab hands it to a sub-course tab
        SubCourseFragment videos = new SubCourseFragment();
        // The fragment reads its course tag from the argument bundle, so the arguments must be set
        // before it is hosted.
        Bundle args = new Bundle();
        args.putString("tagId", "cert_junior_video");
        videos.setArguments(args);
        FragmentActivity second = host(videos);
        // The pull-to-refresh wrapper holds the real ListView; rows and taps go to the view that
        // getRefreshableView returns.
        ListView courses = ((BasePullToRefreshListView) videos.getView().findViewById(R.id.plv_list)).getRefreshableView();
        ReplacementServer.await(() -> texts(courses, R.id.tv_name).size() == 2);
        assertEquals(asList("初级会计实务精讲", "经济法基础精讲"), texts(courses, R.id.tv_name));
        tap(courses, rows(courses).get(1));
        started = shadowOf(second).getNextStartedActivity();
        assertEquals(CourseDetailFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("经济法基础精讲", started.getStringExtra("title"));
        assertEquals("cv202", started.getStringExtra("courseId"));
        // The teacher list travels as a Serializable extra, so it is cast back to a List and read
        // by index; index 1 is the second teacher.
        List<?> teachers = (List<?>) started.getSerializableExtra("teacherResourceList");
        assertEquals("孙老师", ((CourseInfoBean.TeacherResource) teachers.get(1)).name);
    }
}
