/*
 * Shows the accounting-entry subject dialog fragment on the given activity, handing it the bottom
 * title resource and listener before showing it. An empty or null tag falls back to the class's
 * fixed tag, so such calls all share one fragment tag.
 */
package com.zaltano.acc369school.ui.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.text.TextUtils;

import com.zaltano.acc369common.ui.listener.AccountEntrySubjectListener;

/**
 * 弹窗工厂、用来生成会计分录科目对话框
 *
 */
public class DialogAccountEntrySubjectFactory {

	private static final String TAG = "DialogAccountEntrySubject";
	
	/**
	 * 显示会计分录科目对话框
	 * @param activity  当前的Activity
	 * @param tag 弹窗的Tag,不传会使用默认的
	 */
	public static void showAccountEntrySubjectDialog(Activity activity, int bottomTitle, AccountEntrySubjectListener listener, String tag) {
		if (TextUtils.isEmpty(tag)) {
			tag = TAG;
		}

		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		AlertDialogFragmentAccountEntrySubject fragment = AlertDialogFragmentAccountEntrySubject.newInstance();
		fragment.setContent(bottomTitle,listener);
		fragment.show(ft,tag);
	}

}
