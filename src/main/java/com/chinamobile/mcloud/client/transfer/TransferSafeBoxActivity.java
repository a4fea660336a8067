/*
 * Safe-box version of the transfer list screen. It plugs the safe-box download and upload
 * fragments into TransferListBaseActivity and styles the title. It tells the base class which tabs
 * have work by asking SafeBoxTransferTaskManager about task types 5 and 6. Each lifecycle and key
 * override calls the base method unchanged and only adds instrumentation calls around it.
 */
package com.chinamobile.mcloud.client.transfer;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.transfer.SafeBoxTransferTaskManager;
import com.chinamobile.mcloud.client.transfer.safebox.TransferSafeboxDownloadFragment;
import com.chinamobile.mcloud.client.transfer.safebox.TransferSafeboxUploadFragment;
import com.chinamobile.mcloud.client.transfer.utils.Constants;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 功能描述: 新保险箱的上传/下载列表
 */
@NBSInstrumented
public class TransferSafeBoxActivity extends TransferListBaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Looked up again on every call instead of kept in a field; hasDownloadTask and hasUploadTask
     * both go through here with the current activity as context.
     */
    private SafeBoxTransferTaskManager safeboxUtils() {
        return SafeBoxTransferTaskManager.getInstance(getActivity());
    }

    /**
     * Tells the base activity that this is the safe-box transfer page.
     */
    @Override
    public int getPageType() {
        return Constants.TRANSFER_SAFE_BOX;
    }


    /**
     * Besides building the title, this sets the back icon, a dark title colour and bold text as
     * side effects. The returned title is the safe-box name followed by whatever the base class
     * returns, so a base title of X becomes safe_box_name + X.
     */
    @Override
    protected String getTitleName() {
        setBackImageResource(R.drawable.back_nav_bar_icon);

        setTextColor(R.id.tv_title, Color.parseColor("#001026"));
        setTextType(R.id.tv_title, Typeface.DEFAULT_BOLD);
        return getResources().getString(R.string.safe_box_name) + super.getTitleName();
    }

    /**
     * Only type 6 counts as an upload, and every other value counts as a download. This must stay
     * in step with hasUploadTask, which also queries type 6.
     */
    @Override
    protected boolean isUpload(int taskType) {
        return taskType == 6;
    }

    @Override
    protected TransferBaseFragment getDownloadFragment() {
        return TransferSafeboxDownloadFragment.newInstance();
    }

    @Override
    protected TransferBaseFragment getUploadFragment() {
        return TransferSafeboxUploadFragment.newInstance();
    }

    @Override
    protected boolean hasDownloadTask() {
        // Type 5 is the task type checked for the download tab; 6 is used for uploads below.
        return safeboxUtils().hasTask(5);
    }

    @Override
    protected boolean hasUploadTask() {
        return safeboxUtils().hasTask(6);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup is measured, and the end
        // marker follows it.
        NBSTraceEngine.startTracing(TransferSafeBoxActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is only reported here; whether it is consumed is left to the base
        // activity's return value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, TransferSafeBoxActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TransferSafeBoxActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TransferSafeBoxActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported before the base onStart runs, and onStop below reports before
        // super in the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(TransferSafeBoxActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TransferSafeBoxActivity.class.getName());
        super.onStop();
    }
}
