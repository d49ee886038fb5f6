/*
 * Shows the upgrade dialog fragment on the given activity with the upgrade type, file URI and
 * update log, always under the same fixed tag, since no tag parameter is taken.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;

/**
 * 升级版本弹窗
 *
 */
public class UpgradeVersionDialog {

	private static final String TAG = "DialogUpgradeVersion";
	
	public static void showUpgradeVersionDialog(Activity activity, int upgradeType, String fileUri, String updateLog) {
		
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		AlertDialogFragmentUpgradeVersion fragment = AlertDialogFragmentUpgradeVersion.newInstance();
		fragment.setUpgradeInfo(upgradeType, fileUri, updateLog);
		fragment.show(ft, TAG);
	}

}
