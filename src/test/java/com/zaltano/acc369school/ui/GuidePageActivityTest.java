/*
 * On a first launch the splash screen opens GuidePageActivity, whose pager holds three pages. The
 * enter view stays hidden until the last page is current and stays visible across a pause and
 * resume. A click on the pager's last child opens login and clears the first-launch flag. A second
 * launch of the splash screen then goes straight to login.
 */
package com.zaltano.acc369school.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import prefs.AppPreferences;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static support.Screen.nextScreen;

/** The first launch shows the guide pages, then login; the next launch skips them. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void firstLaunchShowsGuideOnce() {
        Activity welcome = launchWelcome();
        // The splash screen starts the guide later, so the test waits for a started activity
        // before reading it.
        ReplacementServer.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());

        ActivityController<GuidePageActivity> shown = Robolectric.buildActivity(GuidePageActivity.class, guideIntent).setup();
        GuidePageActivity guide = shown.get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        View enter = guide.findViewById(R.id.tv_enter);
        assertEquals(View.GONE, enter.getVisibility());
        // Index 2 is the last of the three pages.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // back from another app, still on the last page
        shown.pause().resume();
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The click goes to the pager's last child, not to the enter view itself.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(guide));
        assertFalse(AppPreferences.getInstance().isFirstLaunch());

        // With the flag now cleared, a second launch skips the guide and opens login.
        assertEquals(LoginActivity.class.getName(), nextScreen(launchWelcome()));
    }

    /**
     * Builds the splash screen and advances the main looper by 1000 ms so its delayed step can
     * run.
     */
    private static Activity launchWelcome() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return welcome;
    }
}
