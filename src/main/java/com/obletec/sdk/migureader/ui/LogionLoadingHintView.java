/*
 * Shows a loading overlay made of two frame animations: a RawAnimationDrawable played on the first
 * child image and an AnimationDrawable taken from the background of the text image. Both are built
 * in onFinishInflate, so the view has to come from XML inflation before start() is called. The
 * overlay consumes every touch while shown. clear() stops the animations and drops the images and
 * the context, after which start() cannot be used.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.utils.ViewUtil;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.utils.RawAnimationDrawable;

/**
 * 登录链接提示界面
 */
public class LogionLoadingHintView extends RelativeLayout {
	Context mContext;

	/** 符号等待条目动画 */
	RawAnimationDrawable mLoadingAnim;

	/** 文字条目动画 */
	AnimationDrawable mLoginTextAnim;

	/** 符号等待条目视图 */
	ImageView mLoadingHintImage;

	/** 文字等待条目视图 */
	ImageView mLoadingHintImageText;

	public LogionLoadingHintView(Context context) {
		super(context);
	}

	public LogionLoadingHintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor stores the context; the one-argument constructor leaves it null.
		mContext = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true swallows every touch, so the views beneath do not react while loading is
		// shown.
		return true;
	}

	public void clear() {
		if (mLoadingHintImage != null) {
			mLoadingHintImage.clearAnimation();
			mLoadingHintImage.setBackgroundResource(0);
			ViewUtil.setCustomBackground(mLoadingHintImage, null);
			mLoadingHintImage.setBackgroundDrawable(null);
			mLoadingHintImage = null;
		}

		if (mLoadingHintImageText != null) {
			mLoadingHintImageText.clearAnimation();
			mLoadingHintImageText.setBackgroundResource(0);
			ViewUtil.setCustomBackground(mLoadingHintImageText, null);
			mLoadingHintImageText.setBackgroundDrawable(null);
			mLoadingHintImageText = null;
		}
		mContext = null;

		if (mLoadingAnim != null) {
			mLoadingAnim.stop();
			mLoadingAnim = null;
		}
		if (mLoginTextAnim != null) {
			mLoginTextAnim.stop();
		}
		System.gc();
	}

	/** 开始动画 */
	public void start() {
		// mLoadingAnim exists only after updateUIResource, so calling start() before inflation or
		// after clear() throws NullPointerException.
		mLoadingAnim.start(mLoadingHintImage, null);
		// 文字等待条目动画存在且未运行时，开启文字等待条目动画
		if (null != mLoginTextAnim && !mLoginTextAnim.isRunning()) {
			mLoginTextAnim.start();
		}
	}

	/** 结束动画 */
	public void stop() {
		if (mLoadingAnim != null) {
			mLoadingAnim.stop();
		}
		if (mLoginTextAnim != null) {
			mLoginTextAnim.stop();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 取得符号等待条目对象
		mLoadingHintImage = (ImageView) getChildAt(0);
		// 取得文字等待条目对象
		mLoadingHintImageText = (ImageView) findViewById(R.id.loginon_loading_data_text);
		updateUIResource();
	}

	public void updateUIResource() {
		try {
			mLoadingAnim = new RawAnimationDrawable(
					R.anim.mg_read_sdk_reader_logion_anim);
			// 存在说明有文字等待条目
			mLoadingHintImageText
					.setBackgroundResource(R.anim.mg_read_sdk_reader_logion_text_anim);
			mLoginTextAnim = (AnimationDrawable) mLoadingHintImageText
					.getBackground();
		} catch (Throwable throwable) {
			// If creating the text animation failed before it was obtained, the method just
			// returns; otherwise it stops both animations.
			if (mLoginTextAnim == null) {
				return;
			} else {
				mLoadingAnim.stop();
				mLoginTextAnim.stop();
			}
		}
	}
}
