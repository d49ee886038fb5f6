/*
 * Checks how the app reacts when the server rejects the stored login, either for an unknown user
 * or for an account that the replacement server marks as signed in elsewhere. Both cases start the
 * splash screen, which checks the stored login. They then wait for a specific toast and expect
 * LoginActivity to be started with FLAG_ACTIVITY_NEW_TASK. The unknown-user case also checks that
 * a file in the cache directory has been deleted.
 */
package com.zaltano.acc369school;

import android.content.Intent;

import com.zaltano.acc369school.ui.WelcomeActivity;
import com.zaltano.acc369school.ui.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import prefs.AppPreferences;
import support.ReplacementServer;
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reply saying the session is gone, or in use elsewhere, sends the student back to login. */
@RunWith(RobolectricTestRunner.class)
public class SchoolApplicationTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void invalidSessionReturnsToLoginWithCachesCleared() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer.jpg");
        // Creates a file in the cache directory that the invalid-session path must remove.
        assertTrue(cached.createNewFile());
        SignedIn.as("nobody", 9999, "无名");
        assertReturnsToLogin("登录已失效，请重新登录");
        assertFalse(cached.exists());
    }

    @Test
    public void loginElsewhereReturnsToLogin() throws Exception {
        SignedIn.as("student1", 1001, "张三");
        replacement.loginElsewhere("student1", "abc123");
        assertReturnsToLogin("账号已在其他设备登录");
    }

    /** The stored login is checked at start, as the splash screen does. */
    private static void assertReturnsToLogin(String toast) {
        // Marks the first launch as done, so the splash screen goes on to the login check instead
        // of the guide pages.
        AppPreferences.getInstance().setFirstLaunch(false);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advances the main looper by one second so the splash screen's delayed step runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The server's reply arrives later, so the test waits until the latest toast shows the
        // expected text.
        ReplacementServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must be started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
