/*
 * Login screen that takes a username and password, encrypts the password together with a random
 * code made once per screen instance, and hands both to LoginPresenter. initParams creates the
 * code and the presenter and registers with the event bus. initView wires the fields, listeners
 * and login button conditions. setViewInfo fills in the last username and shows the account
 * dropdown only when more than one account is stored. On success, loginCallback sends the user to
 * the bind-mobile screen or into the main screen, depending on whether the returned mobile is
 * empty.
 */
package com.zaltano.acc369school.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.EventBusManager;

import app.prefs.UserManager;

import app.mvp.ResultCallback;

import app.login.LoginPresenter;

import popup.AccountPopup;

import account.AccountHelper;

import app.nav.UserSession;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.ui.CheckVersionActivity;
import com.zaltano.framework.util.CryptoUtil;
import com.zaltano.framework.view.customview.ConditionButton;

import java.security.SecureRandom;
import java.util.List;

public class LoginActivity extends CheckVersionActivity {
    public static String TAG = "LoginActivity";
    /**
     * One generator is shared by all instances; nextInt(1000) returns values from 0 to 999
     * inclusive.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private EditText usernameInput;
    private EditText passwordInput;
    private ConditionButton loginButton;
    protected LoginPresenter loginPresenter;
    private LinearLayout usernameLayout;
    private ImageView accountDropdownIcon;
    private PopupWindow accountPopup;
    private TextView forgetPasswordView;
    private TextView registerView;
    /**
     * Decimal text of a number from generateRandomCode, set once in initParams, so every login
     * attempt from this screen instance reuses it. The same value goes to CryptoUtil.encrypt and
     * to the presenter, so the two always match.
     */
    private String randomCode;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Concatenating with an empty string turns the int into its decimal text with no padding:
        // 7 becomes "7" and 482 becomes "482".
        randomCode = generateRandomCode() + "";
        loginPresenter = new LoginPresenter(this);
        EventBusManager.getInstance().register(this);
    }

    /**
     * 生成 0 到 999 之间的随机码
     */
    public int generateRandomCode() {
        return RANDOM.nextInt(1000);
    }

    @Override
    protected void initView() {
        usernameLayout = (LinearLayout) findViewById(R.id.ll_username);
        usernameInput = (EditText) findViewById(R.id.et_username);
        // usernameWatcher and clickListener are instance field initializers, so they already exist
        // when initView runs and can be attached here.
        usernameInput.addTextChangedListener(usernameWatcher);
        accountDropdownIcon = (ImageView) findViewById(R.id.iv_show);
        accountDropdownIcon.setOnClickListener(clickListener);
        passwordInput = (EditText) findViewById(R.id.et_password);
        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
        forgetPasswordView.setOnClickListener(clickListener);
        registerView = (TextView) findViewById(R.id.tv_register);
        registerView.setOnClickListener(clickListener);
        loginButton = (ConditionButton) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(clickListener);
        loginButton.addCondition(usernameInput, ConditionButton.MODE.NAME);
        loginButton.addCondition(passwordInput, ConditionButton.MODE.PASSWORD);
    }

    @Override
    protected void setViewInfo() {
        String account = UserManager.getInstance(this).getLastUserName();
        if (account != null) {
            usernameInput.setText(account);
            // Puts the cursor after the prefilled text; a stored name "abc" leaves it at index 3.
            // Setting non-empty text fires usernameWatcher without clearing the password.
            usernameInput.setSelection(account.length());
        }
        // A null list or a single stored account hides the dropdown icon; two or more accounts
        // show it.
        if (hasMultipleAccounts()) {
            accountDropdownIcon.setVisibility(View.VISIBLE);
        } else {
            accountDropdownIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setData() {
        super.setData();

    }

    /**
     * When the username becomes empty, for example after deleting its last character, the password
     * field is emptied too, so no password is left beside a blank name.
     */
    TextWatcher usernameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                passwordInput.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 设备是否有多个账号登录过
     */
    private boolean hasMultipleAccounts() {
        List<String> accounts = AccountHelper.getInstance().getLoginAccounts(this);
        return (accounts != null && accounts.size() > 1);
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_show:
                    // The popup is built on the first tap and reused afterwards, and each tap
                    // toggles it. Showing it swaps the icon to the retract drawable, while
                    // dismissing it here leaves the icon unchanged; the icon and username views
                    // are also handed to AccountPopup.
                    if (accountPopup == null) {
                        accountPopup = new AccountPopup(LoginActivity.this, accountDropdownIcon, usernameInput, usernameLayout).create();
                    }
                    if (accountPopup.isShowing()) {
                        accountPopup.dismiss();
                    } else {
                        accountPopup.showAsDropDown(usernameLayout);
                        accountDropdownIcon.setImageResource(R.drawable.icon_verification_retract);
                    }
                    break;
                case R.id.btn_login:
                    login();
                    break;
                case R.id.tv_register:
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_forget_password:
                    openForgetPassword();
                    break;
            }
        }
    };

    /**
     * Hides the soft keyboard before sending. Both fields are trimmed, so leading and trailing
     * spaces are dropped from the password before it is passed to CryptoUtil.encrypt with
     * randomCode.
     */
    protected void login() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameInput.getApplicationWindowToken(), 0);
        String userName = usernameInput.getText().toString().trim();
        String encryptPassword = CryptoUtil.encrypt(passwordInput.getText().toString().trim(), randomCode);
        loginPresenter.login(userName, encryptPassword, randomCode, loginCallback);
    }

    /**
     * Only onSuccess acts; the start and error callbacks leave the screen unchanged.
     */
    ResultCallback<UserInfo> loginCallback = new ResultCallback<UserInfo>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onError(int code, ErrorInfo errorInfo) {

        }

        @Override
        public void onSuccess(int code, UserInfo response) {
            // TextUtils.isEmpty treats null and "" alike, so an account without a mobile opens
            // BindMobileActivity while this screen stays open. Otherwise gotoMainAndFinish
            // receives the certId from the result.
            if (TextUtils.isEmpty(response.result.mobile)) {
                openBindMobile();
            } else {
                UserSession.gotoMainAndFinish(LoginActivity.this, response.result.certId);
            }
        }
    };

    protected void openForgetPassword() {
        Intent intent = new Intent(LoginActivity.this, LoginForgetPasswordActivity.class);
        startActivity(intent);
    }

    protected void openBindMobile() {
        Intent intent = new Intent(LoginActivity.this, BindMobileActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initParams.
        EventBusManager.getInstance().unregister(this);
    }
}
