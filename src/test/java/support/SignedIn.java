package support;

import app.prefs.UserManager;

/** The stored login the app keeps after a student signs in. */
public class SignedIn {

    public static void as(String token, long userId, String nickname) {
        UserManager user = UserManager.getInstance();
        user.setToken(token);
        user.setUserId(userId);
        user.setNickname(nickname);
    }
}
