/*
 * Robolectric tests of the platform-access grant flow for a signed-in user whose platform id is
 * set in @Before. The first test grants with the current account. It checks that the grant button
 * gives way to the success text and the confirm button, and that a fresh screen opens already
 * granted. The second test takes the other-account path: the account link starts
 * AuthLoginGrantActivity. That screen's result, code 201 with a token, is handed back to the grant
 * screen with receiveResult, and the grant screen then shows the granted state.
 */
package com.zaltano.acc369school.ui.authgrant;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Granting the school's platform access with this account or another one. */
@RunWith(RobolectricTestRunner.class)
public class AuthGrantActivityTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Before
    public void signIn() {
        SignedIn.as("student1", 1001, "张三");
        // Sets the platform the grant applies to before any grant screen is built.
        UserManager.getInstance().setPlatformId("pf_school1");
    }

    @Test
    public void grantsWithThisAccount() {
        AuthGrantActivity activity = Robolectric.buildActivity(AuthGrantActivity.class).setup().get();
        TextView organ = activity.findViewById(R.id.tv_organ_name);
        // The organ name comes in after the screen is built, so the test waits for non-empty text
        // before comparing it.
        ReplacementServer.await(() -> organ.getText().length() > 0);
        assertEquals("示例职业学院实训平台", organ.getText().toString());
        assertEquals("亲爱的张三", ((TextView) activity.findViewById(R.id.tv_polite)).getText().toString());
        View grant = activity.findViewById(R.id.btn_grant);
        assertEquals(View.VISIBLE, grant.getVisibility());

        grant.performClick();
        View success = activity.findViewById(R.id.tv_success);
        ReplacementServer.await(() -> success.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grant.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_confirm).getVisibility());

        // granted now: opening the screen again shows it so
        AuthGrantActivity again = Robolectric.buildActivity(AuthGrantActivity.class).setup().get();
        // A second screen, built after the grant, reaches the success state by itself, so the
        // granted state does not rest on the first screen's views.
        ReplacementServer.await(() -> again.findViewById(R.id.tv_success).getVisibility() == View.VISIBLE);
    }

    @Test
    public void grantsWithAnotherAccount() {
        AuthGrantActivity grant = Robolectric.buildActivity(AuthGrantActivity.class).setup().get();
        grant.findViewById(R.id.tv_account).performClick();
        // The click starts the login screen at once, so its intent is already queued and no wait
        // is needed.
        Intent next = shadowOf(grant).getNextStartedActivity();
        assertEquals(AuthLoginGrantActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the exact intent the grant screen started, so it gets the
        // same extras.
        AuthLoginGrantActivity login = Robolectric.buildActivity(AuthLoginGrantActivity.class, next).setup().get();
        EditText name = login.findViewById(R.id.et_username);
        EditText password = login.findViewById(R.id.et_password);
        View confirm = login.findViewById(R.id.btn_confirm);
        name.setText("student2");
        // A password of spaces only is treated as empty and rejected with the password prompt
        // toast.
        password.setText("   ");
        confirm.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        password.setText("abc456");
        confirm.performClick();
        // The login screen finishes itself once the credentials are accepted; 201 is the code the
        // grant screen is handed back below.
        ReplacementServer.await(login::isFinishing);
        assertEquals(201, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getStringExtra("token").length() > 0);

        // Hands the login result back to the grant screen, as if the started screen had returned,
        // using the same request intent.
        shadowOf(grant).receiveResult(next, 201, shadowOf(login).getResultIntent());
        assertEquals(View.VISIBLE, grant.findViewById(R.id.tv_success).getVisibility());
        assertEquals(View.GONE, grant.findViewById(R.id.btn_grant).getVisibility());
    }
}
