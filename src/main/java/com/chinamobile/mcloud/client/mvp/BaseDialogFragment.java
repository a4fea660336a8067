/*
 * Base for MVP dialog fragments. It creates its presenter lazily through newP, attaches itself to
 * it, and passes pause, resume and destroy on to it. The layout from getLayoutId is inflated once
 * and bound through bindUI. Later onCreateView calls reuse that root view after removing it from
 * its old parent. The framework calls onAttach, then onCreateView, then onActivityCreated, so
 * mContext and the bound views exist by the time initData runs. Most lifecycle callbacks also
 * report to the NBS tracing session and the Sensors Data helper around the super call.
 */
package com.chinamobile.mcloud.client.mvp;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
public abstract class BaseDialogFragment<P extends IPresent> extends DialogFragment implements IView<P> {

    public NBSTraceUnit _nbs_trace;
    protected LayoutInflater mLayoutInflater;
    /**
     * Outlives view destruction, so a recreated view shows the same inflated hierarchy and bindUI
     * is not repeated.
     */
    private View mRootView;
    protected Context mContext;
    private P mPresenter;

    /**
     * Creates the presenter on the first call and attaches this view to it. If newP returns null,
     * every call returns null and tries newP again.
     */
    protected P getPresenter() {
        if (mPresenter == null) {
            mPresenter = newP();
            if (mPresenter != null) {
                mPresenter.attachV(this);
            }
        }
        return mPresenter;
    }

    @Override
    public P newP() {
        // Null means no presenter, and every presenter hook in this class is then skipped.
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload stores the host too, so mContext is set whichever overload the
        // framework calls.
        mContext = activity;
    }

    @Override
    public void bindUI(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public void record(String pageName) {
        // Uses mContext, which is null before onAttach and after onDetach.
        RecordPackageUtils.getInstance().get(pageName).finishSimple(mContext, true);
    };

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
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseDialogFragment", container);
        mLayoutInflater = inflater;
        // Inflates only when there is no root view yet and the id is positive. With an id of 0 and
        // no earlier view, null is returned and the dialog has no content view. The null parent
        // leaves attaching the view to the framework.
        if (mRootView == null && getLayoutId() > 0) {
            mRootView = inflater.inflate(getLayoutId(), null);
            bindUI(mRootView);
        } else if (mRootView != null) {
            // A view may have only one parent, so the reused root must leave its old container
            // before the framework adds it again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        View nbsView = mRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseDialogFragment");
        return nbsView;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseDialogFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getPresenter here may create and attach a presenter that was never requested, only to
        // tear it down. destory runs before detachV, so cleanup can still reach the view.
        if (getPresenter() != null) {
            getPresenter().destory();
            getPresenter().detachV();
        }
        // Cleared so a later getPresenter builds a fresh presenter.
        mPresenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
        if (getPresenter() != null) {
            getPresenter().pause();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseDialogFragment");
        super.onResume();
        // The presenter resumes after super.onResume, once the dialog is already in the resumed
        // state.
        if (getPresenter() != null) {
            getPresenter().resume();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.chinamobile.mcloud.client.mvp.BaseDialogFragment");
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
