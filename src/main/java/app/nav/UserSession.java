/*
 * Static helpers that save account data into UserManager, decide whether the current certificate
 * allows access, and move the user between the main and login screens while clearing cached state.
 * saveLoginInfo stores the access key, token and user id, then calls saveUserInfo for the profile
 * fields. login and logout both wipe UserManager, AccountStore, caches and skin; login then saves
 * the new login info, and logout opens the login screen. The navigation helpers unregister every
 * EventBus subscriber after starting the next screen.
 */
package app.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.ActivityCollector;
import app.util.EventBusManager;

import app.cache.CacheManager;
import app.cache.DataCleaner;

import app.prefs.AccountStore;
import app.prefs.TimeStore;
import app.prefs.UserManager;

import com.MyApplication;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.bean.UserInfoBean;
import com.zaltano.acc369common.open.umeng.UmengHelper;
import com.zaltano.acc369common.ui.skin.SkinRegistry;
import com.zaltano.acc369school.ui.MainActivity;
import com.zaltano.acc369school.ui.user.LoginActivity;

public class UserSession {

    /**
     * 保存用户信息
     */
    public static boolean saveUserInfo(Context context, UserInfoBean userInfoBean) {
        // Returns false only for null input. An exception thrown while saving is printed, and the
        // method still returns true.
        if (context == null || userInfoBean == null)
            return false;
        try {
            // The id is overwritten only when positive, so a bean carrying 0 leaves the stored id
            // unchanged.
            if (userInfoBean.userId > 0) {
                UserManager.getInstance(context).setUserId(userInfoBean.userId);
            }
            if ((userInfoBean.certId == UserManager.getInstance(context).getCertId())
                    && UserManager.getInstance(context).getExpireTime() <= 0) {
                // 暂不处理
            }
            UserManager userManager = UserManager.getInstance();
            userManager.setCertId(userInfoBean.certId); // 证书类型
            userManager.setNickname(userInfoBean.nickname);
            userManager.setAvatar(userInfoBean.avatar);
            userManager.setUserType(userInfoBean.userType);
            userManager.setSex(userInfoBean.sex);
            userManager.setBirthday(userInfoBean.birthday);
            userManager.setMobile(userInfoBean.mobile);
            userManager.setEmail(userInfoBean.email);
            userManager.setWeixinNickName(userInfoBean.weixinNickName);
            userManager.setQqNickname(userInfoBean.qqNickname);
            userManager.setUserSno(userInfoBean.userSno);
            userManager.setRole(userInfoBean.role);
            userManager.setPlatformId(userInfoBean.platformId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 保存登录信息
     */
    public static boolean saveLoginInfo(Context context, UserInfoBean result, String token) {
        if (context == null || result == null) {
            return false;
        }
        String ak = result.ak;
        // Concatenating an int never gives an empty string (0 becomes "0"), so only an empty or
        // null ak makes this method return false.
        String userId = result.userId + "";
        if (!TextUtils.isEmpty(ak) && !TextUtils.isEmpty(userId)) {
            UserManager.getInstance(context).setAccessKey(ak);
            UserManager.getInstance(context).setToken(token);
            UserManager.getInstance(context).setUserId(result.userId);
            saveUserInfo(context, result);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 授权判断
     */
    public static boolean isCertValid(int certId) {
        // The stored expiry is in milliseconds. A certificate is valid only while that expiry is
        // strictly later than the current time.
        long expireTime = new TimeStore().getTime(certId);
        return (expireTime > System.currentTimeMillis());
    }

    /**
     * Only certId 2 is checked against its expiry, and any other id is allowed. For example,
     * certId 3 gives true, while certId 2 with a past expiry gives false.
     */
    public static boolean isAccessAllowed() {
        int certId = UserManager.getInstance(MyApplication.getAppContext()).getCertId();
        if (certId != 2) {
            return true;
        }
        return isCertValid(certId);
    }

    // 统一跳转首页
    public static void gotoMainAndFinish(Activity activity, int type) {
        // Finishes every other activity, starts main, and then finishes this one, so main is left
        // as the only screen.
        ActivityCollector.finishAllExcept(activity);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        activity.finish();
        EventBusManager.getInstance().unregisterAll();
    }

    public static void gotoMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        EventBusManager.getInstance().unregisterAll();
    }

    public static void clearData() {
        CacheManager.getInstance().clear();
        DataCleaner.getInstance().clearAll();
    }

    public static void logout(Activity activity) {
        // Sign-off is reported before UserManager.clear, so it still reads the departing user's
        // id.
        UmengHelper.onSignOff(activity, UserManager.getInstance().getUserId());// UMeng统计 退出账号
        UserManager.getInstance().clear();
        AccountStore.clear();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        EventBusManager.getInstance().unregisterAll();
        clearData(); // 清除缓存
        SkinRegistry.reset(); // 重置皮肤
    }

    public static void login(Activity activity, UserInfoBean result) {
        // Reports sign-off for the previous account and wipes its data before the new login is
        // saved, so nothing from the old session carries over.
        UmengHelper.onSignOff(activity, UserManager.getInstance().getUserId());
        // 清除账号数据缓存
        UserManager.getInstance().clear();
        AccountStore.clear();
        clearData(); // 清除缓存
        SkinRegistry.reset(); // 重置皮肤
        // The token is saved as an empty string. The return value is ignored, so main opens even
        // when ak is missing and nothing was saved.
        saveLoginInfo(activity, result, ""); // 保存登录信息
        activity.startActivity(new Intent(activity, MainActivity.class));
        EventBusManager.getInstance().unregisterAll();
    }
}
