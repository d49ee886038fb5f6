/*
 * Checks the ability assessment screen, which loads the subject list, titles itself with the
 * chosen subject and lists that subject's chapter statistics in an expandable list. The first test
 * waits for the default subject's chapters, picks another subject through onItemClick, and reopens
 * the screen to see the chosen subject load again. The second opens with no network so the subject
 * list fails and the error view over the tabs shows, then restores the network and retries. The
 * helpers reach into the view tree: overTabs for the views lying over the tabs, chapters and
 * chapterName for the list's adapter and its first group.
 */
package com.zaltano.acc369school.ui.statistics;

import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ChapterStatisticsInfo;
import com.zaltano.acc369school.R;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.PaperDriver;
import support.ReplacementServer;
import support.SignedIn;

import static org.junit.Assert.assertEquals;

/** The subject chooser, and each subject's chapter statistics; offline, the retry. */
@RunWith(RobolectricTestRunner.class)
public class AbilityAssessmentActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void showsChapterStatisticsOfTheChosenSubject() {
        // Statistics load for this student; the chapter names expected below come from that
        // student's data.
        SignedIn.as("student1", 1001, "张三");
        AbilityAssessmentActivity activity = Robolectric.buildActivity(AbilityAssessmentActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // The title and the list fill asynchronously; the first chapter's name marks the moment
        // the default subject has loaded.
        ReplacementServer.await(() -> chapterName(activity).equals("第一章 资产"));
        assertEquals("初级会计实务", title.getText().toString());
        assertEquals(2, chapters(activity).getGroupCount());
        // Group 0, 第一章 资产, has two sections under it.
        assertEquals(2, chapters(activity).getChildrenCount(0));
        // nothing lies over the tabs
        for (int i = 1; i < overTabs(activity).getChildCount(); i++) {
            assertEquals(View.GONE, overTabs(activity).getChildAt(i).getVisibility());
        }

        // the third subject in the chooser: 基础会计
        activity.onItemClick(null, null, 2, 0);
        ReplacementServer.await(() -> chapterName(activity).equals("第一章 总论"));
        assertEquals("基础会计", title.getText().toString());
        assertEquals(2, chapters(activity).getGroupCount());

        // opened again, with the subject list already at hand: the remembered subject loads
        AbilityAssessmentActivity again = Robolectric.buildActivity(AbilityAssessmentActivity.class).setup().get();
        ReplacementServer.await(() -> chapterName(again).equals("第一章 总论"));
    }

    @Test
    public void openedOfflineWithoutSubjectsOffersRetry() {
        SignedIn.as("student1", 1001, "张三");
        // Returns the connection in place before, kept so it can be restored for the retry.
        NetworkInfo online = PaperDriver.network(RuntimeEnvironment.getApplication(), null);
        AbilityAssessmentActivity activity = Robolectric.buildActivity(AbilityAssessmentActivity.class).setup().get();
        View error = overTabs(activity).getChildAt(1);
        // Lets pending work run once; with no network, no subject list arrives and the error view
        // appears.
        ReplacementServer.await(() -> true);
        assertEquals(View.VISIBLE, error.getVisibility());

        // The network is put back before the retry tap, so the retry finds it online and loads the
        // first subject.
        PaperDriver.network(activity, online);
        error.findViewById(R.id.btn_retry).performClick();
        ReplacementServer.await(() -> chapterName(activity).equals("第一章 资产"));
        assertEquals("初级会计实务", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The frame of the tabs and the screen's own views over them. */
    private static ViewGroup overTabs(AbilityAssessmentActivity activity) {
        // The tab host's parent frame, whose children after the first are the views laid over the
        // tabs.
        return (ViewGroup) activity.findViewById(android.R.id.tabhost).getParent();
    }

    private static ExpandableListAdapter chapters(AbilityAssessmentActivity activity) {
        ExpandableListView list = ((BasePullToRefreshExpandableListView) activity.findViewById(R.id.elv_list))
                .getRefreshableView();
        // null until the screen has set an adapter, which chapterName allows for.
        return list.getExpandableListAdapter();
    }

    private static String chapterName(AbilityAssessmentActivity activity) {
        ExpandableListAdapter chapters = chapters(activity);
        // Returns "" while there is no adapter or no group, so it can be polled from the first
        // moment without failing.
        return chapters == null || chapters.getGroupCount() == 0 ? ""
                : ((ChapterStatisticsInfo) chapters.getGroup(0)).chapterName;
    }
}
