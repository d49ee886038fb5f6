/*
 * Signs in with another account's username and password to bind that account to the current
 * platform. initParams reads the platform id and creates PlatformBindPresenter. The confirm button
 * runs submitLogin, which hides the keyboard, checks the trimmed fields, encodes the password and
 * calls bindPlatform. On success the activity returns result code 201 with the new token in the
 * "token" extra and closes, the code AuthGrantActivity handles.
 */
package com.zaltano.acc369school.ui.authgrant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.platformauth.PlatformBindPresenter;
import app.prefs.UserManager;
import app.ui.TopBarHelper;

import app.util.ToastUtil;

import app.mvp.ResultCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultAuthPlatformInfo;
import com.zaltano.acc369common.open.umeng.UmengStatistics;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.CryptoUtil;
import com.zaltano.framework.view.customview.ConditionButton;

public class AuthLoginGrantActivity extends YsActivity implements View.OnClickListener{

    private EditText usernameEdit;
    private EditText passwordEdit;
    /**
     * Both text fields are added to it as conditions in initView.
     */
    private ConditionButton loginButton;
    private String platformId;
    private PlatformBindPresenter loginPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_auth_login_grant;
    }

    @Override
    protected void initParams() {
        platformId = UserManager.getInstance().getPlatformId();
        loginPresenter = new PlatformBindPresenter(this);
    }

    @Override
    protected void initView() {
        usernameEdit = (EditText)findViewById(R.id.et_username);
        passwordEdit = (EditText)findViewById(R.id.et_password);
        loginButton =(ConditionButton)findViewById(R.id.btn_confirm);

        loginButton.addCondition(usernameEdit, ConditionButton.MODE.NAME);
        loginButton.addCondition(passwordEdit, ConditionButton.MODE.PASSWORD);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void setViewInfo() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setTitleResource(this, R.string.login_accounting_school);
    }

    /**
     * Nothing is loaded here; the request runs only when the button is pressed.
     */
    @Override
    protected void setData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_confirm:
                // submitLogin returns after a toast when input is empty, and the click statistic
                // is recorded either way.
                submitLogin();
                //友盟Event
                UmengStatistics.recordGrantClick(this);
                break;
        }
    }

    protected void submitLogin(){
        try
        {
            // getCurrentFocus can be null when no view has focus; the exception is printed and the
            // submit goes on.
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Both values are trimmed, so input made only of spaces counts as empty, and outer spaces
        // never reach the encoder.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // The username is checked first, so with both fields empty only the empty-account toast
        // appears.
        if(TextUtils.isEmpty(username)){
            ToastUtil.showToast(this, R.string.empty_account);
        }else if(TextUtils.isEmpty(password)){
            ToastUtil.showToast(this, R.string.empty_password);
        }else{
            //加密
            password = CryptoUtil.encodePassword(password);
            // The encoded password, not the typed text, is sent with the platform id and username.
            loginPresenter.bindPlatform(platformId, username, password, loginCallback);
        }
    }

    ResultCallback<ResultAuthPlatformInfo> loginCallback = new ResultCallback<ResultAuthPlatformInfo>() {
        @Override
        public void onStart() {
        }

        // On failure the activity stays open and no result is set.
        @Override
        public void onError(int statusCode, ErrorInfo error) {
        }

        @Override
        public void onSuccess(int statusCode, ResultAuthPlatformInfo resultObject) {
            Intent intent = new Intent();
            // The token comes from the bind reply and travels back in the "token" extra.
            intent.putExtra("token",resultObject.result.token);
            // 201 is the result code AuthGrantActivity checks in onActivityResult to show its
            // granted layout.
            setResult(201, intent);
            finish();
        }
    };
}
