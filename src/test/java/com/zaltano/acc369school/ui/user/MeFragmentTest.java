/*
 * Hosts the Me fragment for a signed-in "is" student with a student number and checks the profile
 * fields. The class line and the switch-account row are filled from the server. Confirming the
 * switch makes the app act as the bound school account while keeping its token. Two more tests tap
 * the customer service row and the class row. The service row needs an app that can handle its
 * chat link, and the class row opens the class list.
 */
package com.zaltano.acc369school.ui.user;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.acc369school.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.AccountApi;
import app.prefs.UserManager;
import support.ReplacementServer;
import support.Reply;
import support.Screen;
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.answerDialog;
import static support.Screen.nextScreen;

/** The Me tab, switching to the bound account, customer service and the class list. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    /**
     * Activity that holds the fragment; every view lookup in these tests goes through it.
     */
    private FragmentActivity host;

    /**
     * Runs before each test, so each one starts signed in with type "is" and a fresh fragment.
     */
    @Before
    public void open() {
        SignedIn.as("student1", 1001, "张三");
        UserManager.getInstance().setUserType("is");
        UserManager.getInstance().setUserSno("20240001");
        // as MainActivity hosts it: the last tab
        host = Screen.host(new MeFragment());
    }

    @Test
    public void showsProfileClassesAndSwitchesToBoundAccount() {
        assertEquals("张三", text(R.id.tv_nickname));
        assertEquals("20240001", text(R.id.tv_study_number));
        // The practical-training row is hidden for "is" students.
        assertEquals(View.GONE, host.findViewById(R.id.ll_practical_train).getVisibility());
        // Both classes arrive in one line, joined by a comma.
        ReplacementServer.await(() -> text(R.id.tv_class).equals("2024级会计1班,2024级会计2班"));
        View switchRow = host.findViewById(R.id.ll_switch_account);
        // The switch row appears only once the bound account has been loaded.
        ReplacementServer.await(() -> switchRow.getVisibility() == View.VISIBLE);
        assertEquals("切换到学校账号", text(R.id.tv_switch_account));

        switchRow.performClick();
        // answerDialog(true) confirms the dialog the switch row opens.
        answerDialog(true);
        ReplacementServer.await(() -> UserManager.getInstance().getNickname().equals("张三（学校）"));
        assertEquals("s", UserManager.getInstance().getUserType());
        // the app keeps its token: requests carrying it now answer as the school account
        Reply<UserInfo> me = new Reply<UserInfo>();
        AccountApi.getInstance().getUserInfo(host, me, UserManager.getInstance().getToken());
        assertEquals(1002, me.await().result.userId);
    }

    @Test
    public void customerServiceNeedsAnAppForTheLink() {
        host.findViewById(R.id.ll_service).performClick();
        // With no app able to open the chat link, tapping the row only shows a toast.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=123456789&version=1"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "chat.app";
        app.activityInfo.name = "Chat";
        // Registering a handler for that exact chat URI makes the intent resolvable, so the second
        // tap starts a view intent instead.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(chat, app);
        host.findViewById(R.id.ll_service).performClick();
        assertEquals(Intent.ACTION_VIEW, nextScreen(host));
    }

    @Test
    public void classRowListsTheClasses() {
        host.findViewById(R.id.ll_class).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // The class list is built from the intent the row started.
        ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class, open).setup().get();
        ListView list = classes.findViewById(R.id.lv_list);
        ReplacementServer.await(() -> list.getAdapter().getCount() == 2);
        // Each entry shows the class name, four spaces, then the teacher.
        assertEquals("2024级会计1班    陈老师", list.getAdapter().getItem(0));
    }

    /**
     * Reads the text of a TextView found in the host activity.
     */
    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
