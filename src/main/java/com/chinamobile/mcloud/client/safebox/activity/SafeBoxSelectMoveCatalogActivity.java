/*
 * Lets the user pick a safe-box folder, either as the target of a move or as the place to extract
 * an archive into. startLoadData reads the file count, the extract flag and the starting folder
 * from the launching Intent, takes the file list from PassValueUtil, gives both to the presenter
 * and loads that folder. The action button runs moveClick, which checks preCheck and the count and
 * then calls doFinish to return the chosen place with RESULT_OK.
 */
package com.chinamobile.mcloud.client.safebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxSelectMoveCatalogPresenter;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * 选择保险箱移动目录页面Activity
 */
@NBSInstrumented
public class SafeBoxSelectMoveCatalogActivity extends SafeBoxCatalogListActivity<SafeBoxSelectMoveCatalogPresenter> {

    public NBSTraceUnit _nbs_trace;
    /**
     * Shown on the button; stays 0 when the Intent lacks MOVE_FILE_COUNT, and then a plain move
     * refuses to finish.
     */
    private int moveCount = 0;
    private ArrayList<CloudFileInfoModel> moveCloudFileList;
    /**
     * Besides the label, this flag skips the count test in moveClick and makes doFinish return a
     * path string instead of a folder model.
     */
    private boolean isDecompression; // 是否解压

    @Override
    public void startLoadData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            moveCount = intent.getIntExtra("MOVE_FILE_COUNT", 0);
            isDecompression = intent.getBooleanExtra("IS_DECOMPRESSION", false);

            // The file list comes from the shared PassValueUtil store, not from the Intent, and
            // the presenter receives that same reference.
            moveCloudFileList = (ArrayList<CloudFileInfoModel>) PassValueUtil.getValue("MOVE_FILE_LIST", true);
            getPresent().setMoveFiles(moveCloudFileList);//要移动的文件列表

            currentCloudFile = (CloudFileInfoModel) intent.getSerializableExtra("CURRENT_CLOUD_FILE");
        }
        ensureCurrentCloudFile(currentCloudFile);

        // Label choice: an extract launched with a count of 3 reads 解压到(3), one without the extra
        // reads 解压到, and a move with count 3 reads 移动(3).
        if (isDecompression) {
            if (intent.hasExtra("MOVE_FILE_COUNT")) {  // 批量解压
                btnMove.setText("解压到(" + moveCount + ")");
            } else {
                btnMove.setText("解压到");
            }
        } else {
            btnMove.setText("移动(" + moveCount + ")");
        }
        tvNaivBar.setText(currentCloudFile.getName());

        safeBoxTitleLayout.setBackBtnVisible(false);

        // The presenter gets the starting folder before its listing is fetched.
        getPresent().setCurrentCloudFile(currentCloudFile);
        fetchCatalog(currentCloudFile);
    }

    @Override
    public void doFinish() {
        // Finishes in extract mode, or for a move only when checkIsInCurrentCatalog returns false;
        // otherwise the tap does nothing and the page stays open.
        if (isDecompression || (!getPresent().checkIsInCurrentCatalog())) {
            Intent resultData = new Intent();
            if (isDecompression) {
                resultData.putExtra("intent_select_path", getPresent().getSelectPath());
            } else {
                resultData.putExtra("intent_bean", getPresent().getCurrentCloudFile());
            }
            setResult(RESULT_OK, resultData);
            finish();
        }
    }

    @Override
    public void moveClick() {
        if (!preCheck()) {
            return;
        }
        // Extract mode needs no count; a move with moveCount 0 shows a hint toast instead of
        // finishing.
        if (isDecompression || moveCount > 0) {
            doFinish();
        } else {
            ToastUtil.showDefaultToast(getActivity(), R.string.activity_hint_down_selected);
        }
    }

    @Override
    public SafeBoxSelectMoveCatalogPresenter newP() {
        return new SafeBoxSelectMoveCatalogPresenter();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the whole creation is measured, and the end hook
        // runs after it.
        NBSTraceEngine.startTracing(SafeBoxSelectMoveCatalogActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SafeBoxSelectMoveCatalogActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SafeBoxSelectMoveCatalogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SafeBoxSelectMoveCatalogActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SafeBoxSelectMoveCatalogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SafeBoxSelectMoveCatalogActivity.class.getName());
        super.onStop();
    }
}
