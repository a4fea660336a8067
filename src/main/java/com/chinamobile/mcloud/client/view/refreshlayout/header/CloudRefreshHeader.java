/*
 * Shows a pull-to-refresh header whose loading icon, tip text and background change as the refresh
 * layout reports state changes. onStateChanged stores the newest state, resets the icon on None or
 * pull-down, and starts a rotation animator on Refreshing. onFinish stops that rotation, shows a
 * success or failure icon, and then posts a delayed call to showHeadScaleCircle. For a failure,
 * that call swaps the icon for tip text chosen by network connectivity and runs a scale animation.
 * If the stored state has become None by the time the posted call runs, it only makes the icon
 * visible.
 */
package com.chinamobile.mcloud.client.view.refreshlayout.header;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshHeader;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshKernel;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.SpinnerStyle;

public class CloudRefreshHeader extends LinearLayout implements RefreshHeader {

	RelativeLayout layoutHeadLoading;

	ImageView imgHeadLoading;

	TextView textHeadTip;

	/**
	 * Created on first use in setHeadRotateAnimation and reused on every later refresh; onFinish
	 * ends it.
	 */
	private Animator rotateHeadAnimator;

	Context context;

	private Animation scaleAnimation;

	/**
	 * Read by the delayed showHeadScaleCircle call, so a reset to None before the delay ends stops
	 * the failure visuals from appearing.
	 */
	private RefreshState refreshState;

	View headerView;

	public CloudRefreshHeader(Context context) {
		this(context, null);
	}

	public CloudRefreshHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Passing this as the root attaches the layout to this view and returns this, so
		// headerView is the header itself.
		headerView = LayoutInflater.from(context).inflate(R.layout.head, this);
		layoutHeadLoading = (RelativeLayout) headerView.findViewById(R.id.layout_head_loading);
		imgHeadLoading = (ImageView) headerView.findViewById(R.id.img_head_loading);
		textHeadTip = (TextView) headerView.findViewById(R.id.text_head_tip);
	}

	@Override
	public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

	}

	@Override
	public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

	}

	@Override
	public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

	}

	@Override
	public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

	}


	@Override
	@NonNull
	public View getView() {
		return headerView;
	}

	@Override
	@NonNull
	public SpinnerStyle getSpinnerStyle() {
		return SpinnerStyle.Translate;
	}

	@Override
	public void setPrimaryColors(int... colors) {

	}

	@Override
	public int onFinish(@NonNull final RefreshLayout layout, final boolean success, boolean isDragging, boolean isPullDown) {
		endHeadRotateAnimator();
		// A success posts with zero delay; a failure waits 250 ms so the fail icon shows before
		// the circle and tip replace it.
		int duration = 0;

		if (success) {
			imgHeadLoading.setImageResource(R.drawable.icon_success_listview);
		} else {
			imgHeadLoading.setImageResource(R.drawable.icon_fail);
			duration = 250;
		}

		postDelayed(new Runnable() {
			@Override
			public void run() {
				showHeadScaleCircle(success);
			}
		}, duration);

		// The same value is returned to the refresh layout whether or not the refresh succeeded.
		return 1000;
	}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}

	@Override
	public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
		refreshState = newState;
		// Only these three states are handled; any other state leaves the views as they are.
		switch (newState) {
			case None:
				imgHeadLoading.clearAnimation();
				imgHeadLoading.setVisibility(View.GONE);
				textHeadTip.setVisibility(View.GONE);
				textHeadTip.setText("");
				imgHeadLoading.setImageResource(R.drawable.icon_loading_listview);
				// Alpha 00 makes the background fully transparent, which clears the tint that
				// showHeadScaleCircle sets after a failure.
				layoutHeadLoading.setBackgroundColor(Color.parseColor("#00ffffff"));
				break;
			case PullDownToRefresh:
				imgHeadLoading.setImageResource(R.drawable.icon_loading_listview);
				imgHeadLoading.setVisibility(View.VISIBLE);
				textHeadTip.setText("");
				layoutHeadLoading.setBackgroundColor(Color.parseColor("#00ffffff"));
				break;
			case Refreshing:
				layoutHeadLoading.setBackgroundColor(Color.parseColor("#00ffffff"));
				setHeadRotateAnimation();
				break;
		}
	}

	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

	}

	private void endHeadRotateAnimator() {
		// end() is called only while running, so a header that never refreshed has a null animator
		// and is skipped.
		if (null != rotateHeadAnimator && rotateHeadAnimator.isRunning()) {
			rotateHeadAnimator.end();
		}
	}

	public void setHeadRotateAnimation() {
		if (rotateHeadAnimator == null) {
			// The listener swaps the loading icon back in at every start, replacing the success or
			// fail icon left by the previous onFinish.
			rotateHeadAnimator = AnimatorInflater.loadAnimator(context, R.animator.pull_refresh_rotate);
			rotateHeadAnimator.setInterpolator(new LinearInterpolator());
			rotateHeadAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					imgHeadLoading.setImageResource(R.drawable.icon_loading_listview);
				}
			});
		}
		rotateHeadAnimator.setTarget(imgHeadLoading);
		// If Refreshing is reported again while spinning, the rotation keeps going instead of
		// restarting.
		if (!rotateHeadAnimator.isRunning())
			rotateHeadAnimator.start();
	}

	private void setScaleAnimation(View view) {
		if (null == scaleAnimation) {
			scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.circle_magnify);
			// This 500 ms duration overrides whatever duration the animation resource sets.
			scaleAnimation.setDuration(500);
		}
		view.setVisibility(View.VISIBLE);
		// The animation starts only when none is attached; the None state's clearAnimation
		// detaches it so the next failure can animate again.
		if (view.getAnimation() == null) {
			view.clearAnimation();
			view.setAnimation(scaleAnimation);
			view.startAnimation(scaleAnimation);
		}
	}

	/**
	 * 显示放大红点动画
	 *
	 * @param isSuccess 是否成功
	 */
	private void showHeadScaleCircle(boolean isSuccess) {
		imgHeadLoading.setVisibility(View.VISIBLE);
		if(refreshState == RefreshState.None){
			return;
		}
		if (!isSuccess) {
			imgHeadLoading.setVisibility(View.GONE);
			textHeadTip.setVisibility(View.VISIBLE);
			// Connectivity is checked when the delayed call runs, not when onFinish was called.
			if (NetworkUtil.isNetworkConected(context)) {
				textHeadTip.setText("刷新失败");
			} else {
				textHeadTip.setText("网络无法连接");
			}
			imgHeadLoading.setImageResource(R.drawable.circle_red);
			layoutHeadLoading.setBackgroundColor(getResources().getColor(R.color.color_FFF0EE));
			setScaleAnimation(imgHeadLoading);
		}
	}

	public void setHeaderViewBgColor(int color){
		// Colors the whole header, unlike the per-state background set on layoutHeadLoading.
		headerView.setBackgroundColor(color);
	}

}
