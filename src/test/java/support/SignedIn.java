package support;

import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.framework.util.CryptoUtil;

import org.robolectric.RuntimeEnvironment;

import api.AccountApi;
import app.prefs.UserManager;

/** The stored login the app keeps after a student signs in. */
public class SignedIn {

    public static void as(String token, long userId, String nickname) {
        UserManager user = UserManager.getInstance();
        user.setToken(token);
        user.setUserId(userId);
        user.setNickname(nickname);
    }

    /** What logging in through AccountApi gives, null when refused. */
    public static UserInfo login(String name, String password) {
        Reply<UserInfo> reply = new Reply<UserInfo>();
        AccountApi.getInstance().login(RuntimeEnvironment.getApplication(), reply, name,
                CryptoUtil.encrypt(password, "42"), "42");
        return reply.await();
    }
}
