package com.zaltano.acc369school.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 弹窗工厂、用来生成各种类型对话框
 *
 */
public class DialogFactory {
	
	/**
	 * This is the default tag for every dialog shown here without a tag of its own.
	 */
	private static final String TAG = "DialogFactory";
	
	/**
	 * 生成一个两个按钮的对话框
	 * @param activity  当前的Activity
	 * @param desc	描述
	 * @param leftText	左按钮文本
	 * @param rightText  右按钮文本
	 * @param listener   监听器
	 * @param tag	弹窗的Tag,不传会使用默认的
	 */
	public static DialogFragment showTwoButtonDialog(Activity activity,
			CharSequence desc, String leftText, String rightText,
			DialogButtonListener listener, String tag) {
		// A null or empty tag falls back to TAG.
		if (TextUtils.isEmpty(tag)) {
			tag = TAG;
		}
		
		FragmentTransaction ft  = activity.getFragmentManager().beginTransaction();
		AlertDialogFragmentTwoButton fragment = AlertDialogFragmentTwoButton.newInstance();
		fragment.setContent(desc, leftText, rightText, listener);
		fragment.show(ft, tag);
		// The fragment is returned so the caller can dismiss it later.
		return fragment;
	}

	/**
	 * 生成一个两个按钮的对话框
	 * @param activity  当前的Activity
	 * @param descResId	描述
	 * @param leftStringResId	左按钮文本资源id
	 * @param rightStringResId  右按钮文本资源id
	 * @param listener   监听器
	 * @param tag	弹窗的Tag,不传会使用默认的
	 */
	public static DialogFragment showTwoButtonDialogByResId(Activity activity,
													 int descResId, int leftStringResId, int rightStringResId,
													 DialogButtonListener listener, String tag) {
		// A null or empty tag falls back to TAG.
		if (TextUtils.isEmpty(tag)) {
			tag = TAG;
		}
		String desc, leftText, rightText;
		// Resource ids are resolved here, so the fragment receives plain strings. An unknown id
		// throws Resources.NotFoundException.
		desc = activity.getResources().getString(descResId);
		leftText = activity.getResources().getString(leftStringResId);
		rightText = activity.getResources().getString(rightStringResId);

		FragmentTransaction ft  = activity.getFragmentManager().beginTransaction();
		AlertDialogFragmentTwoButton fragment = AlertDialogFragmentTwoButton.newInstance();
		fragment.setContent(desc, leftText, rightText, listener);
		fragment.show(ft, tag);
		return fragment;
	}

	/**
	 * 生成一个简单的列表框
	 * @param activity  当前的Activity
	 * @param desc	描述
	 * @param itemList	选项
	 * @param listener   监听器
	 * @return	void
	 */
	public static void showSimpleListDialog(Activity activity, String desc,
			String[] itemList, DialogInterface.OnClickListener listener, String tag) {
		// A null or empty tag falls back to TAG.
		if (TextUtils.isEmpty(tag)) {
			tag = TAG;
		}
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		AlertDialogFragmentSimpleList fragment = AlertDialogFragmentSimpleList.newInstance();
		fragment.setContent(desc, itemList, listener);
		fragment.show(ft, tag);
	}

	/**
	 * 生成时间选择对话框
	 * @param activity Activity
	 * @param listener 时间选择监听
	 * @param tag	弹窗的Tag,不传会使用默认的
	 * @return	void
	 */
	public static void showDateSelectorDialog(Activity activity,
											  AlertDialogFragmentDateSelector.OnDateSelectListener listener, String tag) {
		if (TextUtils.isEmpty(tag)) {
			tag = TAG;
		}
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		AlertDialogFragmentDateSelector fragment = AlertDialogFragmentDateSelector.newInstance();
		fragment.setListener(listener);
		fragment.show(ft, tag);
	}
}
