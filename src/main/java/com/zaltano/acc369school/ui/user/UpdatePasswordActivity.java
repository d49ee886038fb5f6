/*
 * Changes the signed-in user's password. The new password must be typed twice, then the old and
 * new ones are encoded with CryptoUtil.encodePassword and sent with the user id from UserManager.
 * A true state from the server shows a success toast and closes the screen.
 */
package com.zaltano.acc369school.ui.user;

import android.view.View;
import android.widget.EditText;

import app.util.ToastUtil;

import app.login.AccountStatePresenter;

import app.prefs.UserManager;

import app.ui.TopBarHelper;

import app.mvp.ResultCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.acc369school.R;
import com.zaltano.framework.util.CryptoUtil;
import com.zaltano.framework.view.customview.ConditionButton;

public class UpdatePasswordActivity extends YsActivity {

	protected EditText oldPasswordInput;
	protected EditText newPasswordInput;
	protected EditText confirmPasswordInput;
	protected ConditionButton confirmButton;
	
	AccountStatePresenter passwordModel;
	private String userId;
	/**
	 * 完成按钮的点击事件
	 */
	View.OnClickListener confirmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitPasswordChange();
		}
	};
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_update_password;
	}

	@Override
	protected void initParams() {
		passwordModel = new AccountStatePresenter(this);

		// Read once when the screen starts, and every submit sends this id.
		userId=UserManager.getInstance(this).getUserId();
	}

	@Override
	protected void initView() {
		TopBarHelper.setTitleText(this, "修改密码");
		TopBarHelper.setupBackButton(this);

		oldPasswordInput = (EditText) findViewById(R.id.et_first);
		newPasswordInput = (EditText) findViewById(R.id.et_second);
		confirmPasswordInput = (EditText) findViewById(R.id.et_third);
		confirmButton = (ConditionButton) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(confirmClickListener);
		
		confirmButton.addCondition(oldPasswordInput, ConditionButton.MODE.PASSWORD);
		confirmButton.addCondition(newPasswordInput, ConditionButton.MODE.PASSWORD);
		confirmButton.addCondition(confirmPasswordInput, ConditionButton.MODE.PASSWORD);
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
	protected void submitPasswordChange() {

		// All three inputs are trimmed, so leading or trailing spaces are neither compared nor
		// sent.
		String oldPassword = oldPasswordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();

		// Only the new and confirm fields are compared, and the old password is sent without a
		// local check.
		if (newPassword.equals(confirmPassword)) {
			String encryptedOldPassword = CryptoUtil.encodePassword(oldPassword);
			String encryptedNewPassword = CryptoUtil.encodePassword(newPassword);
			passwordModel.updatePassword(encryptedOldPassword, encryptedNewPassword ,userId, updateCallback);
		} else {
			// A mismatch sends nothing and keeps all three inputs as typed.
			ToastUtil.showToast(this, "密码输入不一致");
		}
	}
	

	ResultCallback<ResultStateInfo> updateCallback=new ResultCallback<ResultStateInfo>(){
		
		@Override
        public void onStart(){
        	
        }
		
		@Override
        public void onError(int ret,ErrorInfo info){
        	
        }
		
		@Override
        public void onSuccess(int ret,ResultStateInfo info){
        	
			// A false state or an error leaves the screen open with no message from this callback.
			if(info.result.state){
				ToastUtil.showToast(UpdatePasswordActivity.this, "密码修改成功");
				UpdatePasswordActivity.this.finish();
			}
        }
	};
}
