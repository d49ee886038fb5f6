/*
 * Signs in as a student, starts the statistics screen with no extras, and checks that the first
 * tab lists results for the default subject. It then checks the results for another subject picked
 * from the title bar. Tapping a homework row must start the paper screen in analysis mode,
 * carrying that row's ids. Switching the tab host to its second tab shows the exam list with its
 * rank. Every read of a list goes through the private list helper, which finds a tab's fragment by
 * its tag ("0" or "1") and waits for the fragment's view first.
 */
package com.zaltano.acc369school.ui.statistics;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.paper.JobPaperActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.choose;
import static support.Screen.rows;
import static support.Screen.tap;
import static support.Screen.text;
import static support.Screen.texts;

/** A student's homework and exam results of the chosen subject, and a result's analysis opened. */
@RunWith(RobolectricTestRunner.class)
public class StudentStatisticsActivityTest {

    /**
     * Each test runs against this rule's replacement server; the sign-in state, the paper lists
     * and the ranks all come from it.
     */
    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void showsRankedResultsOfTheChosenSubjectAndOpensOne() {
        SignedIn.as("student2", 1003, "李四");
        // as MeFragment starts it: no extras
        StudentStatisticsActivity activity = Robolectric.buildActivity(StudentStatisticsActivity.class).setup().get();
        // Loading is asynchronous, so the test waits until the first tab shows its single paper
        // before checking that the title bar names the default subject.
        ReplacementServer.await(() -> texts(list(activity, "0"), R.id.tv_paper_name).equals(asList("资产练习")));
        assertEquals("初级会计实务", text(activity.findViewById(R.id.tb_choice), R.id.tv_title));

        // Choosing a subject in the title bar reloads tab "0"; the list is fetched after the
        // choice and awaited until it holds the two homework papers.
        choose(activity.findViewById(R.id.ll_title), "基础会计");
        ListView homework = list(activity, "0");
        ReplacementServer.await(() -> texts(homework, R.id.tv_paper_name).equals(asList("第二周作业", "第一周作业")));
        assertEquals(asList("排名: 1", "排名: 1"), texts(homework, R.id.tv_rank));
        List<View> rows = rows(homework);
        assertEquals("12分", text(rows.get(0), R.id.tv_object_score));
        // The first row is expected to show its annotation marker.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tv_annotation_state).getVisibility());
        // Only the format of the start time is checked: the label followed by yyyy-MM-dd HH:mm.
        assertTrue(text(rows.get(1), R.id.tv_start_time).matches("开始日期：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        tap(homework, rows.get(0));
        // The intent must carry the row's job and card ids, an empty paper id, the chosen
        // subject's id 101, use "h" and analysis shown.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobPaperActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("j2", started.getStringExtra("jobId"));
        assertEquals("", started.getStringExtra("paperId"));
        assertEquals("c7", started.getStringExtra("cardId"));
        assertEquals(101, started.getIntExtra("subjectId", 0));
        assertEquals("h", started.getStringExtra("useFor"));
        assertTrue(started.getBooleanExtra("isShowAnalysis", false));

        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // FragmentTabHost adds the second tab's fragment only when that tab is shown, so this read
        // relies on list waiting for tag "1".
        ReplacementServer.await(() -> texts(list(activity, "1"), R.id.tv_paper_name).equals(asList("期中考试")));
        assertEquals(asList("排名: 2"), texts(list(activity, "1"), R.id.tv_rank));
    }

    /**
     * Returns the ListView inside the pull-to-refresh view of the tab fragment tagged tab, waiting
     * until that fragment exists.
     */
    private static ListView list(StudentStatisticsActivity activity, String tab) {
        // Both the fragment and its view are checked, since a tab fragment can be added before its
        // view exists and getView() would then return null.
        ReplacementServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tab) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tab).getView() != null);
        View root = activity.getSupportFragmentManager().findFragmentByTag(tab).getView();
        // The pull-to-refresh widget wraps the real ListView, and the rows are read from the
        // wrapped ListView.
        return ((BasePullToRefreshListView) root.findViewById(R.id.plv_list)).getRefreshableView();
    }
}
