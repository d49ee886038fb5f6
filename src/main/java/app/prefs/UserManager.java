/*
 * Keeps the signed-in user's session values (token, access key, user id) and profile fields in the
 * private "user" SharedPreferences file, through one lazily created instance. String fields go
 * through put and get, which write with apply and read "" when a key is absent; numeric fields use
 * their own keys with 0 as the default. getInstance reads MyApplication.getAppContext, so it needs
 * MyApplication.onCreate to have run first. The last login name is not stored here but taken from
 * AccountHelper's login account list.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;

import java.util.List;

import account.AccountHelper;

/**
 * The signed-in user: session keys and profile, kept in SharedPreferences.
 */
public class UserManager {

    private static final String PREFS_NAME = "user";
    private static UserManager instance;
    private final SharedPreferences prefs;

    private UserManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager(MyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * The context is ignored; every caller gets the one instance built from the application
     * context.
     */
    public static UserManager getInstance(Context context) {
        return getInstance();
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * right after a put already sees the new value.
     */
    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    /** A stored value by its key, "" when there is none. */
    public String getStringValue(String key) {
        return get(key);
    }

    /**
     * Removes every key in this file, token and user id included, so getUserId then returns "" and
     * getCertId returns 0.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    /** The name that logged in last on this device, null when none did. */
    public String getLastUserName() {
        List<String> accounts = AccountHelper.getInstance().getLoginAccounts(MyApplication.getAppContext());
        // The first entry of the account list is taken as the last user.
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setAccessKey(String accessKey) {
        put("accessKey", accessKey);
    }

    /** "" when nobody is signed in. */
    public String getUserId() {
        // Ids of 0 or below count as no user: a missing key reads as 0 and so gives "".
        long userId = prefs.getLong("userId", 0);
        return userId > 0 ? String.valueOf(userId) : "";
    }

    public void setUserId(long userId) {
        prefs.edit().putLong("userId", userId).apply();
    }

    public int getCertId() {
        // 0 when no certificate id has been stored.
        return prefs.getInt("certId", 0);
    }

    public void setCertId(int certId) {
        prefs.edit().putInt("certId", certId).apply();
    }

    /** Expiry of the user's certificate, epoch ms; 0 when none is known. */
    public long getExpireTime() {
        return prefs.getLong("expireTime", 0);
    }

    public String getNickname() {
        return get("nickname");
    }

    public void setNickname(String nickname) {
        put("nickname", nickname);
    }

    public void setAvatar(String avatar) {
        put("avatar", avatar);
    }

    public String getUserType() {
        return get("userType");
    }

    public void setUserType(String userType) {
        put("userType", userType);
    }

    public String getSex() {
        return get("sex");
    }

    public void setSex(String sex) {
        put("sex", sex);
    }

    public void setBirthday(String birthday) {
        put("birthday", birthday);
    }

    public String getMobile() {
        return get("mobile");
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setWeixinNickName(String weixinNickName) {
        put("weixinNickName", weixinNickName);
    }

    public void setQqNickname(String qqNickname) {
        put("qqNickname", qqNickname);
    }

    /** 学号 */
    public String getStudyNumber() {
        // Reads the userSno key written by setUserSno; the getter and setter names differ but
        // share that key.
        return get("userSno");
    }

    public void setUserSno(String userSno) {
        put("userSno", userSno);
    }

    public void setRole(String role) {
        put("role", role);
    }

    public String getPlatformId() {
        return get("platformId");
    }

    public void setPlatformId(String platformId) {
        put("platformId", platformId);
    }
}
