/*
 * A Robolectric test of the exam tab for a student. It hosts ExamFragment, waits for three exam
 * rows, checks their names and state labels, and taps two of them. The exam not yet begun shows a
 * toast and starts nothing. The begun exam starts JobPaperActivity with the paper's extras.
 */
package com.zaltano.acc369school.ui.exam;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.paper.JobPaperActivity;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.ReplacementServer;
import support.SignedIn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.host;
import static support.Screen.rows;
import static support.Screen.tap;
import static support.Screen.texts;

/** The exam tab; an exam not begun only says so, a begun one opens its paper. */
@RunWith(RobolectricTestRunner.class)
public class ExamFragmentTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void opensBegunExamsOnly() {
        SignedIn.as("student1", 1001, "张三");
        ExamFragment fragment = new ExamFragment();
        FragmentActivity activity = host(fragment);
        ListView list = ((BasePullToRefreshListView) fragment.getView().findViewById(R.id.plv_list)).getRefreshableView();
        // Three rows mark the end of the load, and names are read in the order the list shows
        // them.
        ReplacementServer.await(() -> texts(list, R.id.tv_paper_name).size() == 3);
        assertEquals(asList("期末考试", "单元测验", "期中考试"), texts(list, R.id.tv_paper_name));
        assertEquals(asList("未开始", "开始考试", "查看结果"), texts(list, R.id.tv_desc));

        tap(list, rows(list).get(0));
        assertEquals("考试尚未开始", ShadowToast.getTextOfLatestToast());
        // The toast is the only effect; no screen was queued.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(list, rows(list).get(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobPaperActivity.class.getName(), started.getComponent().getClassName());
        // Each default passed to the getters differs from the expected value, so a missing extra
        // fails its check rather than passing by chance.
        assertEquals(6, started.getIntExtra("paperType", 0));
        assertEquals(201, started.getIntExtra("subjectId", 0));
        assertEquals("e2", started.getStringExtra("jobId"));
        assertEquals("pe2", started.getStringExtra("paperId"));
        assertEquals("", started.getStringExtra("cardId"));
        assertEquals("单元测验", started.getStringExtra("paperName"));
        assertEquals("e", started.getStringExtra("useFor"));
        // With a default of true, this passes only when the extra is present and false.
        assertFalse(started.getBooleanExtra("isShowAnalysis", true));
    }
}
