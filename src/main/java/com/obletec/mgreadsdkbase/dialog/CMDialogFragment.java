/*
 * Base DialogFragment that skips show when the given FragmentManager is already destroyed, and
 * skips both dismiss variants while the host Activity is finishing. It keeps a day/night flag for
 * subclasses. After each framework callback it runs, it forwards the resume, hidden-change,
 * view-created and visibility-hint events to Sensors Data auto-tracking.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CMDialogFragment extends DialogFragment {
	
	private boolean mIsIgnoreDayNight = false;
	
	protected boolean getIgnoreDayNight() {
		return mIsIgnoreDayNight;
	}

	public void setIgnoreDayNight(boolean ret) {
		mIsIgnoreDayNight = ret;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * A null manager is not treated as destroyed, so show still passes it on to the framework.
	 */
	private boolean isFragmentManagerDestroyed(FragmentManager fm) {
		return fm != null && fm.isDestroyed();
	}
	
	/**
	 * Before the fragment is attached, or when the host is not an Activity, this reports false and
	 * the dismiss proceeds.
	 */
	private boolean isOwnerActivityDestroyed() {
		if(getContext() instanceof Activity
				&& ((Activity)getContext()).isFinishing()) {
			return true;
		}
		return false;
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		if(isFragmentManagerDestroyed(manager)){
			return;
		}
		super.show(manager, tag);
	}
	
	@Override
	public void dismiss() {
		if(isOwnerActivityDestroyed()){
			return;
		}
		super.dismiss();
	}
	
	@Override
	public void dismissAllowingStateLoss() {
		if(isOwnerActivityDestroyed()){
			return;
		}
		super.dismissAllowingStateLoss();
	}
	
	@Override
	@SensorsDataInstrumented
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each tracking call runs after the super call, so the tracker sees the fragment in its
		// updated state.
		SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	@SensorsDataInstrumented
	public void onResume() {
		super.onResume();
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
		super.setUserVisibleHint(isVisibleToUser);
		SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
