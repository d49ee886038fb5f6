/*
 * Signs in as one student and stores a selected tab. It then logs in a different user through
 * UserSession.login and checks that the main screen opens, the stored id and nickname are replaced
 * and the saved tab is reset to "". The same bean is saved again with certId 0, and access is then
 * allowed, while certId 2 with no stored future expiry is refused.
 */
package app.nav;

import android.app.Activity;

import com.zaltano.acc369common.model.bean.UserInfoBean;
import com.zaltano.acc369school.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.AccountStore;
import app.prefs.UserManager;
import support.ReplacementServer;
import support.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Screen.nextScreen;

/** Signing in a given user, and the certificate expiry gate. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Rule
    public ReplacementServer replacement = new ReplacementServer();

    @Test
    public void loginReplacesTheStoredUserAndOpensMain() {
        SignedIn.as("student1", 1001, "张三");
        // A tab is stored first so that its reset by the login shows.
        AccountStore.getInstance().saveSelectedTab("StudentStatisticsActivity", "1");
        UserInfoBean user = new UserInfoBean();
        user.userId = 1003;
        user.ak = "key-1003";
        user.nickname = "李四";
        user.certId = 2;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserSession.login(activity, user);
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
        assertEquals("1003", UserManager.getInstance().getUserId());
        assertEquals("李四", UserManager.getInstance().getNickname());
        assertEquals("", AccountStore.getInstance().getSelectedTab("StudentStatisticsActivity"));
        // certificate type 2 with no stored future expiry is refused
        assertFalse(UserSession.isAccessAllowed());
        // isCertValid(2) gives the same refusal that isAccessAllowed gives for the user saved with
        // certId 2.
        assertFalse(UserSession.isCertValid(2));

        user.certId = 0;
        // The same bean is saved again, now with certId 0.
        UserSession.saveUserInfo(activity, user);
        assertTrue(UserSession.isAccessAllowed());
    }
}
