/*
 * Bottom-sheet confirmation dialog with a confirm and a cancel button, each tap forwarded to a
 * caller-supplied Callback. Callers set the confirm label and callback before showing it. The
 * label is applied only in onCreateView, so a later setConfirmText does not change a visible
 * dialog. The dialog never dismisses itself on a tap, which leaves any closing to the callback.
 * Each lifecycle override wraps its super call with tracing hooks keyed by the class name.
 */
package com.chinamobile.mcloud.client.ui.backup.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class BottomDelLocalMediaConfirmDlg extends BottomSheetDialogFragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private TextView tvConfirm;
    private TextView tvCancel;

    private Callback callback;

    private String confirmText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(BottomDelLocalMediaConfirmDlg.class.getName());
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, and onCreate satisfies that; the custom
        // theme applies to the bottom sheet.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        NBSFragmentSession.fragmentOnCreateEnd(BottomDelLocalMediaConfirmDlg.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(BottomDelLocalMediaConfirmDlg.class.getName(), "com.chinamobile.mcloud.client.ui.backup.image.BottomDelLocalMediaConfirmDlg", container);
        // Both the window and the root view are made transparent, so only the inflated layout's
        // own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.content_bottom_confirm_fragment_dialog, container, false);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(this);
        // confirmText must be set before this runs; a null label leaves the button blank.
        tvConfirm.setText(confirmText);
        tvCancel.setOnClickListener(this);
        view.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
        NBSFragmentSession.fragmentOnCreateViewEnd(BottomDelLocalMediaConfirmDlg.class.getName(), "com.chinamobile.mcloud.client.ui.backup.image.BottomDelLocalMediaConfirmDlg");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // With no callback set, a tap on either button does nothing beyond the tracking calls.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case R.id.tv_confirm:
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            default:
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * Package-private, so implementations must live in this package.
     */
    interface Callback {
        void onCancel();

        void onConfirm();
    }

    public void onPause() {
        // Pause is reported before super.onPause, while resume and start are bracketed by begin
        // and end calls around their super calls.
        NBSFragmentSession.getInstance().fragmentSessionPause(BottomDelLocalMediaConfirmDlg.class.getName(),isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(BottomDelLocalMediaConfirmDlg.class.getName(), "com.chinamobile.mcloud.client.ui.backup.image.BottomDelLocalMediaConfirmDlg");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(BottomDelLocalMediaConfirmDlg.class.getName(), "com.chinamobile.mcloud.client.ui.backup.image.BottomDelLocalMediaConfirmDlg");
    }

    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(BottomDelLocalMediaConfirmDlg.class.getName(), "com.chinamobile.mcloud.client.ui.backup.image.BottomDelLocalMediaConfirmDlg");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(BottomDelLocalMediaConfirmDlg.class.getName(), "com.chinamobile.mcloud.client.ui.backup.image.BottomDelLocalMediaConfirmDlg");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is passed to tracing before the super call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,BottomDelLocalMediaConfirmDlg.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
