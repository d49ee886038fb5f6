/*
 * Robolectric tests of the certificate tab for a school account, with fragments hosted through
 * Screen.host. One test reads the title, the tab names and each tab's course names. It then picks
 * another tag from the title menu, checks that the tab host switches to that tag's tabs, and
 * checks that a new fragment opens on the chosen tag. Another test makes the tag request fail and
 * checks the error view before and after a retry. The last shrinks BaseCourseFragment.PAGE_SIZE to
 * one, walks the course pages with pull-up, and then empties the list with pull-down.
 */
package com.zaltano.acc369school.ui.exam;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabWidget;

import com.zaltano.acc369school.R;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import support.ReplacementServer;
import support.SignedIn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static support.Screen.choose;
import static support.Screen.host;
import static support.Screen.text;
import static support.Screen.texts;

/** The certificate tab's tag menu, the sub-course tabs of the chosen tag, the choice kept; a failed menu, the course pages. */
@RunWith(RobolectricTestRunner.class)
public class ExamCertFragmentTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void showsTabsOfTheChosenTagAndKeepsTheChoice() {
        SignedIn.as("school1", 1002, "张三（学校）");
        ExamCertFragment fragment = new ExamCertFragment();
        host(fragment);
        View root = fragment.getView();
        FragmentTabHost tabs = root.findViewById(android.R.id.tabhost);
        // The tab host stays hidden until the tag list is back, so its visibility marks the end of
        // loading.
        ReplacementServer.await(() -> tabs.getVisibility() == View.VISIBLE);
        assertEquals("初级会计职称", text(root, R.id.tv_title));
        assertEquals(asList("题库练习", "视频课程"), tabNames(tabs));
        // courses() waits for the child fragment tagged with the tab id and for its list to fill
        // before reading names.
        assertEquals(asList("初级会计实务题库", "经济法基础题库"), courses(fragment, "cert_junior_exam"));

        choose(root.findViewById(R.id.ll_title), "经济法");
        assertEquals("经济法", text(root, R.id.tv_title));
        // Picking a tag switches the tab host to a tab tagged with that tag's id.
        assertEquals("cert_law_exam", tabs.getCurrentTabTag());
        assertEquals(asList("题库练习", "视频课程"), tabNames(tabs));
        assertEquals(asList("经济法基础题库"), courses(fragment, "cert_law_exam"));
        // the tag on show picked again
        choose(root.findViewById(R.id.ll_title), "经济法");
        assertEquals(asList("经济法基础题库"), courses(fragment, "cert_law_exam"));

        // A new fragment opens on the last choice, so the choice outlives the fragment that made
        // it.
        ExamCertFragment again = new ExamCertFragment();
        host(again);
        ReplacementServer.await(() -> text(again.getView(), R.id.tv_title).equals("经济法"));
    }

    @Test
    public void failedTagListShowsTheErrorViewAndItsRetry() throws Exception {
        SignedIn.as("school1", 1002, "张三（学校）");
        // the server refuses this device's session
        replacement.loginElsewhere("school1", "school123");
        ExamCertFragment fragment = new ExamCertFragment();
        host(fragment);
        View error = fragment.getView().findViewById(R.id.ll_error);
        ReplacementServer.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，请重试", text(error, R.id.tv_error));

        // nobody listens at the proxy's port: the retry ends in the error view again
        replacement.noOneListens();
        // The same error view serves both the refused session and the unreachable server, so the
        // retry is checked against it again.
        error.findViewById(R.id.btn_retry).performClick();
        ReplacementServer.await(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void coursesLoadPageByPageAndAnEmptyReplyEmptiesTheList() throws Exception {
        SignedIn.as("school1", 1002, "张三（学校）");
        // The static page size is shared by every course fragment, so it is saved here and
        // restored in finally; otherwise later tests would run with pages of one.
        int pageSize = BaseCourseFragment.PAGE_SIZE;
        // With one course per page, the two video courses take two pulls: the first page shows 1
        // name, the next pull up shows 2, and a third pull up gives the no-more-data toast.
        BaseCourseFragment.PAGE_SIZE = 1;
        try {
            SubCourseFragment videos = new SubCourseFragment();
            Bundle args = new Bundle();
            args.putString("tagId", "cert_junior_video");
            videos.setArguments(args);
            host(videos);
            ListView list = ((BasePullToRefreshListView) videos.getView().findViewById(R.id.plv_list)).getRefreshableView();
            ReplacementServer.await(() -> texts(list, R.id.tv_name).equals(asList("初级会计实务精讲")));
            // The pull-up handler is called directly, with null in place of the pull-to-refresh
            // view.
            videos.onPullUpToRefresh(null);
            ReplacementServer.await(() -> texts(list, R.id.tv_name).equals(asList("初级会计实务精讲", "经济法基础精讲")));
            videos.onPullUpToRefresh(null);
            assertEquals("无更多的数据...", ShadowToast.getTextOfLatestToast());

            // the server now has no course under the tag
            replacement.answerEveryRequestWith(200, "{\"result\": {\"total\": 0, \"list\": []}}");
            // Pull-down starts again from the first page, so the empty reply clears both rows
            // shown and brings up the empty text.
            videos.onPullDownToRefresh(null);
            ReplacementServer.await(() -> videos.getView().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
            assertEquals(Collections.emptyList(), texts(list, R.id.tv_name));
            assertEquals("还没相关内容噢~", text(videos.getView(), R.id.tv_empty));
        } finally {
            BaseCourseFragment.PAGE_SIZE = pageSize;
        }
    }

    /**
     * Reads each tab view's label in order, so tab sets can be compared as lists.
     */
    private static List<String> tabNames(FragmentTabHost tabs) {
        TabWidget widget = tabs.getTabWidget();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < widget.getTabCount(); i++) {
            names.add(text(widget.getChildTabViewAt(i), R.id.tv_tab_item));
        }
        return names;
    }

    /** The course names the tab shows once they have loaded. */
    private static List<String> courses(ExamCertFragment fragment, String tab) {
        // The child fragment and its view appear only after the tab switch, so both are waited for
        // before the list is looked up.
        ReplacementServer.await(() -> fragment.getChildFragmentManager().findFragmentByTag(tab) != null
                && fragment.getChildFragmentManager().findFragmentByTag(tab).getView() != null);
        ExpandableListView list = fragment.getChildFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.elv_list);
        ReplacementServer.await(() -> !texts(list, R.id.tv_subject_name).isEmpty());
        return texts(list, R.id.tv_subject_name);
    }
}
