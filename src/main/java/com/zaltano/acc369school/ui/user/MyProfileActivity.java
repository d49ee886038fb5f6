/*
 * Shows the signed-in user's profile from UserManager and lets them log out, change password, bind
 * or unbind a school account, and check for a new version. setViewInfo fills the fixed fields and
 * draws the binding row as unbound, then setData fetches bind info. That reply sets isBound and
 * redraws the row through updateBindView. Unbinding goes through a confirm dialog and
 * unbindCallback, which resets the row and broadcasts the change. onClick reads isBound to decide
 * whether tapping the row opens BindSchoolActivity, and a 201 result code returned to this
 * activity starts a fresh fetch.
 */
package com.zaltano.acc369school.ui.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LoadingDialog;
import app.util.ToastUtil;

import api.AccountApi;
import api.ApiCallback;

import app.prefs.UserManager;

import app.ui.TopBarHelper;

import app.mvp.ResultCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultClientVersionCheck;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultUserBindInfoGet;
import com.zaltano.acc369school.R;
import com.zaltano.acc369school.SchoolApplication;
import com.zaltano.acc369school.ui.CheckVersionActivity;
import com.zaltano.acc369school.ui.dialog.DialogButtonListener;
import com.zaltano.acc369school.ui.dialog.DialogFactory;
import com.zaltano.acc369school.ui.dialog.LogoutDialog;
import com.zaltano.framework.util.LogUtil;

public class MyProfileActivity extends CheckVersionActivity implements View.OnClickListener{

	private static final String logTag = "MyProfileActivity";
	
	private LinearLayout logoutLayout;
	private RelativeLayout bindSchoolLayout;
	private LinearLayout resetPasswordLayout;
	
	private TextView nameText;
	private TextView numText;
	private TextView sexText;
	private TextView phoneText;
	private TextView bindAccountText;//绑定账号的昵称
	private TextView unbindText;//解绑按钮
	private View bindSchoolTopLine;
	private View bindSchoolBottomLine;
	private ImageView arrowImage;
	
	private LinearLayout checkVersionLayout;
	private TextView versionText;
	
	private UserManager userInfoManager;
	
	private String userId;
	/**
	 * Starts true, so taps on the binding row are ignored until a bind-info reply sets it. It
	 * turns false only when that reply has no bindInfo or when an unbind succeeds.
	 */
	private boolean isBound = true;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_my_profile;
	}

	@Override
	protected void initParams() {
		super.initParams();
		// Read once here and passed to every bind-info and unbind request, so this screen does not
		// re-read it from UserManager later.
		userId = UserManager.getInstance().getUserId();
		userInfoManager = UserManager.getInstance();
		// Routes the results of the inherited version check to versionCheckCallback below.
		versionCallback.setIViewCallBack(versionCheckCallback);
	}
	@Override
	protected void initView() {

		logoutLayout = (LinearLayout) findViewById(R.id.ll_logout);
		logoutLayout.setOnClickListener(this);
		
		nameText = (TextView) findViewById(R.id.tv_name);
		numText = (TextView) findViewById(R.id.tv_num);
		sexText = (TextView) findViewById(R.id.tv_sex);
		phoneText = (TextView) findViewById(R.id.tv_phone_num);
		
		resetPasswordLayout = (LinearLayout) findViewById(R.id.ll_reset_password);
		resetPasswordLayout.setOnClickListener(this);
		
		bindSchoolTopLine=findViewById(R.id.line_bind_school_top);
		bindSchoolBottomLine=findViewById(R.id.line_bind_school_bottom);
		bindSchoolLayout = (RelativeLayout) findViewById(R.id.ll_bind_school);
		bindAccountText = (TextView) findViewById(R.id.tv_bind_account);
		unbindText = (TextView) findViewById(R.id.tv_unbind);
		arrowImage = (ImageView) findViewById(R.id.iv_arrow_right);
		checkVersionLayout = (LinearLayout) findViewById(R.id.ll_check_version);
		versionText = (TextView) findViewById(R.id.tv_version);
		bindSchoolLayout.setOnClickListener(this);
		unbindText.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
	}
	@Override
	protected void setViewInfo() {
		TopBarHelper.setTitleText(this, "我的资料");
		TopBarHelper.setupBackButton(this);
		TopBarHelper.hideRightButtons(this);
		// Reads views assigned in initView, so it must run after initView.
		nameText.setText(userInfoManager.getNickname());
		
		numText.setText(userInfoManager.getStudyNumber());
		// A null or empty sex leaves the layout's text as it is. "m" shows 男, "f" shows 女, and any
		// other value, e.g. "x", shows 保密.
		String sex =userInfoManager.getSex();
		if (!TextUtils.isEmpty(sex)) {
			switch (sex) {
			case "m":
					sexText.setText("男");
				break;
			case "f":
					sexText.setText("女");
				break;
			default:
					sexText.setText("保密");
				break;
			}
		}
		phoneText.setText(userInfoManager.getMobile());
		// Null draws the unbound state until the reply to setData redraws the row.
		updateBindView(null);
		
		// Prefixes the application's version name, e.g. a name of 2.1 is shown as v2.1.
		versionText.setText("v"+SchoolApplication.getInstance().getVersionName());
	}
	/**
	 * 更新绑定信息，请求数据调取该方法
	 */
	private void updateBindView(ResultUserBindInfoGet bindInfo){
		// Only user type "is" gets the binding row. For every other type the row and both
		// separator lines are hidden, whatever bindInfo holds.
		if("is".equals(userInfoManager.getUserType()) )
		{
			bindSchoolLayout.setVisibility(View.VISIBLE);
			bindSchoolTopLine.setVisibility(View.VISIBLE);
			bindSchoolBottomLine.setVisibility(View.VISIBLE);
			// Bound means bindInfo, result and result.bindInfo are all non-null. It shows the nickname and the
			// unbind button and hides the arrow. Anything else shows the unbind_account text with
			// the arrow.
			if(bindInfo!=null && bindInfo.result!=null && bindInfo.result.bindInfo!=null){
				bindAccountText.setText(bindInfo.result.bindInfo.nickname);
				bindAccountText.setVisibility(View.VISIBLE);
				unbindText.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.GONE);
			}else{
				bindAccountText.setText(R.string.unbind_account);
				bindAccountText.setVisibility(View.VISIBLE);
				unbindText.setVisibility(View.GONE);
				arrowImage.setVisibility(View.VISIBLE);
			}
		}else
		{
			bindSchoolLayout.setVisibility(View.GONE);
			bindSchoolTopLine.setVisibility(View.GONE);
			bindSchoolBottomLine.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	protected void setData() {

		// Overrides the base setData, so opening the screen fetches bind info. The version check
		// runs only through super.setData from the check-version row.
		AccountApi.getInstance().getBindInfo(this, bindInfoCallback, userId);
	}
	
	

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_logout:
			LogUtil.debug(logTag, "click btn logout...");
			showLogoutDialog();
			break;
		case R.id.ll_reset_password:
			startActivity(new Intent(this, UpdatePasswordActivity.class));
			break;
		case R.id.ll_bind_school:
			// While isBound is still at its initial true, e.g. before the bind-info reply arrives,
			// this tap does nothing.
			if(!isBound)
			{
				// Request code 102 is not checked on return, because onActivityResult reacts to
				// result code 201 alone.
				startActivityForResult(new Intent(activity, BindSchoolActivity.class),102);
			}
			break;
		case R.id.tv_unbind:
			
						// The right button confirms and sends the unbind request for userId, and
						// the left one cancels. Both dismiss the dialog.
						DialogFactory.showTwoButtonDialog(activity,getResources().getString(R.string.confirm_unbind_school_account),getResources().getString(
								R.string.cancel), getResources().getString(
								R.string.confirm), new DialogButtonListener() {
							
							@Override
							public void clickRight(Dialog dialog) {
								AccountApi.getInstance().unbind(activity, unbindCallback, userId);
								dialog.dismiss();
							}
							
							@Override
							public void clickLeft(Dialog dialog) {
								dialog.dismiss();
							}
						},logTag);
			break;
		case R.id.ll_check_version:
			// The flag is set before the base setData runs. super is called because this class's
			// own setData fetches bind info instead.
			shouldCheckVersion = true;
			super.setData();
			break;
		default:
			break;
		}

	}
	/**
	 * 显示退出弹框
	 */
	private void showLogoutDialog(){
		LogoutDialog.showLogoutDialog(this);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any launched activity that returns 201 causes a refetch, which redraws the binding row
		// with the new state.
		if(resultCode==201){
			setData();
		}
	}

	ApiCallback<ResultUserBindInfoGet> bindInfoCallback=new ApiCallback<ResultUserBindInfoGet>(){
		
		@Override
        public void onSuccess(int ret,ModelInfo info){
			handleBindInfo(ret, (ResultUserBindInfoGet) info);
        }
        
        @Override
        public void onGetting(){
        	// Shows a loading dialog that handleBindInfo or onError dismisses.
        	LoadingDialog.show(MyProfileActivity.this, R.string.loading);
        }
        
        @Override
        public void onError(int ret,ErrorInfo info){
        	LoadingDialog.dismiss();
        	// ErrorInfo handles the error code, and isBound and the row keep their previous state.
        	info.processErrorCode(MyProfileActivity.this);
        }

		public void handleBindInfo(int ret, ResultUserBindInfoGet model) {
			LoadingDialog.dismiss();
			// Uses the same test as the bound branch of updateBindView, so isBound and the drawn
			// row agree. For example, a reply with a result but a null bindInfo gives isBound
			// false and the unbind_account text with the arrow.
			if(model.result != null && model.result.bindInfo != null)
			{
				isBound = true;
			}else
			{
				isBound = false;
			}
			updateBindView(model);
		}
	};
	

	ApiCallback<ResultStateInfo> unbindCallback=new ApiCallback<ResultStateInfo>(){
		
		@Override
        public void onSuccess(int ret,ModelInfo info){
			handleUnbind(ret, (ResultStateInfo) info);
        }
        
        @Override
        public void onGetting(){
        	LoadingDialog.show(activity, R.string.loading);
        }
        
        @Override
        public void onError(int ret,ErrorInfo info){
        	LoadingDialog.dismiss();
        	info.processErrorCode(activity);
        }

		public void handleUnbind(int ret, ResultStateInfo model) {
			LoadingDialog.dismiss();
			// Only a true state changes anything. A false state just shows the failure toast and
			// leaves isBound and the row as they were.
			if(model.result.state)
			{
				ToastUtil.showToast(activity, R.string.unbind_success);
				isBound = false;
				updateBindView(null);
				// Broadcasts this action with isBinded false, so receivers registered for it learn
				// the account is now unbound.
				Intent intent = new Intent();
				intent.setAction("com.zaltano.school369.bind_account");
				intent.putExtra("isBinded", false);
				activity.sendBroadcast(intent);
			}else
			{
				ToastUtil.showToast(activity, R.string.unbind_failure);
			}
		}
	};
	
	ResultCallback<ResultClientVersionCheck> versionCheckCallback=new ResultCallback<ResultClientVersionCheck>(){
		
		@Override
        public void onStart(){
        	
        }
		
		@Override
        public void onError(int ret,ErrorInfo info){
			
        }
		
		@Override
        public void onSuccess(int ret,ResultClientVersionCheck info){
			// Only type 1 shows the up-to-date toast. Other types and errors show nothing from
			// this callback.
			if(info.result.type == 1)
			{
				ToastUtil.showToast(MyProfileActivity.this, "当前版本为最新版本");
			}
			
		}
	};
}
