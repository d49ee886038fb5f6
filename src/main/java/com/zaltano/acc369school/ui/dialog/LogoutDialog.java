/*
 * Asks the user to confirm logging out with a two-button dialog from DialogFactory: the left
 * button only closes it, and the right button closes it and then calls UserSession.logout for the
 * activity.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import app.nav.UserSession;

import com.zaltano.framework.util.LogUtil;

/**
 * 退出帐号对话框
 */
public class LogoutDialog {

	private static final String TAG = "DialogLogout";
	
	public static void showLogoutDialog(final Activity activity) { 
		DialogFactory.showTwoButtonDialog(activity, "你真的要转身离开吗？", "否", "是", new DialogButtonListener() {
			
			@Override
			public void clickRight(Dialog dlg) {
				LogUtil.debug(TAG, " right button...");
				dlg.dismiss();
				//logout
				UserSession.logout(activity);
			}
			
			@Override
			public void clickLeft(Dialog dlg) {
				dlg.dismiss();
			}
		}, TAG);
	}

}
