/*
 * A dialog that shows the fasdk_phone_desc_edit_dialog layout, anchored to the bottom and filling
 * the screen width. Both constructors run initView after the superclass has created the window.
 * Only the themed constructor also stores the application context, in a static field shared by all
 * instances. setOnDismissListener keeps its own copy of the listener besides registering it.
 */
package com.chinamobile.fakit.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.chinamobile.fakit.R;

public class DescEditDialog extends Dialog {

	private DialogInterface.OnDismissListener mOnDismissListener;
	private static Context context ;

	public DescEditDialog(@NonNull Context context) {
		super(context);
		initView();
	}

	public DescEditDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		initView();
		DescEditDialog.context = context.getApplicationContext() ;
	}

	private void initView() {
		setContentView(R.layout.fasdk_phone_desc_edit_dialog);

		Window dialogWindow = this.getWindow(); // 得到对话框的窗口．
		// Zeroing the decor padding lets the FILL_PARENT width reach the screen edges.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void setOnDismissListener(@Nullable OnDismissListener listener) {
		super.setOnDismissListener(listener);
		mOnDismissListener = listener;
	}
}
