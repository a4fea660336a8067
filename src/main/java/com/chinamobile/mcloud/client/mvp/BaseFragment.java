/*
 * Base for MVP fragments on the support library. The presenter comes lazily from newP, is attached
 * to this view, and is then paused, resumed and destroyed along with the fragment. The layout is
 * inflated once into mRootView and bound through bindUI. A recreated view reuses that root after
 * removing it from its old parent. initData runs in onActivityCreated, after onAttach has stored
 * mContext and onCreateView has bound the views. Lifecycle callbacks also report to the NBS
 * tracing session and the Sensors Data helper.
 */
package com.chinamobile.mcloud.client.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public abstract class BaseFragment<P extends IPresent> extends Fragment implements IView<P> {

    public NBSTraceUnit _nbs_trace;
    protected LayoutInflater mLayoutInflater;
    /**
     * Kept after the view is destroyed, so bindUI runs once per fragment instance.
     */
    private View mRootView;
    protected Context mContext;
    private P mPresenter;

    /**
     * Lazily creates and attaches the presenter. When newP returns null, the result stays null and
     * newP is retried on each call.
     */
    protected P getPresenter() {
        if(mPresenter == null) {
            mPresenter = newP();
            if(mPresenter != null) {
                mPresenter.attachV(this);
            }
        }
        return mPresenter;
    }

    @Override
    public P newP() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseFragment", container);
        mLayoutInflater = inflater;
        // A layout id of 0 or less with no earlier root makes this method return null, so the
        // fragment has no view.
        if(mRootView == null && getLayoutId() > 0) {
            mRootView = inflater.inflate(getLayoutId(), null);
            bindUI(mRootView);
        } else if(mRootView != null) {
            // The root may still sit in the previous container. Removing it avoids adding a view
            // that already has a parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if(parent != null) {
                parent.removeView(mRootView);
            }
        }
        View nbsView = mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseFragment");
        return nbsView;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This call can create and attach a presenter just to destroy it. destory comes before
        // detachV, so cleanup still sees the view.
        if(getPresenter() != null) {
            getPresenter().destory();
            getPresenter().detachV();
        }
        mPresenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onPause() {
        // Pause is reported with the current visibility before the framework and the presenter
        // handle it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
        if(getPresenter() != null) {
            getPresenter().pause();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseFragment");
        super.onResume();
        // The presenter resumes after super.onResume, so the fragment is already in the resumed
        // state.
        if(getPresenter() != null) {
            getPresenter().resume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void bindUI(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public void record(String pageName) {
        // Passes getContext(), which is null while the fragment is not attached to a host.
        RecordPackageUtils.getInstance().get(pageName).finishSimple(getContext(),true);
    };

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
