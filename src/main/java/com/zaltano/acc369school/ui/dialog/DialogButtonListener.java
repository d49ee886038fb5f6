package com.zaltano.acc369school.ui.dialog;

import android.app.Dialog;

/**
 * button的监听器 
 *
 */
public interface DialogButtonListener {

	/**
	 * 左边button点击事件
	 * @param dlg	Dialog对象
	 * @return void
	 */
	public void clickLeft(Dialog dlg);
	/**
	 * 右边button点击事件
	 * @param dlg	Dialog对象
	 * @return void
	 */
	public void clickRight(Dialog dlg);

}
