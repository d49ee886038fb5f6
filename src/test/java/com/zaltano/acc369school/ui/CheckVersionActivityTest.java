/*
 * Checks the version check that runs when a screen opens, using LoginActivity as the screen. The
 * replacement server's version record offers a newer version with a memo and a link. The upgrade
 * dialog, found by its fragment tag, shows the memo, and its positive button starts an activity
 * whose data is the link, after which shouldCheckVersion reads false. With appVersion set to the
 * offered version no dialog appears; with the link removed from the server's record, only a toast
 * appears.
 */
package com.zaltano.acc369school.ui;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;

import com.MyApplication;
import com.google.gson.JsonObject;
import com.zaltano.acc369school.ui.user.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.SchoolServer;
import support.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen's automatic version check offers the newer version, and only then. */
@RunWith(RobolectricTestRunner.class)
public class CheckVersionActivityTest {

    private static final String DIALOG = "DialogUpgradeVersion";

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void newerVersionIsOfferedWithItsMemoAndLink() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ReplacementServer.await(() -> login.getFragmentManager().findFragmentByTag(DIALOG) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) login.getFragmentManager().findFragmentByTag(DIALOG)).getDialog();
        // The dialog message must contain the memo from the server's version record.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("优化答题体验"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReplacementServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals("http://service.example/download/school-2.1.0.apk", download.getDataString());
        // The static flag must read false once the check has run.
        assertFalse(CheckVersionActivity.shouldCheckVersion);
    }

    @Test
    public void currentVersionGetsNothing() {
        // Setting appVersion to the offered version leaves no newer version to offer.
        MyApplication.appVersion = "2.1.0";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No dialog event follows in this case, so the test waits for the flag to clear before
        // checking that no dialog was added.
        ReplacementServer.await(() -> !CheckVersionActivity.shouldCheckVersion);
        assertNull(login.getFragmentManager().findFragmentByTag(DIALOG));
    }

    @Test
    public void updateWithoutLinkSaysSo() throws Exception {
        // The server's private version field is reached by reflection, and its updateUrl key is
        // removed before the screen starts, so the check sees a record without a link.
        Field version = SchoolServer.class.getDeclaredField("version");
        version.setAccessible(true);
        ((JsonObject) version.get(replacement.server)).remove("updateUrl");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ReplacementServer.await(() -> "下载地址为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(login.getFragmentManager().findFragmentByTag(DIALOG));
    }
}
