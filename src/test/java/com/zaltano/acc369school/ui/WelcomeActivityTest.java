/*
 * Robolectric tests of the splash screen. Each test launches WelcomeActivity through launch(),
 * which also advances the main looper by one second, and then reads the next started screen
 * through next(). The @Before step clears the first-launch flag in AppPreferences before every
 * test. With no stored login the next screen is LoginActivity. With a login stored by SignedIn.as,
 * it is MainActivity, reached either after the server has replaced the nickname or directly when
 * no network is active.
 */
package com.zaltano.acc369school.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.user.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import app.prefs.UserManager;
import prefs.AppPreferences;
import support.ReplacementServer;
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen routes to login or, with a stored login, to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Before
    public void notFirstLaunch() {
        // Set to false before every test, so every launch runs as a returning launch.
        AppPreferences.getInstance().setFirstLaunch(false);
    }

    @Test
    public void withoutLoginOpensLogin() {
        Activity welcome = launch();
        // The expected footer is built from the current year at run time, so the assertion holds
        // in any year.
        assertEquals("©2013-" + Calendar.getInstance().get(Calendar.YEAR) + " Example Corp.All Rights Reserved",
                ((TextView) welcome.findViewById(R.id.tv_company_info)).getText().toString());
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());
        // The splash screen finishes itself once it has started the next screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedLoginIsCheckedThenMainOpens() {
        SignedIn.as("student1", 1001, "旧昵称");
        Activity welcome = launch();
        // The stored nickname is the old one, so waiting for the nickname from the server reply
        // makes sure the login check has run before the route is read.
        ReplacementServer.await(() -> UserManager.getInstance().getNickname().equals("张三"));
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    @Test
    public void offlineStoredLoginOpensMainDirectly() {
        SignedIn.as("student1", 1001, "旧昵称");
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the device offline, and the last assertion then
        // finds the stored nickname unchanged.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity welcome = launch();
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertEquals("旧昵称", UserManager.getInstance().getNickname());
    }

    private static Activity launch() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moves the main looper clock one second ahead, so work the splash screen posts with a
        // delay of up to that long runs before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return welcome;
    }

    private static Intent next(Activity activity) {
        // The peek only looks and leaves the intent queued; getNextStartedActivity then takes it
        // off the queue.
        ReplacementServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
