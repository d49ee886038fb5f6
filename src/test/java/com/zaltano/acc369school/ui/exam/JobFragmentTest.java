/*
 * A Robolectric test of the homework tab for a student. It hosts JobFragment and checks the five
 * rows' names, state labels and time formats. It then sends the paper-result broadcast for one job
 * twice, moving that row's label first to continue and then to view result. It applies each of the
 * three filter menus. Last, it removes the active network so that a filter change shows the error
 * view, restores the network, and uses the retry button to load the five rows again.
 */
package com.zaltano.acc369school.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.zaltano.acc369school.R;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import support.ReplacementServer;
import support.SignedIn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.choose;
import static support.Screen.host;
import static support.Screen.rows;
import static support.Screen.text;
import static support.Screen.texts;

/** The homework tab, a row following its paper's result, the three filters, a reload after the network came back. */
@RunWith(RobolectricTestRunner.class)
public class JobFragmentTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void filtersHomeworkAndLoadsAgainAfterOffline() {
        SignedIn.as("student1", 1001, "张三");
        JobFragment fragment = new JobFragment();
        host(fragment);
        View root = fragment.getView();
        ListView list = ((BasePullToRefreshListView) root.findViewById(R.id.plv_list)).getRefreshableView();
        ReplacementServer.await(() -> texts(list, R.id.tv_paper_name).size() == 5);
        assertEquals("作业", text(root, R.id.tv_menu_title));
        assertEquals(asList("第三周作业", "资产练习", "第二周作业", "第一周作业", "财务管理作业"), texts(list, R.id.tv_paper_name));
        assertEquals(asList("未开始", "开始答题", "继续答题", "已结束", "查看结果"), texts(list, R.id.tv_desc));
        View first = rows(list).get(0);
        // The publish and time texts depend on dates, so only their shape is matched: a four-digit
        // year, two-digit month, day, hour and minute.
        assertTrue(text(first, R.id.tv_teacher).matches("陈老师   \\d\\d月\\d\\d日发布"));
        assertTrue(text(first, R.id.tv_start_time).matches("开始时间：\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
        assertTrue(text(first, R.id.tv_datetime).matches("结束时间：\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));

        // a paper screen reports a save, then a hand-in, of 资产练习 (j3)
        Intent result = new Intent("com.zaltano.appcommon.ui.paper.DO_PAPER_RESULT").putExtra("jobId", "j3");
        // The same intent is sent twice, with isSubmitPaper changed in between: a save keeps the
        // row in progress, and a hand-in turns it into a result row.
        RuntimeEnvironment.getApplication().sendBroadcast(result.putExtra("isSubmitPaper", false));
        // Index 1 is the j3 row, in the list order checked above.
        ReplacementServer.await(() -> texts(list, R.id.tv_desc).get(1).equals("继续答题"));
        RuntimeEnvironment.getApplication().sendBroadcast(result.putExtra("isSubmitPaper", true));
        ReplacementServer.await(() -> texts(list, R.id.tv_desc).get(1).equals("查看结果"));

        choose(root.findViewById(R.id.ll_filter_one), "考证课程");
        ReplacementServer.await(() -> texts(list, R.id.tv_paper_name).equals(asList("资产练习")));
        assertEquals("考证课程", text(root, R.id.tv_filter_one));
        choose(root.findViewById(R.id.ll_filter_two), "财务管理");
        ReplacementServer.await(() -> texts(list, R.id.tv_paper_name).equals(asList("财务管理作业")));
        // After a choice in the second filter, the first filter shows its prompt text again and
        // the list holds only that course's homework.
        assertEquals("课程类型", text(root, R.id.tv_filter_one));
        choose(root.findViewById(R.id.ll_filter_three), "已结束");
        // The ended filter gives two rows from different courses, so the course picked before no
        // longer limits the list.
        ReplacementServer.await(() -> texts(list, R.id.tv_paper_name).equals(asList("第一周作业", "财务管理作业")));

        // offline: the error view instead of a request; back online, its button loads the list
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // The current network info is kept so it can be put back after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        choose(root.findViewById(R.id.ll_filter_one), "全部");
        View error = root.findViewById(R.id.ll_error);
        // Checked without a wait, so the filter change sets the error view at once when there is
        // no network.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络不可用，请检查网络", text(root, R.id.tv_error));
        network.setActiveNetworkInfo(online);
        // Retry reloads with the filter just chosen, all, so the full five rows return and the
        // error view hides.
        root.findViewById(R.id.btn_retry).performClick();
        ReplacementServer.await(() -> texts(list, R.id.tv_paper_name).size() == 5);
        assertEquals(View.GONE, error.getVisibility());
    }
}
