/*
 * Invisible activity that hosts the switch of the system default SMS app around a message restore.
 * The int extra "restore" chooses the path. END_RESTORE shows a dialog that asks the user to hand
 * the default role back (request 13). Any other value asks to become the default (request 12) if
 * the app is not already. onActivityResult handles both request codes: it may start the restore or
 * post a completion message through MessageCenter, then closes the activity. The remaining
 * lifecycle overrides only wrap their super calls with performance-tracing calls.
 */
package com.chinamobile.mcloud.client.ui.backup.sms;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 切换默认短信应用时承载弹框的空白activity
 */
@NBSInstrumented
public class BlankSmsActivity extends BasicActivity {
    private static final String TAG = "BlankSmsActivity";
    //结束还原短信
    public static final int END_RESTORE = 1;
    //是否还原短信标识
    public static final String INTENT_FLAG = "restore";
    public NBSTraceUnit _nbs_trace;
    /**
     * Holds this activity itself, used as the context for the dialog and its strings.
     */
    private Context mContext;

    @TargetApi(19)
    private void startRestore() {
        // If the app is already the default, no request is made, so no result comes back to finish
        // this activity from here.
        if (SMSUtil.isNotDefaultSmsPackage()) {
            SMSUtil.jumpSelectDefaultSmsPackage(this, 12, true);
        }
    }

    @TargetApi(19)
    public void endRestore() {
        // Back inside the dialog closes both the dialog and this blank activity, so the user is
        // not left on an empty screen.
        ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    BlankSmsActivity.this.dismissDialog(this);
                    BlankSmsActivity.this.finish();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        };
        // Confirming launches request 13, whose result onActivityResult handles by posting a
        // message on success and finishing.
        confirmDialog.setSureCallback(new ConfirmDialog.DialogSureCallback() {
            @Override
            public void submit() {
                SMSUtil.jumpSelectDefaultSmsPackage(BlankSmsActivity.this, 13, false);
            }
        });
        confirmDialog.setNoTitleMode(false);
        confirmDialog.setTitle(mContext.getString(R.string.sms_privilege_title));
        confirmDialog.setText(mContext.getString(R.string.sms_privilege_tips));
        confirmDialog.setLeftBtn(mContext.getString(R.string.sms_privilege_button));
        confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "menuactivity onActivityResult");
        // Results for request codes other than 12 and 13 are ignored and do not finish the
        // activity.
        if (requestCode != 12) {
            if (requestCode == 13) {
                // Only an accepted switch posts the message, but the activity finishes either way.
                if (resultCode == Activity.RESULT_OK) {
                    MessageCenter.getInstance().sendEmptyMessage(-2147483605);
                }
                finish();
            }
        } else {
            LogUtil.d(TAG, "paramInt2 = " + resultCode);
            // Only if the user accepted and the app is now the default SMS app, the restore runs
            // off the main thread and the message is sent.
            if (resultCode == Activity.RESULT_OK && SMSUtil.isDefaultSmsPackage()) {
                new Thread(new Runnable() {//放在子线程执行
                    @Override
                    public void run() {
                        // The restore runs only when the singleton exists; otherwise the thread
                        // ends doing nothing.
                        if (RestoreMsg.getInstance() != null) {
                            RestoreMsg.getInstance().exec();
                        }
                    }
                }).start();
                // Posted right after the thread starts, not when the restore finishes.
                MessageCenter.getInstance()
                        .sendEmptyMessage(-2147483606);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        NBSTraceEngine.startTracing(BlankSmsActivity.class.getName());
        // The window feature must be requested before content is attached, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstance);
        mContext = this;
        // A missing extra reads as 0, which takes the start-restore path.
        int restore = getIntent().getIntExtra(INTENT_FLAG, 0);
        if (restore == END_RESTORE) {
            LogUtil.d(TAG, "endRestore");
            endRestore();
        } else {
            LogUtil.d(TAG, "startRestore");
            startRestore();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BlankSmsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BlankSmsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BlankSmsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BlankSmsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BlankSmsActivity.class.getName());
        super.onStop();
    }
}
