/*
 * The signed-in student fills in the old, new and confirm fields of the change-password screen.
 * Mismatched new and confirm values are refused locally. Matching values are sent to the server,
 * which finishes the screen with a success toast. A final login shows that only the new password
 * works.
 */
package com.zaltano.acc369school.ui.user;

import android.view.View;
import android.widget.EditText;

import com.zaltano.acc369school.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.ReplacementServer;
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The signed-in student changes the password, then logs in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void changesPasswordThenLogsInWithIt() {
        SignedIn.as("student1", 1001, "张三");
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        EditText old = activity.findViewById(R.id.et_first);
        EditText fresh = activity.findViewById(R.id.et_second);
        EditText confirm = activity.findViewById(R.id.et_third);
        View button = activity.findViewById(R.id.btn_confirm);
        // Texts are set directly here; the screen updates the button state from them.
        old.setText("abc123");
        fresh.setText("new456");
        // With the confirm field still empty, the button stays disabled.
        assertFalse(button.isEnabled());
        confirm.setText("new457");
        button.performClick();
        // Mismatched new and confirm passwords are refused before any request, and the screen
        // stays open.
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        confirm.setText("new456");
        button.performClick();
        // The change goes to the server, so the test waits for the screen to finish before reading
        // the toast.
        ReplacementServer.await(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        assertEquals(1001, SignedIn.login("student1", "new456").result.userId);
        // SignedIn.login returns null for the old password, so the server kept only the new one.
        assertNull(SignedIn.login("student1", "abc123"));
    }
}
