package com.zaltano.acc369school.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import app.nav.UserSession;
import prefs.AppPreferences;
import app.prefs.UserManager;
import app.presenter.UserInfoPresenter;

import data.AppFlags;

import com.MyApplication;
import com.zaltano.acc369common.open.umeng.UmengStatistics;
import com.zaltano.acc369common.open.umeng.UmengUser;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.dialog.UpgradeVersionDialog;
import com.zaltano.acc369school.ui.user.LoginActivity;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.NetworkUtil;

import app.util.ActivityCollector;

public class WelcomeActivity extends YsActivity {

    private static String TAG = "WelcomeActivity";
    private static final int MSG_START = 1000;
    private static final int MSG_NAVIGATE_FAST = 1001;
    private static final int MSG_NAVIGATE_DELAYED = 1002;

    protected TextView companyInfoView;
    protected String companyInfo;
    UserInfoPresenter loginChecker;
    private String randomId;
    private String token;
    private String downloadUrl;
    private String memo;
    private String pushToken;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initParams() {
        randomId = String.valueOf(randomNumber());
        // The token is read once here, and navigateNext later uses this copy rather than reading
        // it again.
        token = UserManager.getInstance(this).getToken();
        loginChecker = new UserInfoPresenter(this);

        // The end year is the current time formatted as four digits, so the range runs from 2013
        // to the present year.
        companyInfo = String.format("©2013-%s Example Corp.All Rights Reserved", DateFormatUtil.format(System.currentTimeMillis(), "yyyy"));

        AppFlags.set(false);
    }

    @Override
    protected void initView() {
        companyInfoView = (TextView) findViewById(R.id.tv_company_info);
    }

    @Override
    protected void setViewInfo() {
        companyInfoView.setText(companyInfo);

    }

    @Override
    protected void setData() {
        initSdks();

        // The stored version is read before it is overwritten with the current one, so the
        // comparison still sees the value from the previous launch.
        boolean firstTime = AppPreferences.getInstance().isFirstLaunch();

        String appVersion = AppPreferences.getInstance().getAppVersion();
        String currentVersion = MyApplication.getInstance().getVersionName();

        AppPreferences.getInstance().setAppVersion(currentVersion);
        // A returning user on the same version waits 500 ms; a first launch or any change of
        // version waits 1000 ms.
        if (!firstTime && appVersion.equals(currentVersion)) {
            handler.sendEmptyMessageDelayed(MSG_NAVIGATE_FAST, 500);
        } else {
            handler.sendEmptyMessageDelayed(MSG_NAVIGATE_DELAYED, 1000);
        }
    }

    private void initSdks() {
        // umeng
        UmengUser.setUserId(this, UserManager.getInstance(this).getUserId());
        // Binds the id just set on the analytics user, so this call must come after setUserId.
        ActivityCollector.bindUser(this, UmengUser.getUserId(this));
        UmengStatistics.init(this);
    }

    private void openGuidePage() {
        Intent intent = new Intent(this, GuidePageActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        finish();
    }

    protected void navigateNext() {
        // a first launch shows the guide; without a token go to login, otherwise check the token online
        if (AppPreferences.getInstance().isFirstLaunch()) {
            openGuidePage();
        } else if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            // With a network, the presenter checks the token and handles what follows. Offline,
            // the saved session goes straight to the main screen.
            if (NetworkUtil.isNetworkAvailable(this)) {
                loginChecker.fetchUserInfo(token, null);
            } else {
                UserSession.gotoMain(this);
            }
        }
    }

    private int randomNumber() {
        return (int) (Math.random() * 1000);
    }

    private void openMain(int result) {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        finish();
    }

    private void showUpdateDialog(int updateType) {
        UpgradeVersionDialog.showUpgradeVersionDialog(this, updateType, memo, downloadUrl);
    }

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // Both navigation messages run navigateNext; they differ only in the delay chosen in
            // setData.
            switch (msg.what) {
                case MSG_NAVIGATE_FAST:
                    navigateNext();
                    break;
                case MSG_NAVIGATE_DELAYED:
                    navigateNext();
                    break;
                default:
                    break;
            }
        }

    };

}
