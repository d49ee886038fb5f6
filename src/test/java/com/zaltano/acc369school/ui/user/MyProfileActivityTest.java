/*
 * Opens the profile screen for a signed-in "is" student and covers logout, unbinding and rebinding
 * a school account, and the version check. Unbinding sends a broadcast. Binding happens on a
 * separate screen started for a result. The test returns result code 201 to the profile by hand,
 * and the profile then reloads the bound account. The version check depends on
 * MyApplication.appVersion, which the test sets before each tap.
 */
package com.zaltano.acc369school.ui.user;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.MyApplication;
import com.zaltano.acc369school.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.prefs.UserManager;
import support.ReplacementServer;
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.answerDialog;
import static support.Screen.nextScreen;
import static support.Screen.type;

/** The profile screen's logout, school-account binding and version check. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    /**
     * Set up fresh before each test.
     */
    private MyProfileActivity profile;

    @Before
    public void open() {
        SignedIn.as("student1", 1001, "张三");
        UserManager.getInstance().setUserType("is");
        UserManager.getInstance().setUserSno("20240001");
        profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
    }

    @Test
    public void logsOut() {
        assertEquals("张三", text(R.id.tv_name));
        assertEquals("20240001", text(R.id.tv_num));
        // Logout asks for confirmation, and only a confirmed dialog leads to the login screen.
        profile.findViewById(R.id.ll_logout).performClick();
        answerDialog(true);
        assertEquals(LoginActivity.class.getName(), nextScreen(profile));
        // Logging out leaves the token and the user id as empty strings, not null.
        assertEquals("", UserManager.getInstance().getToken());
        assertEquals("", UserManager.getInstance().getUserId());
    }

    @Test
    public void unbindsThenBindsSchoolAccount() {
        ReplacementServer.await(() -> text(R.id.tv_bind_account).equals("张三（学校）"));
        // Unbinding also asks for confirmation before calling the server.
        profile.findViewById(R.id.tv_unbind).performClick();
        answerDialog(true);
        ReplacementServer.await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未绑定", text(R.id.tv_bind_account));
        Intent unbound = shadowOf(profile.getApplication()).getBroadcastIntents().get(0);
        // The default of true makes the check fail if the extra is missing, so the broadcast must
        // carry false explicitly.
        assertEquals(false, unbound.getBooleanExtra("isBinded", true));

        profile.findViewById(R.id.ll_bind_school).performClick();
        // Binding is started for a result, so the intent is taken from the started-for-result
        // record.
        Intent open = shadowOf(profile).getNextStartedActivityForResult().intent;
        BindSchoolActivity bind = Robolectric.buildActivity(BindSchoolActivity.class, open).setup().get();
        type(bind, R.id.et_first, "school1");
        type(bind, R.id.et_second, "school123");
        bind.findViewById(R.id.btn_confirm).performClick();
        ReplacementServer.await(bind::isFinishing);
        // A successful bind finishes the screen with result code 201.
        assertEquals(201, shadowOf(bind).getResultCode());

        // Robolectric does not return the result on its own, so the test hands 201 back to the
        // profile, which then reloads the binding.
        shadowOf(profile).receiveResult(open, 201, null);
        ReplacementServer.await(() -> text(R.id.tv_bind_account).equals("张三（学校）"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_unbind).getVisibility());
    }

    @Test
    public void checksVersionOnRequest() {
        // With 2.1.0 the server reports that no newer version exists.
        MyApplication.appVersion = "2.1.0";
        profile.findViewById(R.id.ll_check_version).performClick();
        ReplacementServer.await(() -> "当前版本为最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // With 1.6.0 a newer version exists, and the screen shows a dialog fragment tagged
        // DialogUpgradeVersion whose message holds the release notes.
        MyApplication.appVersion = "1.6.0";
        profile.findViewById(R.id.ll_check_version).performClick();
        ReplacementServer.await(() -> profile.getFragmentManager().findFragmentByTag("DialogUpgradeVersion") != null);
        AlertDialog upgrade = (AlertDialog) ((DialogFragment) profile.getFragmentManager()
                .findFragmentByTag("DialogUpgradeVersion")).getDialog();
        assertTrue(shadowOf(upgrade).getMessage().toString().contains("新增错题本"));
    }

    /**
     * Reads the text of a TextView found in the profile screen.
     */
    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
