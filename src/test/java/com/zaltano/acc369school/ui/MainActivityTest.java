/*
 * Checks two things on the main screen after signing in student1. The set of tabs follows the
 * stored user type: "is" gives three tabs and "s" gives five. A back press shows a toast and only
 * a second press within two seconds finishes the screen. The setup also clears
 * CheckVersionActivity.shouldCheckVersion before each test.
 */
package com.zaltano.acc369school.ui;

import android.widget.TabWidget;
import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's tabs by identity type, and leaving it with two quick back presses. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Before
    public void signIn() {
        SignedIn.as("student1", 1001, "张三");
        // Clears the same flag that the version check leaves false once it has run, so these
        // screens start as if the check were already done.
        CheckVersionActivity.shouldCheckVersion = false;
    }

    @Test
    public void tabsFollowTheIdentityType() {
        UserManager.getInstance().setUserType("is");
        assertEquals("作业 考试 我的", tabTitles(Robolectric.buildActivity(MainActivity.class).setup().get()));
        UserManager.getInstance().setUserType("s");
        assertEquals("作业 考试 练习 考证 我的", tabTitles(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Sleeping past two seconds makes the next press count as a first press again: a second
        // toast shows and the screen stays open.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press comes right after the last one, within two seconds, so the screen finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Joins the tv_tab_item text of each tab with single spaces, in tab order, so a whole tab set
     * can be compared as one string.
     */
    private static String tabTitles(MainActivity main) {
        TabWidget tabs = main.tabHost.getTabWidget();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : " ")
                    .append(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_tab_item)).getText());
        }
        return titles.toString();
    }
}
