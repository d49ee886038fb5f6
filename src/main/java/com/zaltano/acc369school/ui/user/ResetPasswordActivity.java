/*
 * Takes a new password twice and, depending on the isFromReg extra, either registers a new account
 * or resets the password for the mobile from the intent. Registration sends the encoded password
 * with the mobile and SMS code, saves the returned login info and opens the main screen. Reset
 * sends the encoded password, then on success logs in again by encrypting the plain password with
 * a random code, and opens the main screen with the returned certId.
 */
package com.zaltano.acc369school.ui.user;

import android.view.View;
import android.widget.EditText;

import java.security.SecureRandom;

import app.util.EventBusManager;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import api.AccountApi;
import api.ApiCallback;

import app.mvp.ResultCallback;

import app.login.AccountStatePresenter;
import app.login.LoginPresenter;

import app.nav.UserSession;

import app.ui.TopBarHelper;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.acc369common.model.bean.ResultRegInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.CryptoUtil;
import com.zaltano.framework.view.customview.ConditionButton;

public class ResetPasswordActivity extends YsActivity{

	private String mobile;
	private boolean isFromRegister;
	private String validateCode;
	
	protected EditText firstPasswordInput;
	protected EditText secondPasswordInput;
	protected ConditionButton confirmButton;
	
	
	/**
	 * Kept in plain form after submit because resetCallback encrypts it again for the follow-up
	 * login.
	 */
	private String password;
	private String encryptedPassword;

	AccountStatePresenter passwordModel;
	LoginPresenter loginPresenter;
	/**
	 * 完成按钮的点击事件
	 */
	View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitPassword();
		}
	};
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_reset_password;
	}

	@Override
	protected void initParams() {
		passwordModel = new AccountStatePresenter(this);
		loginPresenter = new LoginPresenter(this);
		mobile = getIntent().getStringExtra("mobile");
		// Registered here and unregistered in onDestroy, so the pair stays balanced over the
		// activity's life.
		EventBusManager.getInstance().register(this);
		isFromRegister = getIntent().getBooleanExtra("isFromReg", false);
		// Used only in registration mode, and null when the intent carries no such extra.
		validateCode = getIntent().getStringExtra("validateCode");
	}

	@Override
	protected void initView() {
		TopBarHelper.setupBackButton(this);
		firstPasswordInput = (EditText) findViewById(R.id.et_first);
		secondPasswordInput = (EditText) findViewById(R.id.et_second);
		confirmButton = (ConditionButton) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(confirmClickListener);
		
		confirmButton.addCondition(firstPasswordInput, ConditionButton.MODE.PASSWORD);
		confirmButton.addCondition(secondPasswordInput, ConditionButton.MODE.PASSWORD);
		
		if(isFromRegister)//从注册页面进入
		{
			TopBarHelper.setTitleResource(this, R.string.register_school);
			confirmButton.setText(R.string.complete);
		}else
		{
			TopBarHelper.setTitleResource(this, R.string.reset_password);
		}
	}

	@Override
	protected void setViewInfo() {

	}

	@Override
	protected void setData() {

	}

	/**
	 * 提交密码到服务器
	 */
	protected void submitPassword() {

		// Both inputs are trimmed before comparing, so "abc " and "abc" count as equal and "abc"
		// is what gets sent.
		password = firstPasswordInput.getText().toString().trim();
		String passwordSecond = secondPasswordInput.getText().toString().trim();
		
		if (password.equals(passwordSecond)) {
			// The same encoded form goes to both register and resetPassword.
			encryptedPassword = CryptoUtil.encodePassword(password);
			if(isFromRegister)
			{
				// The trailing literal "is" is the same string MyProfileActivity compares the user
				// type with.
				AccountApi.getInstance().register(this, registerCallback, mobile, encryptedPassword, validateCode,"is");
			}else
			{	
				passwordModel.resetPassword(mobile, encryptedPassword , resetCallback);
			}
		} else {
			ToastUtil.showToast(this, R.string.password_different);
		}
	}
	

	ResultCallback<ResultStateInfo> resetCallback=new ResultCallback<ResultStateInfo>(){
		
		@Override
        public void onStart(){
        	
        }
		
		@Override
        public void onError(int ret,ErrorInfo info){
			
        }
		
		@Override
        public void onSuccess(int ret,ResultStateInfo info){
			
			// Only a true state logs in again, and a false one does nothing further.
			if(info.result.state)
			{
				// Each login uses a fresh code, e.g. 42 becomes "42" with no padding. The code is
				// sent along with the password encrypted under it.
				String randomCodeIn =  String.valueOf(generateRandomCode());
				String encryptPasswordIn = CryptoUtil.encrypt(password, randomCodeIn);
				loginPresenter.login(mobile, encryptPasswordIn, randomCodeIn, userInfoCallback);
			}
			
		}
	};
	
	ResultCallback<UserInfo> userInfoCallback = new ResultCallback<UserInfo>() {

		@Override
		public void onStart() {
		}

		@Override
		public void onError(int ret, ErrorInfo info) {
		}

		@Override
		public void onSuccess(int ret, UserInfo model) {
			// Passes the certId from the login reply, whereas the registration path passes 0.
			UserSession.gotoMainAndFinish(ResetPasswordActivity.this, model.result.certId);
		}
	};
	
	ApiCallback<ResultRegInfo> registerCallback=new ApiCallback<ResultRegInfo>(){
		
		@Override
        public void onSuccess(int ret,ModelInfo info){
			handleRegister(ret, (ResultRegInfo) info);
        }
        
        @Override
        public void onGetting(){
        	LoadingDialog.show(ResetPasswordActivity.this, R.string.loginInnow);
        }
        
        @Override
        public void onError(int ret,ErrorInfo info){
        	LoadingDialog.dismiss();
        	info.processErrorCode(ResetPasswordActivity.this);
        }

		public void handleRegister(int ret, ResultRegInfo model) {
			LoadingDialog.dismiss();
			// A true state saves the returned user info with the mobile, then opens the main
			// screen with 0. A false state leaves the screen open.
			if(model.result.state)
			{
				UserSession.saveLoginInfo(ResetPasswordActivity.this, model.result.userInfo,mobile);
				UserSession.gotoMainAndFinish(ResetPasswordActivity.this, 0);
			}
		}
	};
	
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Returns 0 to 999 inclusive from a SecureRandom shared by all instances.
	 */
	public int generateRandomCode() {
		return RANDOM.nextInt(1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusManager.getInstance().unregister(this);
	}
}
