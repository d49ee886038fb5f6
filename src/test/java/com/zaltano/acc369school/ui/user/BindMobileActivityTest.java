/*
 * Signs in as an account that has no mobile and drives the bind screen. A malformed number is
 * rejected at once with a toast. A valid number gets an SMS code from the replacement server, and
 * confirming with that code opens the main screen and stores the mobile.
 */
package com.zaltano.acc369school.ui.user;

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
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static support.Screen.nextScreen;
import static support.Screen.type;

/** An account without a mobile binds one with an SMS code, then goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void bindsMobileThenOpensMain() {
        SignedIn.as("student3", 1004, "王五");
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        // Seven digits fail the screen's check on the number, so no SMS request is made and the
        // toast appears without waiting.
        type(bind, R.id.et_first, "1380000");
        bind.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.et_first, "13700000009");
        bind.findViewById(R.id.btn_send_code).performClick();
        // Sending a code is asynchronous; the server's SMS log gains one entry per code sent.
        ReplacementServer.await(() -> replacement.server.smsLog().size() == 1);
        // The code is read back from the replacement server for this number, so the test never
        // needs a fixed code.
        type(bind, R.id.et_second, replacement.smsCode("13700000009"));
        bind.findViewById(R.id.btn_confirm).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(bind));
        // After binding, the signed-in user's stored mobile is the bound number.
        assertEquals("13700000009", UserManager.getInstance().getMobile());
    }
}
