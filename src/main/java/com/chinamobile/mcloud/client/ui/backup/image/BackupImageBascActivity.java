/*
 * Drives the backup screen's central card, which flips between an info side and a progress side by
 * rotating the whole card. startAnimation and completeAnimation start a rotation about the card's
 * centre. interpolatedTime swaps the visible side once the rotation passes halfway, and the end
 * listeners report to the registered AnimationCallBack. Progress reaches the ring and count text
 * in one of two ways: through progressHandler messages, or through initProgress, which can also
 * record a waiting state in PhotoProgressManager. isRotation and isRotationDirection are shared by
 * both rotations, and each animation leaves both flags true once it reaches its final frame.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;
import com.chinamobile.mcloud.client.migrate.ui.NewBackProgressView;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.PhotoProgressManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.RotateAnimationUtil;

public class BackupImageBascActivity extends BasicActivity implements RotateAnimationUtil.InterpolatedTimeListener {

	/** 是否可切换布局，避免旋转过程中重复切换 */
	protected boolean isRotation = true;

	/** 旋转方向，true为呼出进度布局，false为收起进度布局 */
	protected boolean isRotationDirection = true;

	/** 当前的操作类型 */
	protected int opraterType;
	/** 动画回调 */
	protected AnimationCallBack callback = null;
	/** 旋转下方布局 */
	protected LinearLayout mCloudInfo;
	/** 备份进度 */
	protected RelativeLayout progressViewLayout;
	/** 最近备份时间 */
	protected TextView mLastTime;

	/** 备份进度动画 */
	protected NewBackProgressView progressView;
	/** 进度 */
	protected TextView tvProgress;
	/** 进度提示，正在备份/正在恢复 */
	protected TextView tvOprationStatus;
	/** 整体旋转控件 */
	protected RelativeLayout mainCloudProgress;
	/** 本地手机号码 */
	protected TextView localphoneNum;
	/** 云手机号码 */
	protected TextView couldphoneNum;
	/** 是否展示开始备份动画 */
	protected boolean isShowStartAnimation = true;

	/** 超过9999时显示，否则隐藏 */
	protected TextView addProgressImage;

	/**
	 * Must run after setContentView in onCreate, because most methods here use these views without
	 * null checks; hideProgress is the only one that checks.
	 */
	public void initView() {
		mLastTime = (TextView) findViewById(R.id.show_backup_latest_time);
		mCloudInfo = (LinearLayout) findViewById(R.id.main_info_layout);
		progressViewLayout = (RelativeLayout) findViewById(R.id.main_info_progress_layout);
		progressView = (NewBackProgressView) findViewById(R.id.opration_progress_view);
		tvProgress = (TextView) findViewById(R.id.opration_progress);
		// Loaded from the app's assets on each initView call and shared by the progress text and
		// both phone number views.
		Typeface mTypeFace = Typeface.createFromAsset(this.getAssets(), "Roboto-Thin.ttf");
		tvProgress.setTypeface(mTypeFace);
		tvOprationStatus = (TextView) findViewById(R.id.opration_progress_statue);
		localphoneNum = (TextView) findViewById(R.id.show_backup_myphone_adress_text);
		localphoneNum.setTypeface(mTypeFace);
		couldphoneNum = (TextView) findViewById(R.id.show_backup_myphone_couldadress_text);
		couldphoneNum.setTypeface(mTypeFace);
		mainCloudProgress = (RelativeLayout) findViewById(R.id.main_cloud_progress_layout);
		addProgressImage = (TextView) findViewById(R.id.add_text);
	}

	/**
	 * Built with the no-argument constructor, so messages are handled on the Looper of the thread
	 * that constructs the activity. arg1 is the ring percentage and arg2 the remaining count; a
	 * message whose arg2 is 0 or less only moves the ring.
	 */
	@SuppressLint("HandlerLeak")
	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DisplayMetrics dm = new DisplayMetrics();
			Activity context = BackupImageBascActivity.this;
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;

			// Maps arg1 from 0 to 100 onto 0 to 360 degrees, so 25 gives a sweep of 90.
			progressView.setParams(270, msg.arg1 / (float) 100 * 360);
			progressView.invalidate();
			if (msg.arg2 > 0) {
				int sizeFont = 26;
				// Screens at least 720 px wide get 40sp count text and a 26 px prefix span;
				// narrower ones get 30sp text and a 21 px span.
				if (screenWidth >= 720) {
					tvProgress.setTextSize(40);
				} else {
					tvProgress.setTextSize(30);
					sizeFont = 21;
				}
				// Counts of 10000 or more show the fixed 9999 text with the add marker visible,
				// e.g. arg2 of 12000 displays 9999 plus the marker.
				if (msg.arg2>=10000) {
					String progressHint = "剩余9999";
					SpannableStringBuilder style=new SpannableStringBuilder(progressHint);
					AbsoluteSizeSpan ss= new AbsoluteSizeSpan(sizeFont);
					// The span covers only the two prefix characters, so they render at the
					// smaller absolute size while the digits keep the text size set above.
					style.setSpan(ss, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					addProgressImage.setVisibility(View.VISIBLE);
					tvProgress.setText(style);
				} else {
					String progressHint = "剩余" + msg.arg2;
					SpannableStringBuilder style=new SpannableStringBuilder(progressHint);
					AbsoluteSizeSpan ss= new AbsoluteSizeSpan(sizeFont);
					style.setSpan(ss, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					addProgressImage.setVisibility(View.INVISIBLE);
					tvProgress.setText(style);
				}
				// Forces the progress side to show even when no flip animation has run.
				mCloudInfo.setVisibility(View.INVISIBLE);
				progressViewLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 将中间进度布局隐藏
	 */
	public void hideProgress() {
		// The waiting state is cleared on every call, even when the progress layout is already
		// hidden.
		PhotoProgressManager.getInstance().clearWaitStatus();
		// Only a visible progress layout triggers the message, so repeated calls while it is
		// hidden send nothing.
		if (progressViewLayout != null && progressViewLayout.getVisibility() == View.VISIBLE) {
			isShowStartAnimation = false;
			MessageCenter.getInstance().sendMessage(3, 300);
		}
	}

	/**
	 * 完成备份/恢复旋转动画
	 */
	public void completeAnimation() {
		// Set before starting so interpolatedTime takes the closing branch; that branch sets it
		// back to true on the final frame.
		isRotationDirection = false;
		// The pivot is the card's centre; before the card is laid out its size is 0, so the pivot
		// falls on its top-left corner.
		float cX = mainCloudProgress.getWidth() / 2F;
		float cY = mainCloudProgress.getHeight() / 2F;
		RotateAnimationUtil rotateAnimation = new RotateAnimationUtil(cX, cY, true);
		rotateAnimation.setInterpolatedTimeListener(this);
		// Keeps the final transform after the animation ends instead of snapping back.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setAnimationListener(completeListener);
		mainCloudProgress.startAnimation(rotateAnimation);
	}

	@Override
	public void interpolatedTime(float interpolatedTime) {
		// The side swap happens once per animation, on the first frame past halfway; isRotation
		// blocks repeats until the frame at exactly 1 resets it.
		if (isRotationDirection) {
			if (interpolatedTime > 0.5 && interpolatedTime < 1f && isRotation) {
				mCloudInfo.setVisibility(View.INVISIBLE);
				progressViewLayout.setVisibility(View.VISIBLE);
				isRotation = false;
			}
			if (interpolatedTime == 1f) {
				isRotation = true;
			}
		} else {
			if (interpolatedTime > 0.5 && interpolatedTime < 1f && isRotation) {
				progressViewLayout.setVisibility(View.INVISIBLE);
				mCloudInfo.setVisibility(View.VISIBLE);
				// Closing also hides the add marker, so a capped count does not stay visible on
				// the info side.
				addProgressImage.setVisibility(View.INVISIBLE);
				isRotation = false;
			}
			if (interpolatedTime == 1f) {
				isRotation = true;
				// Resetting the direction here makes the next rotation default to opening.
				isRotationDirection = true;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup_basic);
	}

	/**
	 * 发送进度更新消息并设置状态文字
	 * @param what 消息类型
	 * @param content 文字内容
	 */
	public void showProgress(int what, String content){
		// sendEmptyMessage leaves arg1 and arg2 at 0, so the handler empties the ring and skips
		// the count text; only the status text actually changes here.
		progressHandler.sendEmptyMessage(what);
		tvOprationStatus.setText(content);
	}

	/** 动画回调接口 */
	public interface AnimationCallBack{
		/** 呼出旋转底部布局动画结束 */
		public void onOpenAnimationEnd(int opraterType);
		/** 进度条消失动画结束 */
		public void onCloseAnimationEnd(int opraterType);
	}

	/** 呼出进度布局动画监听 */
	private Animation.AnimationListener openListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// callback is read without a null check, so setAnimationCallback must be called before
			// any opening rotation ends.
			callback.onOpenAnimationEnd(opraterType);
		}
	};

	/** 收起进度布局动画监听 */
	protected Animation.AnimationListener completeListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Visibility is set here as well as at the halfway swap, so the info side is left
			// showing once the close ends.
			callback.onCloseAnimationEnd(opraterType);
			// 清空进度并显示备份信息
			clearProgress();
			mCloudInfo.setVisibility(View.VISIBLE);
			progressViewLayout.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * 呼出进度条布局
	 * @param opraterType
	 * @param needChange
	 */
	public void onOpenAnimationStart(int opraterType, boolean needChange){
		LogUtil.e(TAG,"开始备份动画onOpenAnimationStart");
		// Starts only when the info side is showing, so a call while progress is already displayed
		// does nothing.
		if (mCloudInfo.getVisibility() == View.VISIBLE){
			isShowStartAnimation = false;
			startAnimation();
			// Stored after the rotation starts but before it can end, so openListener passes this
			// value to onOpenAnimationEnd.
			this.opraterType = opraterType;
		}
	}

	/**
	 * 开启旋转动画
	 */
	public void startAnimation() {
		float cX = mainCloudProgress.getWidth() / 2F;
		float cY = mainCloudProgress.getHeight() / 2F;
		// Same pivot and fill setup as completeAnimation, but with openListener, so the end of
		// this rotation calls onOpenAnimationEnd.
		RotateAnimationUtil rotateAnimation = new RotateAnimationUtil(cX, cY, false);
		rotateAnimation.setInterpolatedTimeListener(this);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setAnimationListener(openListener);
		mainCloudProgress.startAnimation(rotateAnimation);
	}

	/**
	 * 进度清空
	 */
	protected void clearProgress() {
		// A zero sweep empties the ring, and clearAnimation drops any animation attached to the
		// ring view itself.
		progressView.setParams(270, 0f);
		progressView.invalidate();
		progressView.clearAnimation();
		addProgressImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示备份/同步进度
	 * @param content 状态文字
	 * @param countStr 剩余数量
	 * @param showBackground 是否记录等待状态
	 * @param action 任务类型
	 */
	protected void initProgress(String content, String countStr, boolean showBackground, TaskEnum.TaskAction action) {
		// Resets the ring first, so every call starts from an empty ring even when only status
		// text is given.
		clearProgress();
		DisplayMetrics dm = new DisplayMetrics();
		Activity context = this;
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Null or empty content keeps the current status text.
		if (content != null && !"".equals(content)) {
			tvOprationStatus.setText(content);
		}
		// A null, empty or "0" count leaves the count text as it was.
		if (countStr != null && !"".equals(countStr) && !"0".equals(countStr)) {
			String progressHint;
			int sizeFont = 26;
			if (screenWidth >= 720) {
				tvProgress.setTextSize(40);
			} else {
				tvProgress.setTextSize(30);
				sizeFont = 21;
			}
			// countStr must be digits, optionally ending in '+'. Any '+' causes the last character
			// to be dropped, and a leftover non-numeric string makes Integer.valueOf throw
			// NumberFormatException.
			boolean hasPlus = countStr.indexOf("+") != -1;
			if (hasPlus) {
				countStr = countStr.substring(0, countStr.length() - 1);
			}

			// Above 9999, or with a "+" suffix, the text is capped and the add marker is shown.
			if (Integer.valueOf(countStr) > 9999 || hasPlus) {
				progressHint = "剩余9999";
				SpannableStringBuilder style=new SpannableStringBuilder(progressHint);
				AbsoluteSizeSpan ss= new AbsoluteSizeSpan(sizeFont);
				style.setSpan(ss, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				addProgressImage.setVisibility(View.VISIBLE);
				tvProgress.setText(style);
			} else {
				// Integer.valueOf drops leading zeros, e.g. "0042" displays as 42.
				progressHint = "剩余" + Integer.valueOf(countStr);
				SpannableStringBuilder style=new SpannableStringBuilder(progressHint);
				AbsoluteSizeSpan ss= new AbsoluteSizeSpan(sizeFont);
				style.setSpan(ss, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				addProgressImage.setVisibility(View.INVISIBLE);
				tvProgress.setText(style);
			}
		}
		// The stored count is countStr after any '+' was stripped, e.g. "120+" is saved as "120";
		// null or empty values are stored as they are.
		if (showBackground) {
			PhotoProgressManager.getInstance().setWait(true);
			PhotoProgressManager.getInstance().setWaitCount(countStr);
			PhotoProgressManager.getInstance().setWaitTitle(content);
			PhotoProgressManager.getInstance().setWaitAction(action);
		}
	}

	public void setAnimationCallback(AnimationCallBack callback){
		this.callback = callback;
	}
}
