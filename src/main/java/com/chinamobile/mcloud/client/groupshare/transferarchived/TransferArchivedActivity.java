/*
 * Lets the user pick a cloud directory as the target for a number of chosen files, then returns
 * that directory's path to the caller. A caller starts it with launch and passes the selected-file
 * count. onCreate builds a TransferArchivedPresenter, uses its view as the content, hands it the
 * count from the intent and calls onShow to load the root listing. The back key goes to the
 * presenter first, which can step up one directory, and only falls to the superclass when the
 * presenter declines. A confirmed choice comes back through the presenter under
 * KEY_FULL_CURRENT_CATALOG_PATH.
 */
package com.chinamobile.mcloud.client.groupshare.transferarchived;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * @Description 转存到彩云选择目录Activity
 */

@NBSInstrumented
public class TransferArchivedActivity extends BasicActivity {
    private static final String TAG = "TransferArchivedActivity";

    /**
     * Result-intent key under which the presenter returns the chosen directory's full path.
     */
    public static final String KEY_FULL_CURRENT_CATALOG_PATH = "key_full_current_catalog_path";

    /**
     * Request code used by the launch overload that takes no request code.
     */
    public final static int REQUEST_CODE_TRANSFER_ARCHIVED_ACTIVITY = 1;

    /**
     * Intent extra carrying how many files the caller selected; initData reads it with a default
     * of 0.
     */
    public final static String KEY_CHOICE_FILE_COUNT = "key_choice_file_count";

    public NBSTraceUnit _nbs_trace;

    private TransferArchivedPresenter presenter;


    /**
     * {@inheritDoc}
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initData, so the whole screen setup
        // falls inside one trace.
        NBSTraceEngine.startTracing(TransferArchivedActivity.class.getName());
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        // initView must run before initData, because initData dereferences the presenter that
        // initView creates.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TransferArchivedActivity.class.getName());
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A true result means the presenter moved up to a parent directory and the key is
            // consumed; otherwise the superclass handles back as usual.
            return presenter.retreatPrePath() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TransferArchivedActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TransferArchivedActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TransferArchivedActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TransferArchivedActivity.class.getName());
        super.onStop();
    }

    private void initData() {
        // A missing intent or a missing extra leaves the count at 0, so launching without
        // KEY_CHOICE_FILE_COUNT shows 0 selected files.
        int selectedCount = 0;
        Intent intent = getIntent();
        if (intent != null) {
            selectedCount = intent.getIntExtra(KEY_CHOICE_FILE_COUNT, 0);
        }
        // The count is set before onShow because onShow pushes it into the view.
        presenter.setSelectedCount(selectedCount);
        presenter.onShow();
    }

    private void initView() {
        presenter = new TransferArchivedPresenter(this);
        setContentView(presenter.getView());
    }

    public static void launch(Context context, int selectedFileCount) {
        // Only an Activity can start another for a result, so any other Context makes this call do
        // nothing.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, TransferArchivedActivity.class);
            intent.putExtra(KEY_CHOICE_FILE_COUNT, selectedFileCount);
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_TRANSFER_ARCHIVED_ACTIVITY);
        }
    }

    /**
     * Same as the launch above, but the caller chooses the request code.
     */
    public static void launch(Context context, int selectedFileCount, int requestCode) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, TransferArchivedActivity.class);
            intent.putExtra(KEY_CHOICE_FILE_COUNT, selectedFileCount);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
