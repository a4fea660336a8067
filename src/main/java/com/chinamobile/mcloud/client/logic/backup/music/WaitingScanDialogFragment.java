/*
 * Shows a dialog that inflates the music_backup_scaning layout and closes itself as soon as it is
 * paused. Each lifecycle override calls its super method and reports the event to the NBS tracing
 * and SensorsData tracking libraries. The NBS begin calls come before super and the end calls
 * after it, so the traced span covers the framework work. show wraps the framework call so that a
 * failed show is only printed.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class WaitingScanDialogFragment extends DialogFragment{

    private TextView tvStatus, tvStatusTip;
    private ImageView ivStatusFlag;

    /**
     * Converts dp to pixels by the screen density, adding 0.5 so the int cast rounds to nearest:
     * 10dp at density 1.5 gives 15.5, cast to 15; at density 2.75 it gives 28.0, cast to 28.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(WaitingScanDialogFragment.class.getName());
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if called before onCreateDialog builds the dialog, so it has
        // to stay in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.CustomBottomSheetDialogTheme);
        NBSFragmentSession.fragmentOnCreateEnd(WaitingScanDialogFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets the window's enter and exit animation style on the dialog built by the superclass,
        // before it is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.AnimBottomx;

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(WaitingScanDialogFragment.class.getName(),"com.chinamobile.mcloud.client.logic.backup.music.WaitingScanDialogFragment",container);
        View view =  inflater.inflate(R.layout.music_backup_scaning, container, false);

        // consume clicks so they do not reach the views below
        view.setOnClickListener(new View.OnClickListener()
        {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v)
            {
                // The handler only reports the tap to the tracking libraries; no other action
                // follows.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }});

        NBSFragmentSession.fragmentOnCreateViewEnd(WaitingScanDialogFragment.class.getName(),"com.chinamobile.mcloud.client.logic.backup.music.WaitingScanDialogFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(WaitingScanDialogFragment.class.getName(),this.isVisible());
        super.onPause();
        // Dismissing on every pause means the dialog does not survive the host leaving the
        // foreground, so callers must show it again after returning.
        this.dismiss();

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the framework show, such as the IllegalStateException a fragment
        // transaction throws once the host's state has been saved, is printed and dropped, so the
        // caller gets no signal.
        try {
            super.show(manager, tag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(WaitingScanDialogFragment.class.getName(),"com.chinamobile.mcloud.client.logic.backup.music.WaitingScanDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(WaitingScanDialogFragment.class.getName(),"com.chinamobile.mcloud.client.logic.backup.music.WaitingScanDialogFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(WaitingScanDialogFragment.class.getName(),"com.chinamobile.mcloud.client.logic.backup.music.WaitingScanDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(WaitingScanDialogFragment.class.getName(),"com.chinamobile.mcloud.client.logic.backup.music.WaitingScanDialogFragment");

    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,WaitingScanDialogFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }

    /**
     * Public field for the NBS trace unit; no code in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
}
