/*
 * First registration step: it sends an SMS code to the entered mobile and verifies the code. It
 * then passes the mobile and code to ResetPasswordActivity in registration mode, where the chosen
 * password completes the account.
 */
package com.zaltano.acc369school.ui.user;

import android.content.Intent;
import android.view.View;

import app.mvp.ResultCallback;

import app.ui.TopBarHelper;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369school.R;

public class RegisterActivity extends BaseVerifyMsgCodeActivity {

	private String mobile;
	private String validateCode;
	
	/**
	 * 用户点击下一步，发送验证码
	 */
	@Override
	public boolean sendVerifyCode(String phoneNum) {
		// Returns true whatever the send outcome, which arrives later in sendCodeCallback.
		verifyPresenter.sendSmsCode(phoneNum, "r", "y", sendCodeCallback);
		return true;
	}
	
	/**
	 * 用户填写完验证码后进行的操作
	 */
	@Override
	public void onVerifyCodeEntered(String mobile,String verifyCode) {
		// Stored before the verify request because registerCallback forwards these values to the
		// next screen.
		this.mobile = mobile;
		this.validateCode = verifyCode;
		verifyPresenter.verifyCode(mobile, verifyCode, "r", registerCallback);
	}
	
	@Override
	protected void setData() {
		
	}

	ResultCallback<ResultStateInfo> registerCallback=new ResultCallback<ResultStateInfo>(){
		
		@Override
        public void onStart(){
        	
        }
		
		@Override
        public void onError(int ret,ErrorInfo info){
			// Any verify error calls resetVerifyState from the base class, while the stored mobile
			// and code remain.
			resetVerifyState();
        }
		
		@Override
        public void onSuccess(int ret,ResultStateInfo info){
			
			// A false state opens nothing and leaves the form as it is.
			if(info.result.state)
			{
				// isFromReg true makes ResetPasswordActivity call register with validateCode
				// instead of resetting a password.
				Intent intent = new Intent(RegisterActivity.this,ResetPasswordActivity.class);
				intent.putExtra("mobile", mobile);
				intent.putExtra("isFromReg", true);
				intent.putExtra("validateCode", validateCode);
				startActivity(intent);
			}
			
		}
	};

	@Override
	protected void setViewInfo() {
		
		TopBarHelper.setLeftTextResButton(this, R.string.cancel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TopBarHelper.hideRightButtons(this);
		TopBarHelper.setTitleResource(this, R.string.register_school);
		confirmButton.setText(R.string.next_step);
	}

}
