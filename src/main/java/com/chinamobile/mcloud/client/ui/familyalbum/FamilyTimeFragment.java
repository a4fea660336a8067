/*
 * Shows the family album timeline as a fragment that hands list work to a
 * FamilyTimePictureListDelegate and passes it lifecycle, visibility, tab, key and event signals.
 * onCreate registers with EventBus, onCreateView builds the delegate and registers a broadcast
 * receiver, and both onViewCreated and setUserVisibleHint run isCanLoadData. As a result, the
 * first load happens once the view exists and the fragment is visible, in whichever order those
 * two arrive. The isSelected flag, set by onTabSelected, gates back-key and more-menu handling.
 * onDestroyView resets the load flags, and onDestroy undoes both registrations.
 */
package com.chinamobile.mcloud.client.ui.familyalbum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.fakit.business.family.utils.IFamilyInteract;
import com.chinamobile.fakit.business.family.view.IFamilyAlbumView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.FamilyTimePictureListDelegate;
import com.chinamobile.mcloud.common.data.smallroutinetype.event.SmallRoutineMoreEvent;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/familyalbum/timefragment")
@NBSInstrumented
public class FamilyTimeFragment extends Fragment implements IFamilyInteract, IFamilyAlbumView.ICommonOpr {
    public NBSTraceUnit _nbs_trace;
    public View mTitleLayout;
    /**
     * True from onCreateView until onDestroyView. isCanLoadData does nothing while it is false,
     * because before the first onCreateView the delegate has not been built.
     */
    protected boolean isInit = false;
    /**
     * Set after the first visible load of the current view, so lazyLoad reaches the delegate at
     * most once per view until onDestroyView clears it.
     */
    protected boolean isLoad = false;
    private FamilyTimePictureListDelegate mPictureListDelegate;
    private View mRootView;
    private SwitchFamilyCloudEventReceiver switchFamilyCloudEventReceiver;
    /**
     * True only while the last onTabSelected call received position 0.
     */
    private boolean isSelected;

    private void findViews() {
        mTitleLayout = mRootView.findViewById(R.id.include_title_bar);
    }

    /**
     * Runs from both onViewCreated and setUserVisibleHint. Example: if a visible hint of true
     * arrives before the view is created, isInit is false and the call returns; the later
     * onViewCreated call then sees isInit true and the hint still true, so it loads. When the
     * fragment becomes hidden after a load, stopLoad is called instead.
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }
    }

    /**
     * Returns early if a receiver is already held. onCreateView can run again after onDestroyView
     * while the receiver stays registered until onDestroy, and this check stops a second
     * registration.
     */
    private void registerBroadcast() {
        if (switchFamilyCloudEventReceiver != null) {
            return;
        }
        switchFamilyCloudEventReceiver = new SwitchFamilyCloudEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fasdk_change_family_cloud");
        getContext().registerReceiver(switchFamilyCloudEventReceiver, intentFilter);
    }

    /**
     * Reads isLoad before isCanLoadData sets it to true, so repeated visibility changes do not
     * reload the list.
     */
    protected void lazyLoad() {
        if (!isLoad) {
            mPictureListDelegate.lazyLoad();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(FamilyTimeFragment.class.getName());
        // The guard is needed because EventBus throws when the same subscriber registers twice;
        // the registration is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(FamilyTimeFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(FamilyTimeFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.familyalbum.FamilyTimeFragment", container);
        mRootView = inflater.inflate(R.layout.fragment_family_timeline, null);

        // Marked before the delegate exists, but isCanLoadData is not called until onViewCreated,
        // which runs after the delegate is built below.
        isInit = true;

        findViews();
        mPictureListDelegate = new FamilyTimePictureListDelegate(getActivity(), mRootView, this);
        mPictureListDelegate.setContainerVisibility(true);

        registerBroadcast();
        NBSFragmentSession.fragmentOnCreateViewEnd(FamilyTimeFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.familyalbum.FamilyTimeFragment");
        return mRootView;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The null check and the reset pair with registerBroadcast's guard, so the receiver is
        // unregistered once and can be registered again by a later onCreateView.
        if (switchFamilyCloudEventReceiver != null) {
            getContext().unregisterReceiver(switchFamilyCloudEventReceiver);
            switchFamilyCloudEventReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing both flags makes the next onCreateView plus a visible hint trigger a fresh lazy
        // load for the new view.
        isInit = false;
        isLoad = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the delegate is in view type 2, or in view type 1 while this
        // tab is selected. In that case the delegate's left operation button handler runs and true
        // is returned; otherwise false passes the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPictureListDelegate != null && ((isSelected && mPictureListDelegate.getViewType() == 1)
                    || mPictureListDelegate.getViewType() == 2)) {
                mPictureListDelegate.onLeft1stOperationButtonClick();
                return true;
            }
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEvent(SmallRoutineMoreEvent event) {
        // Acts only when the event's position is 0 and this tab is currently selected.
        if (event.getCurPos().intValue() == 0 && isSelected) {
            mPictureListDelegate.showAlbumMoreDialog();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTabSelected(int position) {
        // Position 0 selects this page and lets the delegate decide whether to refresh. The
        // delegate is null if tabs switch before onCreateView has run.
        if (position == 0) {
            isSelected = true;
            if (mPictureListDelegate != null) {
                mPictureListDelegate.checkIfNeedRefresh();
            }

        } else {
            isSelected = false;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isCanLoadData();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, FamilyTimeFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);

        isCanLoadData();
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void showMenuPopupWindow() {
        if (mPictureListDelegate != null) {
            mPictureListDelegate.showMenuPopupWindow();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(FamilyTimeFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(FamilyTimeFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.familyalbum.FamilyTimeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(FamilyTimeFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.familyalbum.FamilyTimeFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(FamilyTimeFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.familyalbum.FamilyTimeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(FamilyTimeFragment.class.getName(),
                "com.chinamobile.mcloud.client.ui.familyalbum.FamilyTimeFragment");
    }

    protected void stopLoad() {

    }

    private class SwitchFamilyCloudEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Matches the same action string added to the filter in registerBroadcast, and reloads
            // the list through the delegate.
            if (action != null && action.equals("fasdk_change_family_cloud")) {
                if (mPictureListDelegate != null) {
                    mPictureListDelegate.onRefresh();
                }
            }
        }

    }
}
