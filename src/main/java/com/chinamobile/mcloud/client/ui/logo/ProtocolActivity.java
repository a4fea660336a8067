/*
 * Shows the privacy agreement dialog at startup and closes itself once the user answers. onCreate
 * opens a UserProtocolUpdateTipDialog that is built on first use: refusing sets the global exit
 * flag and finishes, while accepting reports through AgreementManager, records a click event and
 * finishes. A second dialog, built in showGuide, leads back into the same agreement dialog and
 * reuses it when it already exists. The static isActive flag is true between onCreate and
 * onDestroy, and onDestroy tells PopupManager that the "ProtocolActivity" task is dismissed. The
 * remaining lifecycle overrides wrap their super calls with NBS tracing calls.
 */
package com.chinamobile.mcloud.client.ui.logo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.agreement.AgreementManager;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.util.CommonDialogUtil;
import com.chinamobile.mcloud.client.logic.basic.UserProtocolUpdateTipDialog;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 启动页隐私协议弹窗
 *
 */
@NBSInstrumented
public class ProtocolActivity extends BasicActivity {
    /**
     * Trace handle for the NBS instrumentation; it is public, and no method in this class reads or
     * writes it.
     */
    public NBSTraceUnit _nbs_trace;
    private AlertDialog showUserPrivacyUpdateDialog; // 首次是否欢迎窗口
    private UserProtocolUpdateTipDialog protocolUpdateConfirmDialog; // 协议变更提示
    /**
     * Static rather than per instance: set true in onCreate and false in onDestroy, so it holds
     * whatever the last of those calls wrote.
     */
    public static boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ProtocolActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // Touching outside the window does not finish the activity, so it stays until a dialog
        // callback calls finish().
        this.setFinishOnTouchOutside(false);
        LogUtil.i(TAG, "onCreate");
        showUserProtocolUpdateDialog();
        isActive = true;
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Shows the privacy update dialog. Its button records a NextBtn event, cancels this dialog and
     * then shows the agreement dialog, reusing the existing instance if one was built.
     */
    private void showGuide() {
        showUserPrivacyUpdateDialog = CommonDialogUtil.showUserPrivacyUpdateDialog(ProtocolActivity.this, (dialog, view) -> {
            RecordPackageUtils.getInstance().get("Android.ProtocolUpdatePopup.NextBtn").finishSimple(ProtocolActivity.this, true);

            dialog.cancel();
            if (null != protocolUpdateConfirmDialog) {
                protocolUpdateConfirmDialog.show();
            } else {
                showUserProtocolUpdateDialog();
            }
        });
        // The dialog is not cancelable, so Back is handled here by dismissing it and opening the
        // agreement dialog. Back arrives for both key down and key up, so this runs twice; the
        // isShowing checks here and in showUserProtocolUpdateDialog keep the second pass from
        // showing anything again.
        showUserPrivacyUpdateDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (null != showUserPrivacyUpdateDialog && showUserPrivacyUpdateDialog.isShowing()) {
                    showUserPrivacyUpdateDialog.dismiss();
                }
                showUserProtocolUpdateDialog();
            }

            return false;
        });
        showUserPrivacyUpdateDialog.setCanceledOnTouchOutside(false);
        showUserPrivacyUpdateDialog.setCancelable(false);
    }

    /**
     * 用户协议弹窗
     */
    private void showUserProtocolUpdateDialog() {
        // Built once and kept in the field, so later calls only re-show the same instance with its
        // callbacks.
        if (null == protocolUpdateConfirmDialog) {
            protocolUpdateConfirmDialog = new UserProtocolUpdateTipDialog(this, R.style.dialog);
            protocolUpdateConfirmDialog.setCallback(new UserProtocolUpdateTipDialog.DialogButtonCallback() {
                @Override
                public boolean cancel() {
                    // Refusing sets the global exit flag before the activity finishes.
                    protocolUpdateConfirmDialog.dismiss();
                    GlobalConfig.getInstance().setExitFlag(true);
                    finish();
                    return true;
                }

                @Override
                public boolean submit() {
                    protocolUpdateConfirmDialog.dismiss();
                    // Accepting reports through AgreementManager before finishing. The click
                    // record afterwards uses the application context because this activity has
                    // already called finish().
                    AgreementManager.getInstance().reportWhenLoginedDialog();
                    finish();
                    RecordPackageUtils.getInstance().get("Android.ProtocolUpdatePopup.YesBtn").finishSimple(CCloudApplication.getContext(), true);
                    return true;
                }
            });
            // Neither Back nor an outside touch closes the dialog, so the choice comes from its
            // two buttons.
            protocolUpdateConfirmDialog.setCancelable(false);
            protocolUpdateConfirmDialog.setCanceledOnTouchOutside(false);
        }
        // Skips show() when the dialog is already up, as happens on the second pass of the Back
        // handler in showGuide.
        if (!protocolUpdateConfirmDialog.isShowing()) {
            protocolUpdateConfirmDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells PopupManager that the task named "ProtocolActivity" is dismissed; isActive is
        // cleared after super.onDestroy().
        PopupManager.getInstance().notifyTaskDismissed("ProtocolActivity");
        isActive = false;
        LogUtil.i(TAG, "onDestroy");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ProtocolActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a non-Activity context, such as
     * the application.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,ProtocolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Back is swallowed at the activity level, so the user cannot leave by pressing Back instead
     * of answering the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProtocolActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProtocolActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProtocolActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProtocolActivity.class.getName());
        super.onStop();
    }

}
