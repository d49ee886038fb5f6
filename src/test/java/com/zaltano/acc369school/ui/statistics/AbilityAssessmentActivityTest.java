package com.zaltano.acc369school.ui.statistics;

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

import support.ReplacementServer;
import support.SignedIn;

import static org.junit.Assert.assertEquals;

/** J43–J44: the subject chooser, and each subject's chapter statistics. */
@RunWith(RobolectricTestRunner.class)
public class AbilityAssessmentActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void showsChapterStatisticsOfTheChosenSubject() {
        SignedIn.as("student1", 1001, "张三");
        AbilityAssessmentActivity activity = Robolectric.buildActivity(AbilityAssessmentActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        ReplacementServer.await(() -> chapterName(activity).equals("第一章 资产"));
        assertEquals("初级会计实务", title.getText().toString());
        assertEquals(2, chapters(activity).getGroupCount());
        assertEquals(2, chapters(activity).getChildrenCount(0));

        // the third subject in the chooser: 基础会计
        activity.onItemClick(null, null, 2, 0);
        ReplacementServer.await(() -> chapterName(activity).equals("第一章 总论"));
        assertEquals("基础会计", title.getText().toString());
        assertEquals(2, chapters(activity).getGroupCount());

        // opened again, with the subject list already at hand: the remembered subject loads
        AbilityAssessmentActivity again = Robolectric.buildActivity(AbilityAssessmentActivity.class).setup().get();
        ReplacementServer.await(() -> chapterName(again).equals("第一章 总论"));
    }

    private static ExpandableListAdapter chapters(AbilityAssessmentActivity activity) {
        ExpandableListView list = ((BasePullToRefreshExpandableListView) activity.findViewById(R.id.elv_list))
                .getRefreshableView();
        return list.getExpandableListAdapter();
    }

    private static String chapterName(AbilityAssessmentActivity activity) {
        ExpandableListAdapter chapters = chapters(activity);
        return chapters == null || chapters.getGroupCount() == 0 ? ""
                : ((ChapterStatisticsInfo) chapters.getGroup(0)).chapterName;
    }
}
