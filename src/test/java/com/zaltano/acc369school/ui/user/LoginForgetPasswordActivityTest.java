/*
 * Resets a forgotten password in two steps. The first screen sends an SMS code to the mobile and
 * checks it. The intent it starts then opens the reset screen, where the new password signs the
 * student in. The test ends by logging in against the server: the new password works and the old
 * one fails.
 */
package com.zaltano.acc369school.ui.user;

import android.content.Intent;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.UserManager;
import support.ReplacementServer;
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.nextScreen;
import static support.Screen.type;

/** A forgotten password is reset with an SMS code, and the student is signed in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class LoginForgetPasswordActivityTest {

    /**
     * This mobile belongs to student1 on the replacement server, whose user id is 1001.
     */
    private static final String MOBILE = "13800000001";

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void resetsPasswordAndSignsIn() {
        LoginForgetPasswordActivity forget = Robolectric.buildActivity(LoginForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_first, MOBILE);
        forget.findViewById(R.id.btn_send_code).performClick();
        ReplacementServer.await(() -> replacement.server.smsLog().size() == 1);
        type(forget, R.id.et_second, replacement.smsCode(MOBILE));
        forget.findViewById(R.id.btn_confirm).performClick();
        // Confirming the code is checked on the server, so the test waits for the next screen
        // instead of reading it at once.
        ReplacementServer.await(() -> shadowOf(forget).peekNextStartedActivity() != null);
        Intent next = shadowOf(forget).getNextStartedActivity();

        // The reset screen is built from the started intent, so it gets the extras the first
        // screen chose.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(reset, R.id.et_first, "fresh789");
        type(reset, R.id.et_second, "fresh789");
        reset.findViewById(R.id.btn_confirm).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(reset));
        // After a reset the stored token is the mobile, and the user id is student1's.
        assertEquals(MOBILE, UserManager.getInstance().getToken());
        assertEquals("1001", UserManager.getInstance().getUserId());

        // SignedIn.login returns null when login fails, so the old password must now give no
        // result.
        assertEquals(1001, SignedIn.login("student1", "fresh789").result.userId);
        assertNull(SignedIn.login("student1", "abc123"));
    }
}
