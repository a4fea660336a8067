/*
 * Wraps the platform Dialog so that show, dismiss and cancel do nothing once the Activity behind
 * the dialog is finishing. It also keeps a day/night flag that subclasses read through
 * getIgnoreDayNight.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class CMDialog extends Dialog {

	public CMDialog(Context context, int theme) {
		super(context, theme);
	}

	public CMDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public CMDialog(Context context) {
		super(context);
	}
	
	private boolean mIsIgnoreDayNight = false;
	
	protected boolean getIgnoreDayNight() {
		return mIsIgnoreDayNight;
	}

	public void setIgnoreDayNight(boolean ret) {
		mIsIgnoreDayNight = ret;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Returns true only when the dialog's context is a ContextThemeWrapper whose base context is
	 * an Activity that is finishing. A context of any other shape counts as not finishing, so the
	 * call goes through.
	 */
	private boolean isOwnerActivityDestroyed() {
		if(getContext() instanceof ContextThemeWrapper
				&& ((ContextThemeWrapper)getContext()).getBaseContext() instanceof Activity
				&& ((Activity)((ContextThemeWrapper)getContext()).getBaseContext()).isFinishing()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void cancel() {
		if(isOwnerActivityDestroyed()){
			return;
		}
		super.cancel();
	}
	
	@Override
	public void dismiss() {
		if(isOwnerActivityDestroyed()){
			return;
		}
		super.dismiss();
	}
	
	@Override
	public void show() {
		if(isOwnerActivityDestroyed()){
			return;
		}
		super.show();
	}
}
