package com.chinamobile.mcloud.client.ui.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 透明度渐变动画类
 * 
 */
public class PressAlphaAnimation {
	/**
	 * Shared across calls, so it holds only the most recently started animation.
	 */
	private static AlphaAnimation mAlphaAnimation;

	/**
	 * 创建渐变动画
	 * 
	 * @param fromAlpha
	 *            起始透明度
	 * @param toAlpha
	 *            结束透明度
	 */
	public static void StartAlphaAnimation(View view, float fromAlpha,
			float toAlpha) {
		mAlphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		mAlphaAnimation.setDuration(250);
		mAlphaAnimation.setFillBefore(true);
		// REVERSE with one repeat plays forward and then back, e.g. 1.0 to 0.5 to 1.0 over 500 ms.
		mAlphaAnimation.setRepeatMode(Animation.REVERSE);
		mAlphaAnimation.setRepeatCount(1);
		view.startAnimation(mAlphaAnimation);
	}

	/**
	 * 创建渐变动画
	 * 
	 * @param fromAlpha
	 *            起始透明度
	 * @param toAlpha
	 *            结束透明度
	 */
	public static void EndAlphaAnimation(View view, float fromAlpha,
			float toAlpha) {
		mAlphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		mAlphaAnimation.setDuration(250);
		mAlphaAnimation.setFillAfter(true);
		mAlphaAnimation.setFillBefore(true);
		mAlphaAnimation.setRepeatMode(0);
		// Plays once. fillAfter keeps the last alpha once it
		// stops.
		mAlphaAnimation.setRepeatCount(0);
		view.startAnimation(mAlphaAnimation);
	}

}
