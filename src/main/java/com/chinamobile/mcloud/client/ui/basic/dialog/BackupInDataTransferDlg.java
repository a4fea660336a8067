/*
 * Shows a retained dialog fragment that asks whether a backup may run over mobile data, then
 * reports the answer to a Callback. onCreateView inflates the layout, and initViews picks the
 * message and confirm label from whether FreeFlowRightsManager reports free-flow rights. Both
 * buttons first store the checkbox state through ConfigUtil.setNoPromptWechatBackup, then call
 * allow or deney on the callback if one was set with setCallback. The remaining lifecycle
 * overrides wrap the superclass calls with NBS and Sensors tracing hooks.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.membership.memberrights.FreeFlowRightsManager;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class BackupInDataTransferDlg extends DialogFragment {

    public NBSTraceUnit _nbs_trace;
    /**
     * Assigned at the end of initViews and read by saveNoPromptConfig, so it is set by the time
     * either button can be tapped.
     */
    private CheckBox checkbox;
    /**
     * Optional: both click handlers check it for null, so a click with no callback still saves the
     * checkbox state and does nothing more.
     */
    private Callback callback;

    private void initViews(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("温馨提示");
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        tvContent.setVisibility(View.VISIBLE);
        TextView tvOK = rootView.findViewById(R.id.btn_ok);
        // The rights check runs once per view creation, so the text and label reflect the rights
        // at inflation time, not at click time.
        boolean has = FreeFlowRightsManager.getInstance().hasFreeFlowRights();
        if (has) {
            tvContent.setText(R.string.open_flow_backup_free_tip);
            tvOK.setText("免流量备份");
        } else {
            tvContent.setText(R.string.open_flow_backup_tip);
            tvOK.setText("允许流量备份");
        }
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The no-prompt choice is saved before the callback runs, so the preference is
                // already stored even if the callback throws or tears the dialog down.
                saveNoPromptConfig(v.getContext());
                if (callback != null) {
                    callback.allow();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Cancel saves the checkbox state the same way as confirm, so ticking the box and refusing
        // still records the no-prompt choice before deney is reported.
        TextView tvCancel = rootView.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                saveNoPromptConfig(v.getContext());
                if (callback != null) {
                    callback.deney();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkbox = rootView.findViewById(R.id.ckb_notify);
    }

    /**
     * Stores the current checked state as the no-prompt setting; it depends on checkbox having
     * been found in initViews.
     */
    private void saveNoPromptConfig(Context ctx) {
        ConfigUtil.setNoPromptWechatBackup(ctx, checkbox.isChecked());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(BackupInDataTransferDlg.class.getName());
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the callback field, across configuration changes such
        // as rotation, so the host does not have to set the callback again.
        setRetainInstance(true);
        // No window title; the layout's own title view shows the heading instead.
        setStyle(STYLE_NO_TITLE, R.style.dialog_style);
        NBSFragmentSession.fragmentOnCreateEnd(BackupInDataTransferDlg.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(BackupInDataTransferDlg.class.getName(),
                "com.chinamobile.mcloud.client.ui.basic.dialog.BackupInDataTransferDlg", container);
        View v = inflater.inflate(R.layout.dialog_backup_in_data_transfer, container, false);
        initViews(v);
        NBSFragmentSession.fragmentOnCreateViewEnd(BackupInDataTransferDlg.class.getName(),
                "com.chinamobile.mcloud.client.ui.basic.dialog.BackupInDataTransferDlg");
        return v;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(BackupInDataTransferDlg.class.getName(),
                        "com.chinamobile.mcloud.client.ui.basic.dialog.BackupInDataTransferDlg");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(BackupInDataTransferDlg.class.getName(),
                "com.chinamobile.mcloud.client.ui.basic.dialog.BackupInDataTransferDlg");
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows only when not already added, so repeated calls do not add a second copy; any exception
     * from super.show, such as a commit after state is saved, is swallowed and the dialog simply
     * does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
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
        NBSFragmentSession.getInstance().fragmentSessionPause(BackupInDataTransferDlg.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(BackupInDataTransferDlg.class.getName(),
                "com.chinamobile.mcloud.client.ui.basic.dialog.BackupInDataTransferDlg");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(BackupInDataTransferDlg.class.getName(),
                "com.chinamobile.mcloud.client.ui.basic.dialog.BackupInDataTransferDlg");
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
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, BackupInDataTransferDlg.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * allow follows the confirm button and deney the cancel button, each called once per tap after
     * the preference is saved.
     */
    public interface Callback {
        void allow();

        void deney();
    }
}
