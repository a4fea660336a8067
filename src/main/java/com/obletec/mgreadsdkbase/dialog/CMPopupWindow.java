/*
 * PopupWindow whose constructors all pass straight through, and which skips dismiss and showing
 * while the Activity that owns its content view is finishing. showAtLocation also ignores a null
 * parent. Only the four-argument showAsDropDown overload is guarded here. A day/night flag is kept
 * for subclasses to read.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class CMPopupWindow extends PopupWindow {

	public CMPopupWindow(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public CMPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public CMPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CMPopupWindow(Context context) {
		super(context);
	}
	
	public CMPopupWindow() {
		super();
	}
	
	public CMPopupWindow(View contentView) {
		super(contentView);
	}
	
	public CMPopupWindow(int width, int height) {
		super(width, height);
	}
	
	public CMPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}
    
	public CMPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
	
	private boolean mIsIgnoreDayNight = false;
	
	protected boolean getIgnoreDayNight() {
		return mIsIgnoreDayNight;
	}

	public void setIgnoreDayNight(boolean ret) {
		mIsIgnoreDayNight = ret;
	}
	
	/**
	 * The Activity is taken from the content view's context. With no content view set, or with a
	 * context that is not an Activity, the check returns false and the call proceeds.
	 */
	private boolean isOwnerActivityDestroyed() {
		if(getContentView() != null && (getContentView().getContext() instanceof Activity)
				&& ((Activity)getContentView().getContext()).isFinishing()) {
			return true;
		}
		return false;
	}

	@Override
	public void dismiss() {
		if(isOwnerActivityDestroyed()){
			return;
		}
		super.dismiss();
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		if(isOwnerActivityDestroyed()){
			return;
		}
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if(isOwnerActivityDestroyed()) {
			return;
		}
		// A null parent makes the call return silently instead of reaching the framework.
		if (parent == null) {
			return;
		}
		super.showAtLocation(parent, gravity, x, y);
	}
}
