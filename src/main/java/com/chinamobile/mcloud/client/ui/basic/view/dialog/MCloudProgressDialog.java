/*
 * Shows a modal loading ring, with optional tip text and icon, on top of ProgressDialog.
 * Constructors only record the text, icon, back-key and layout choices. onCreate, which runs on
 * the first show, inflates one of two layouts and applies those choices to the LoadingRingLayout.
 * Width and tip setters store their value and also update the ring at once when it already exists.
 * Back presses can be blocked through canBack, and touch events never reach the base dialog.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.common.ui.loading.LoadingRingLayout;

/**
 * 自定义加载圈圈对话框
 */
public class MCloudProgressDialog extends ProgressDialog {

	private Drawable drawable;
	private LoadingRingLayout loadingRingLayout;
	private String progressText;
	/**
	 * True by default; when false, onKeyDown swallows the back key so it cannot close the dialog.
	 */
	private boolean canBack = true;
	private boolean isLogin = false;
	/**
	 * Zero keeps the layout's own width; setLoadingWidth stores only positive values here.
	 */
	private int width = 0;
	private boolean isTranslucence;
	private Context context;
	private OnKeyBackClickListener onKeyBackClickListener;

	public interface OnKeyBackClickListener {
		void onKeyBackClick();
	}

	public MCloudProgressDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;

	}

	public MCloudProgressDialog(Context context, String progressText) {
		super(context, R.style.dialog);
		this.progressText = progressText;
		this.context = context;
	}

	public MCloudProgressDialog(Context context, String progressText, boolean canBack) {
		super(context, R.style.dialog);
		this.progressText = progressText;
		this.context = context;
		this.canBack = canBack;

	}

	public MCloudProgressDialog(Context context, String progressText, boolean canBack, boolean isLogin,
								boolean isTranslucence) {
		super(context, R.style.dialog);
		this.progressText = progressText;
		this.canBack = canBack;
		this.isLogin = isLogin;
		this.isTranslucence = isTranslucence;
		this.context = context;
	}

	public MCloudProgressDialog(Context context, String progressText, boolean canBack, boolean isLogin) {
		super(context, R.style.dialog);
		this.progressText = progressText;
		this.canBack = canBack;
		this.isLogin = isLogin;
		this.context = context;
	}

	/**
	 * Takes a caller-chosen theme and forces isLogin, so this constructor always leads onCreate to
	 * the login layout.
	 */
	public MCloudProgressDialog(Context context, String progressText, boolean canBack, int theme) {
		super(context, theme);
		this.progressText = progressText;
		this.canBack = canBack;
		this.isLogin = true;
		this.context = context;
	}

	public MCloudProgressDialog(Context context, String progressText, Drawable drawable, boolean canBack) {
		super(context, R.style.dialog);
		this.progressText = progressText;
		this.context = context;
		this.drawable = drawable;
		this.canBack = canBack;
	}

	public MCloudProgressDialog(Context context, String progressText, boolean canBack, View.OnClickListener listener) {
		super(context, R.style.dialog);
		this.progressText = progressText;
		this.context = context;
		this.canBack = canBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Either flag selects the login layout; for example, isLogin false with isTranslucence
		// true still inflates layout_login_progress_dialog.
		if (isLogin || isTranslucence) {
			setContentView(R.layout.layout_login_progress_dialog);
		} else {
			setContentView(R.layout.layout_progress_dialog);
		}

		loadingRingLayout = (LoadingRingLayout) findViewById(R.id.loading_layout);
		loadingRingLayout.setTipsColor(Color.WHITE);
		loadingRingLayout.setTipsTextSize(24);
		if (!TextUtils.isEmpty(progressText))
			loadingRingLayout.setTips(progressText);
		// A constructor-supplied icon goes onto the ring; without one the ring is switched to its
		// white style.
		if (drawable != null) {
			setImageView(drawable);
		} else {
			loadingRingLayout.setWhiteType();
		}
		// Applies a width from setLoadingWidth called before the first show, when the ring did not
		// exist yet.
		if (width > 0) {
			ViewGroup.LayoutParams lp = loadingRingLayout.getLayoutParams();
			lp.width = width;
			loadingRingLayout.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super means the base dialog never handles this back
		// press and the back listener is not called.
		if (!canBack && keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// The listener is told only of the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && onKeyBackClickListener != null) {
			onKeyBackClickListener.onKeyBackClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setCanBack(boolean canBack) {
		this.canBack = canBack;

	}

	public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		setOnDismissListener(onDismissListener);
	}

	/**
	 * Before onCreate the ring is null and the drawable is dropped, so an icon for the first show
	 * has to come through the constructor.
	 */
	public void setImageView(Drawable drawable) {
		if (loadingRingLayout != null) {
			loadingRingLayout.setImageView(drawable);
		}
	}

	/**
	 * Before creation the width is only stored for onCreate; afterwards the ring is resized at
	 * once.
	 */
	public void setLoadingWidth(int width) {
		if (width > 0) {
			this.width = width;
			if (loadingRingLayout != null) {
				ViewGroup.LayoutParams lp = loadingRingLayout.getLayoutParams();
				lp.width = this.width;
				loadingRingLayout.setLayoutParams(lp);
			}

		}
	}

	public void setOnKeyBackClickListener(OnKeyBackClickListener onKeyBackClickListener) {
		this.onKeyBackClickListener = onKeyBackClickListener;
	}

	/**
	 * Unlike onCreate, which skips empty text, this passes any string straight to the ring once it
	 * exists.
	 */
	public void setProgressTip(String progressText) {
		this.progressText = progressText;
		if (loadingRingLayout != null) {
			loadingRingLayout.setTips(progressText);
		}
	}

	/**
	 * Reporting every touch as unhandled keeps the base Dialog's touch handling, including cancel
	 * on outside touch, from running.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
