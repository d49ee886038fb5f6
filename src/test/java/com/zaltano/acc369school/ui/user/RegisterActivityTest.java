/*
 * Registers a new mobile. A wrong SMS code keeps the user on the first screen. The right code
 * starts the password screen, carrying the mobile as an extra. There, mismatched passwords are
 * refused with a toast, and matching ones sign the user in on the main screen. The token and the
 * stored mobile are then both the new number.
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
import org.robolectric.shadows.ShadowToast;

import app.prefs.UserManager;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.nextScreen;
import static support.Screen.type;

/** Registering with an SMS code, then a password, lands signed in on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * This number has no account on the replacement server, so it can be registered.
     */
    private static final String MOBILE = "13912345678";

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void registersWithCodeThenPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_first, MOBILE);
        register.findViewById(R.id.btn_send_code).performClick();
        // Once a code is sent, the send button stays disabled, and the wait needs that as well as
        // one logged SMS.
        ReplacementServer.await(() -> !register.findViewById(R.id.btn_send_code).isEnabled()
                && replacement.server.smsLog().size() == 1);
        String code = replacement.smsCode(MOBILE);

        // The typed code must differ from the sent one: if the sent code is "000000" the test
        // types "111111", otherwise "000000".
        type(register, R.id.et_second, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btn_confirm).performClick();
        ReplacementServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must not start any screen.
        assertNull(shadowOf(register).peekNextStartedActivity());

        type(register, R.id.et_second, code);
        register.findViewById(R.id.btn_confirm).performClick();
        ReplacementServer.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        // The password screen learns which number to register from this extra.
        assertEquals(MOBILE, next.getStringExtra("mobile"));

        ResetPasswordActivity password = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
        type(password, R.id.et_first, "pass123");
        // "pass124" differs from "pass123" only in its last character; the mismatch is caught
        // before any request, so the toast is read without waiting.
        type(password, R.id.et_second, "pass124");
        password.findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(password.isFinishing());

        type(password, R.id.et_second, "pass123");
        password.findViewById(R.id.btn_confirm).performClick();
        // A successful registration opens the main screen directly, without a separate login.
        assertEquals(MainActivity.class.getName(), nextScreen(password));
        assertEquals(MOBILE, UserManager.getInstance().getToken());
        assertEquals(MOBILE, UserManager.getInstance().getMobile());
    }
}
