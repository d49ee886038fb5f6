/*
 * Covers the login screen: the button state, wrong and right passwords, the redirect for an
 * account that has no mobile, and the dropdown of earlier accounts. A right password opens the
 * main screen, finishes login and stores the token, id and nickname the server returns. Earlier
 * accounts come from AccountStore, filled before the activity starts so the screen can read them
 * on creation.
 */
package com.zaltano.acc369school.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.prefs.AccountStore;
import app.prefs.UserManager;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.nextScreen;
import static support.Screen.type;

/** Logging in, and picking an account that logged in before. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void rightPasswordOpensMainAndKeepsTheLogin() {
        // Each test starts from a fresh screen with no one signed in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_username, "student1");
        // With only the username typed, the login button stays disabled.
        assertFalse(button.isEnabled());
        type(login, R.id.et_password, "wrong1");
        button.performClick();
        // A wrong password answers with an error toast, and the screen stays open for another try.
        ReplacementServer.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "abc123");
        button.performClick();
        // nextScreen reads the screen that was started; login must also finish itself.
        assertEquals(MainActivity.class.getName(), nextScreen(login));
        assertTrue(login.isFinishing());
        // The replacement server hands back the username as the token.
        assertEquals("student1", UserManager.getInstance().getToken());
        assertEquals("1001", UserManager.getInstance().getUserId());
        assertEquals("张三", UserManager.getInstance().getNickname());
    }

    /**
     * student3 has no mobile, so a correct login goes to the bind screen instead of the main
     * screen.
     */
    @Test
    public void accountWithoutMobileMustBindOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "student3");
        type(login, R.id.et_password, "abc789");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(BindMobileActivity.class.getName(), nextScreen(login));
    }

    @Test
    public void previousAccountIsPickedFromTheDropdown() {
        // Accounts are saved before the activity starts, because the screen reads them when it is
        // created.
        AccountStore.getInstance().saveAccount(RuntimeEnvironment.getApplication(), "student2");
        AccountStore.getInstance().saveAccount(RuntimeEnvironment.getApplication(), "student1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.et_username);
        // The last saved account, student1, pre-fills the field, and the dropdown arrow shows
        // because saved accounts exist.
        assertEquals("student1", name.getText().toString());
        View dropdown = login.findViewById(R.id.iv_show);
        assertEquals(View.VISIBLE, dropdown.getVisibility());

        dropdown.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView accounts = (ListView) popup.getContentView();
        assertEquals(2, accounts.getAdapter().getCount());
        // Position 1 yields student2, so the popup is expected to list student1 first, in the same
        // order as the pre-fill.
        accounts.performItemClick(null, 1, 1);
        assertEquals("student2", name.getText().toString());
    }
}
