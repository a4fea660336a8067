/*
 * Shows a book-store main screen whose one button opens a hybrid detail web page through ARouter.
 * onCreateView inflates the layout and passes it to initView, which wires that button's click
 * listener. The other overrides call the superclass and add NBS tracing calls and
 * SensorsDataAutoTrackHelper tracking calls around it. The order of begin calls, super and end
 * calls sets what each traced span covers.
 */
package com.obletec.miguread.bookstore.ui.mgbookstoremain;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.miguread.bookstore.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class MgReadBookStoreMainFragment extends Fragment {

    /**
     * Public trace unit field; none of this class's own methods read or write it.
     */
    public NBSTraceUnit _nbs_trace;

    private TextView mShowDetail;

    /**
     * Creates the fragment without an arguments bundle, so there is nothing for getArguments() to
     * restore when the system recreates it.
     */
    public static MgReadBookStoreMainFragment newInstance() {
        final MgReadBookStoreMainFragment fragment = new MgReadBookStoreMainFragment();

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MgReadBookStoreMainFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.MgReadBookStoreMainFragment", container);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        final View rootView = inflater.inflate(R.layout.mg_read_sdk_book_store_main_fragment, container, false);

        // View setup runs before the end call, so the time spent wiring the button falls inside
        // the traced create-view span.
        initView(rootView);
        NBSFragmentSession.fragmentOnCreateViewEnd(MgReadBookStoreMainFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.MgReadBookStoreMainFragment");
        return rootView;
    }

    private void initView(View rootView) {
        // With no root view, nothing is looked up and the button stays without a listener.
        if (rootView == null) {
            return;
        }
        mShowDetail = rootView.findViewById(R.id.migu_read_main_detail_btn);
        mShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The enter and exit calls bracket the navigation, so the traced click covers
                // building the route and starting navigation.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Builds the route from its path alone and navigates with no extras attached.
                ARouter.getInstance()
                        .build("/hybrid/detail/webpage")
                        .navigation();
                NBSActionInstrumentation.onClickEventExit();
                // Click tracking is recorded after the traced span has been closed.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the superclass work falls inside the traced
        // span; the end call follows it.
        NBSTraceEngine.startTracingInFragment(MgReadBookStoreMainFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(MgReadBookStoreMainFragment.class.getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The visibility is recorded while the fragment is still resumed, before super.onPause
        // runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(MgReadBookStoreMainFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MgReadBookStoreMainFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.MgReadBookStoreMainFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(MgReadBookStoreMainFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.MgReadBookStoreMainFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MgReadBookStoreMainFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.MgReadBookStoreMainFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MgReadBookStoreMainFragment.class.getName(), "com.obletec.miguread.bookstore.ui.mgbookstoremain.MgReadBookStoreMainFragment");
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
        // The hint is passed to NBS before the superclass stores it, and to Sensors Data after.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MgReadBookStoreMainFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
