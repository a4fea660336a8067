/*
 * Shows a bottom-sheet dialog with three question texts for one group and a tick beside the chosen
 * one. The caller supplies the entries, the group and the preselected position through
 * setListAndGroup, and a listener through setListener, before the dialog is shown. onCreateView
 * inflates the layout and initViews copies that instance data into the views. A click reports
 * (group, position) to the listener and moves the tick. onStart pins the window to the bottom edge
 * at full screen width with a transparent background and the dialog's own animation style. The
 * remaining lifecycle overrides only wrap the superclass calls with tracing and analytics hooks.
 */
package com.chinamobile.mcloud.client.safebox.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet offering the three questions of one group. The list, group and listener belong to
 * each instance, set through its own setter calls.
 */
@NBSInstrumented
public class SafeQuestionBottomDialog extends DialogFragment implements View.OnClickListener {
	public NBSTraceUnit _nbs_trace;
	private View mRootView;
	/**
	 * Per instance, so it is released together with this dialog.
	 */
	private OnQuestionItemClickListener mListener;
	private TextView mTvOne;
	private TextView mTvTwo;
	private TextView mTvThree;
	private List<String> mList = new ArrayList<>();
	private ImageView mIvTickOne;
	private ImageView mIvTickTwo;
	private ImageView mIvTickThree;
	/**
	 * Per instance, like list and group. Clicks never update it, so a recreated view ticks the
	 * position given to setListAndGroup, not the last click.
	 */
	private int mCurrentChoosedPos;
	private int mGroup;
	private TextView mTvTitle;
	private Window mWindow;
	
	/**
	 * Reads the instance data, so setListAndGroup must run before the view is created. With fewer
	 * than three entries the layout's own texts stay in place.
	 */
	private void initViews() {
		// The views are looked up again on every view creation, so the fields always point at the
		// current layout.
		mTvOne = (TextView) mRootView.findViewById(R.id.tv_item_question_one);
		mTvTwo = (TextView) mRootView.findViewById(R.id.tv_item_question_two);
		mTvThree = (TextView) mRootView.findViewById(R.id.tv_item_question_three);
		mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
		mIvTickOne = (ImageView) mRootView.findViewById(R.id.iv_item_question_one);
		mIvTickTwo = (ImageView) mRootView.findViewById(R.id.iv_item_question_two);
		mIvTickThree = (ImageView) mRootView.findViewById(R.id.iv_item_question_three);
		// One listener, this dialog, serves all three rows, and onClick tells them apart by view
		// id.
		ViewHelper.setOnClick(mRootView, this, R.id.tv_item_question_one, R.id.tv_item_question_two,
				R.id.tv_item_question_three);
		if (mList != null && mList.size() > 2) {
			mTvOne.setText(mList.get(0));
			mTvTwo.setText(mList.get(1));
			mTvThree.setText(mList.get(2));
		}
		// Group 1 picks the first title and group 2 the second. Any other value, including 0 or 4,
		// falls through to the third title.
		mTvTitle.setText(mGroup == 1 ? "问题一" : (mGroup == 2 ? "问题二" : "问题三"));
		showTick(mCurrentChoosedPos);
	}
	
	/**
	 * Used both at view creation and after each click. Position 0, 1 or 2 shows one tick. Any
	 * other value, such as -1, leaves all three hidden.
	 */
	private void showTick(int position) {
		// Before onCreateView runs, the tick fields are still null, so a call at that point does
		// nothing.
		if (mIvTickOne == null || mIvTickTwo == null || mIvTickThree == null) {
			return;
		}
		// All three ticks are hidden first so that only one is ever visible after a change of
		// choice.
		mIvTickOne.setVisibility(View.GONE);
		mIvTickTwo.setVisibility(View.GONE);
		mIvTickThree.setVisibility(View.GONE);
		if (position == 0) {
			mIvTickOne.setVisibility(View.VISIBLE);
		} else if (position == 1) {
			mIvTickTwo.setVisibility(View.VISIBLE);
		} else if (position == 2) {
			mIvTickThree.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The enter and exit tracking calls bracket the whole switch, so the exit call also runs
		// for ids that hit the default branch.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.tv_item_question_one:
				// 问题一
				if (mListener != null) {
					// The listener is told before the tick moves, and only the view changes. The
					// dialog stays open unless the listener closes it.
					mListener.onQuestionItemClick(mGroup, 0);
				}
				showTick(0);
				break;
			case R.id.tv_item_question_two:
				// 问题二
				if (mListener != null) {
					mListener.onQuestionItemClick(mGroup, 1);
				}
				showTick(1);
				break;
			case R.id.tv_item_question_three:
				// 问题三
				if (mListener != null) {
					mListener.onQuestionItemClick(mGroup, 2);
				}
				showTick(2);
				break;
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(SafeQuestionBottomDialog.class.getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(SafeQuestionBottomDialog.class.getName());
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(SafeQuestionBottomDialog.class.getName(),
				"com.chinamobile.mcloud.client.safebox.widget.SafeQuestionBottomDialog", container);
		// The title feature has to be requested before content is attached to the dialog, so this
		// comes before inflating.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With a null parent the layout's root parameters are not applied, so the width and
		// gravity are set on the window in onStart instead.
		mRootView = inflater.inflate(R.layout.safe_question_dialog_view, null);
		initViews();
		View rootView = mRootView;
		NBSFragmentSession.fragmentOnCreateViewEnd(SafeQuestionBottomDialog.class.getName(),
				"com.chinamobile.mcloud.client.safebox.widget.SafeQuestionBottomDialog");
		return rootView;
	}
	
	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(SafeQuestionBottomDialog.class.getName(),
				"com.chinamobile.mcloud.client.safebox.widget.SafeQuestionBottomDialog");
		super.onStart();
		// getDialog() can return null, for example when the fragment is not shown as a dialog, and
		// then the window styling is skipped.
		if (getDialog() != null) {
			// This runs after super.onStart(), when the dialog is shown and its window can be
			// adjusted.
			mWindow = getDialog().getWindow();
			mWindow.setBackgroundDrawableResource(android.R.color.transparent);
			mWindow.setWindowAnimations(R.style.safe_question_dialog_anim);
			WindowManager.LayoutParams lp = mWindow.getAttributes();
			lp.gravity = Gravity.BOTTOM;
			// The width is the screen's pixel width, for example 1080 on a 1080-pixel-wide
			// display, so the sheet spans edge to edge.
			lp.width = getResources().getDisplayMetrics().widthPixels;
			mWindow.setAttributes(lp);
		}
		NBSFragmentSession.fragmentStartEnd(SafeQuestionBottomDialog.class.getName(),
				"com.chinamobile.mcloud.client.safebox.widget.SafeQuestionBottomDialog");
	}
	
	/**
	 * 设置列表的数据
	 * @param list       数据集
	 * @param group      问题组 1 代表第一个问题 2代表第二个问题  3 代表第三个问题
	 */
	public void setListAndGroup(@NonNull List<String> list, @NonNull int group, @NonNull int currentChoosedPos) {
		// Copies the entries into this dialog's list rather than keeping the caller's list. A null
		// list keeps the previous entries.
		if (mList != null && list != null) {
			mList.clear();
			mList.addAll(list);
		}
		// Only the stored fields change here. An open view shows the new values only after it is
		// created again.
		this.mCurrentChoosedPos = currentChoosedPos;
		mGroup = group;
	}
	
	public void setListener(@NonNull OnQuestionItemClickListener listener) {
		// A null argument is ignored, so the previously set listener stays in place.
		if (listener == null) {
			return;
		}
		this.mListener = listener;
	}
	
	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}
	
	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(SafeQuestionBottomDialog.class.getName(), isVisible());
		super.onPause();
	}
	
	@Override
	@SensorsDataInstrumented
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(SafeQuestionBottomDialog.class.getName(),
				"com.chinamobile.mcloud.client.safebox.widget.SafeQuestionBottomDialog");
		super.onResume();
		NBSFragmentSession.fragmentSessionResumeEnd(SafeQuestionBottomDialog.class.getName(),
				"com.chinamobile.mcloud.client.safebox.widget.SafeQuestionBottomDialog");
		SensorsDataAutoTrackHelper.trackFragmentResume(this);
	}
	
	@Override
	@SensorsDataInstrumented
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}
	
	@Override
	@SensorsDataInstrumented
	public void setUserVisibleHint(boolean isVisibleToUser) {
		NBSFragmentSession.setUserVisibleHint(isVisibleToUser, SafeQuestionBottomDialog.class.getName());
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
	
	public interface OnQuestionItemClickListener {
		void onQuestionItemClick(int group, int position);
	}
}
