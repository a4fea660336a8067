/*
 * Defers a subclass's data load until its view exists and the fragment is marked visible, as a
 * ViewPager does through setUserVisibleHint. Both onViewCreated and setUserVisibleHint run one
 * shared check, so whichever comes last triggers lazyLoad, and becoming invisible after a load
 * calls stopLoad. Destroying the view clears both flags. The onCreate, onStart, onResume and
 * onPause overrides only add NBS tracing calls around super.
 */
package com.chinamobile.fakit.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 带有mvp结构的fragment
 * 懒加载的限制： 只能在父容器fragment为ViewPager的前提下生效（ViewPager设置了setUserVisibleHint，回调本fragment的setUserVisibleHint）
 */
@NBSInstrumented
public abstract class LazyLoadMVPFragment<V extends IBaseView, P extends BasePresenter<V>> extends BaseMVPFragment<V, P> {

    public NBSTraceUnit _nbs_trace;

    /**
     * 判断fragment是否准备好了onCreateView
     */
    protected boolean isInit = false;

    /**
     * 是否已经加载过了数据
     */
    protected boolean isLoad = false;


    /**
     * 加载伊始
     */
    protected abstract void lazyLoad();

    /**
     * 默认加载结束
     */
    protected void stopLoad() {
    }


    /**
     * 判断是否可以加载数据
     */
    private void isCanLoadData() {
        // Until onCreateView has run there is no view to fill, so an early visible hint is dropped
        // and onViewCreated repeats the check.
        if (!isInit) {
            return;
        }

        // isLoad is not consulted on this branch, so lazyLoad runs on each visible check, e.g.
        // once from onViewCreated and again on any later true hint.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;

        } else {
            // stopLoad fires only after a load since the view was created; a false hint before any
            // load does nothing.
            if (isLoad) {
                stopLoad();
            }
        }
    }

    /**
     * 子类可以通过findViewById来减少new VH之类的冗余代码，但提高了viewholder的代码耦合
     * 只能在父容器fragment为ViewPager的前提下生效
     * 这里有一个父类onCreateView 传递下的参数mRootView
     *
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) mRootView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.chinamobile.fakit.common.base.LazyLoadMVPFragment", container);
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // Marked ready only after the superclass has built the view, so the check run from
        // onViewCreated can load.
        isInit = true;
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.chinamobile.fakit.common.base.LazyLoadMVPFragment");
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        // Resetting isLoad keeps a recreated but hidden view from getting stopLoad before it has
        // loaded again.
        isLoad = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanLoadData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        // super stores the hint first, so getUserVisibleHint inside the check sees the new value.
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.chinamobile.fakit.common.base.LazyLoadMVPFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.chinamobile.fakit.common.base.LazyLoadMVPFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.chinamobile.fakit.common.base.LazyLoadMVPFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.chinamobile.fakit.common.base.LazyLoadMVPFragment");
    }
}
