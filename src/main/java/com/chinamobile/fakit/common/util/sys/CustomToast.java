/*
 * Shows a custom toast pinned below the status bar that slides in from above and later slides back
 * out. The class keeps one toast in the static mCustomToast. Every show and showTips call follows
 * the same order: cancel the previous toast, stop if the app is not in the foreground, inflate
 * fasdk_custom_toast_layout, set text and icon, place it at the top and full width with the
 * status-bar height as y offset, show it, and start a 400 ms slide-in from -200. hideAnimator then
 * schedules the slide-out. Any exception in these steps is printed and swallowed.
 */
package com.chinamobile.fakit.common.util.sys;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.fakit.R;

import java.util.List;

public class CustomToast extends Toast {

	/**
	 * toast动画时长
	 **/
	private static final long ANIMATION_DURATION = 400;
	/**
	 * Holds the most recently shown toast so that the next call can cancel it and the delayed hide
	 * step can check it.
	 */
	private static CustomToast mCustomToast;
	public static final String TAG = "CustomToast";

	/**
	 * 成功
	 **/
	public static final int SUCCESS = 0;
	/**
	 * 失败
	 **/
	public static final int FAILURE = 1;

	/**
	 * Inherits the plain Toast constructor; the static methods attach the custom view afterwards.
	 */
	public CustomToast(Context context) {
		super(context);
	}

	private static void cancelToast() {
		if (null != mCustomToast) {
			mCustomToast.cancel();
		}
	}

	/**
	 * Looks up the framework dimension by name. It returns 0 when the resource id is not found,
	 * and the toast then sits at the very top.
	 */
	private static int getStatusBarHeight(Context context) {
		int StatusBarHeight = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			StatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return StatusBarHeight;
	}

	/**
	 * Posts the slide-out on a Handler bound to the calling thread's Looper. It fires 2200 ms
	 * later and moves the layout from the status-bar height to -200 over 400 ms, ahead of the end
	 * of the LENGTH_LONG display.
	 */
	private static void hideAnimator(final Context context,
			final LinearLayout toastLayout) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null == mCustomToast) {
					return;
				}
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
						toastLayout, "translationY",
						getStatusBarHeight(context), -200);
				objectAnimator.setDuration(ANIMATION_DURATION);
				objectAnimator.start();
			}
		}, 2200);
	}

	/**
	 *
	 * 判断是否在前台
	 *
	 * @return 判断结果
	 */
	public static boolean isForeground(Context context) {
		boolean isForeground = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return isForeground;
		}
		// Above API 20 (KITKAT_WATCH), the app counts as foreground when any process with
		// IMPORTANCE_FOREGROUND lists this package. Older releases compare the package of the top
		// activity in the most recent task.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			List<ActivityManager.RunningAppProcessInfo> runningProcessInfo = activityManager
					.getRunningAppProcesses();
			if (runningProcessInfo != null && !runningProcessInfo.isEmpty()) {
				for (ActivityManager.RunningAppProcessInfo appRunningProcessInfo : runningProcessInfo) {
					if (appRunningProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						String[] activePkgs = appRunningProcessInfo.pkgList;
						for (String activePkg : activePkgs) {
							if (activePkg.equals(context.getPackageName())) {
								isForeground = true;
							}
						}
					}
				}
			}
		} else {
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
					.getRunningTasks(1);
			// get(0) assumes getRunningTasks returned at least one task; an exception here reaches
			// the callers' try blocks.
			String topActivity = runningTaskInfos.get(0).topActivity
					.getPackageName();
			if (topActivity.equals(context.getPackageName())) {
				isForeground = true;
			}
		}
		return isForeground;
	}

	/**
	 * Shows the string resource strId with bgId as the icon background.
	 */
	public static void show(Context context, @StringRes int strId,
			@DrawableRes int bgId) {
		try {
			// Cancelling comes before the foreground check, so a call made in the background still
			// removes a toast that is already on screen.
			cancelToast();
			if (!isForeground(context)) {
				return;
			}
			mCustomToast = new CustomToast(context);
			View view = LayoutInflater.from(context).inflate(
					R.layout.fasdk_custom_toast_layout, null);
			LinearLayout toastLayout = (LinearLayout) view
					.findViewById(R.id.toast_root);
			TextView toastView = (TextView) view.findViewById(R.id.text_toast);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_toast);
			toastView.setText(context.getString(strId));
			ivIcon.setBackgroundResource(bgId);
			mCustomToast.setView(view);
			mCustomToast.setGravity(Gravity.TOP
					| Gravity.FILL_HORIZONTAL, 0,
					getStatusBarHeight(context));
			mCustomToast.setDuration(Toast.LENGTH_LONG);
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(toastLayout,
					"translationY", -200, 0);
			objectAnimator.setDuration(ANIMATION_DURATION);
			// The toast is shown before the animator starts so that the view is attached while it
			// slides down from -200 to 0.
			mCustomToast.show();
			objectAnimator.start();
			hideAnimator(context, toastLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param bgId
	 *            背景图id
	 */
	public static void show(Context context, String laym, @DrawableRes int bgId) {
		try {
			cancelToast();
			if (!isForeground(context)) {
				return;
			}
			mCustomToast = new CustomToast(context);
			View view = LayoutInflater.from(context).inflate(
					R.layout.fasdk_custom_toast_layout, null);
			LinearLayout toastLayout = (LinearLayout) view
					.findViewById(R.id.toast_root);
			TextView toastView = (TextView) view.findViewById(R.id.text_toast);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_toast);
			toastView.setText(laym);
			ivIcon.setBackgroundResource(bgId);
			mCustomToast.setView(view);
			mCustomToast.setGravity(Gravity.TOP
					| Gravity.FILL_HORIZONTAL, 0,
					getStatusBarHeight(context));
			mCustomToast.setDuration(Toast.LENGTH_LONG);
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(toastLayout,
					"translationY", -200, 0);
			objectAnimator.setDuration(ANIMATION_DURATION);
			mCustomToast.show();
			objectAnimator.start();
			hideAnimator(context, toastLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param type
	 *            状态
	 */
	public static void showTips(Context mContext, String messages, int type) {
		try {
			cancelToast();
			if (!isForeground(mContext)) {
				return;
			}
			mCustomToast = new CustomToast(mContext);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.fasdk_custom_toast_layout, null);
			LinearLayout toastLayout = (LinearLayout) view
					.findViewById(R.id.toast_root);
			TextView toastView = (TextView) view.findViewById(R.id.text_toast);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_toast);
			toastView.setText(messages);
			if (type == SUCCESS) {
				ivIcon.setBackgroundResource(R.mipmap.fasdk_toptoast_ic_success);
			} else if (type == FAILURE) {
				ivIcon.setBackgroundResource(R.mipmap.fasdk_toptoast_ic_warn);
			}
			mCustomToast.setView(view);
			mCustomToast.setGravity(Gravity.TOP
					| Gravity.FILL_HORIZONTAL, 0,
					getStatusBarHeight(mContext));
			mCustomToast.setDuration(Toast.LENGTH_LONG);
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(toastLayout,
					"translationY", -200, 0);
			objectAnimator.setDuration(ANIMATION_DURATION);
			mCustomToast.show();
			objectAnimator.start();
			hideAnimator(mContext, toastLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param type
	 *            状态
	 */
	public static void showTips(Context mContext, @StringRes int strId, int type) {
		try {
			cancelToast();
			if (!isForeground(mContext)) {
				return;
			}
			mCustomToast = new CustomToast(mContext);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.fasdk_custom_toast_layout, null);
			LinearLayout toastLayout = (LinearLayout) view
					.findViewById(R.id.toast_root);
			TextView toastView = (TextView) view.findViewById(R.id.text_toast);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_toast);
			toastView.setText(mContext.getString(strId));
			if (type == SUCCESS) {
				ivIcon.setBackgroundResource(R.mipmap.fasdk_toptoast_ic_success);
			} else if (type == FAILURE) {
				ivIcon.setBackgroundResource(R.mipmap.fasdk_toptoast_ic_warn);
			}
			mCustomToast.setView(view);
			mCustomToast.setGravity(Gravity.TOP
					| Gravity.FILL_HORIZONTAL, 0,
					getStatusBarHeight(mContext));
			mCustomToast.setDuration(Toast.LENGTH_LONG);
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(toastLayout,
					"translationY", -200, 0);
			objectAnimator.setDuration(ANIMATION_DURATION);
			mCustomToast.show();
			objectAnimator.start();
			hideAnimator(mContext, toastLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
