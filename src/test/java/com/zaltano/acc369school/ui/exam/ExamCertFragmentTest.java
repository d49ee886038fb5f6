package com.zaltano.acc369school.ui.exam;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TabWidget;

import com.zaltano.acc369school.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import support.ReplacementServer;
import support.SignedIn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static support.Screen.choose;
import static support.Screen.host;
import static support.Screen.text;
import static support.Screen.texts;

/** J17: the certificate tab's tag menu, the sub-course tabs of the chosen tag, the choice kept. */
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
        ReplacementServer.await(() -> tabs.getVisibility() == View.VISIBLE);
        assertEquals("初级会计职称", text(root, R.id.tv_title));
        assertEquals(asList("题库练习", "视频课程"), tabNames(tabs));
        assertEquals(asList("初级会计实务题库", "经济法基础题库"), courses(fragment, "cert_junior_exam"));

        choose(root.findViewById(R.id.ll_title), "经济法");
        assertEquals("经济法", text(root, R.id.tv_title));
        assertEquals("cert_law_exam", tabs.getCurrentTabTag());
        assertEquals(asList("题库练习", "视频课程"), tabNames(tabs));
        assertEquals(asList("经济法基础题库"), courses(fragment, "cert_law_exam"));

        ExamCertFragment again = new ExamCertFragment();
        host(again);
        ReplacementServer.await(() -> text(again.getView(), R.id.tv_title).equals("经济法"));
    }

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
        ReplacementServer.await(() -> fragment.getChildFragmentManager().findFragmentByTag(tab) != null
                && fragment.getChildFragmentManager().findFragmentByTag(tab).getView() != null);
        ExpandableListView list = fragment.getChildFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.elv_list);
        ReplacementServer.await(() -> !texts(list, R.id.tv_subject_name).isEmpty());
        return texts(list, R.id.tv_subject_name);
    }
}
