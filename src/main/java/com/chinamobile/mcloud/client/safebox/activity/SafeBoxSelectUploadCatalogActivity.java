/*
 * Lets the user choose a safe-box folder as an upload destination and returns it to the caller.
 * startLoadData reads the starting folder, the folder path as parallel ID and name lists, and a
 * fragment code from the Intent, then asks the presenter to open that path. The confirm button
 * finishes at once through doFinish, which sends back the presenter's current folder, its path and
 * the unchanged fragment code with RESULT_OK.
 */
package com.chinamobile.mcloud.client.safebox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.safebox.entity.CatalogIDsNames;
import com.chinamobile.mcloud.client.safebox.presenter.SafeBoxSelectUploadCatalogPresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

/**
 * 选择保险箱上传目录页面Activity
 */
@NBSInstrumented
public class SafeBoxSelectUploadCatalogActivity extends SafeBoxCatalogListActivity<SafeBoxSelectUploadCatalogPresenter> {

    public NBSTraceUnit _nbs_trace;
    private CatalogIDsNames catalogIDsNames;        // 要进入文件夹的id和名称
    /**
     * Read from FRAGMENT_CODE, 0 when absent, and only echoed back unchanged in the result.
     */
    private int fragmentCode;
    /**
     * Both lists start empty and are only appended to, so the presenter always receives non-null
     * lists.
     */
    private ArrayList<String> catalogIDs = new ArrayList<>();       // 目录ID集合
    private ArrayList<String> catalogNames = new ArrayList<>();     // 目录名集合

    @Override
    public void startLoadData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            currentCloudFile = (CloudFileInfoModel) intent.getSerializableExtra("CURRENT_CLOUD_FILE");
            catalogIDsNames = (CatalogIDsNames) intent.getSerializableExtra("CATALOG_IDS_AND_NAMES");
            // Each list is copied only when present and non-empty; a missing path leaves the
            // matching field empty.
            if (catalogIDsNames.getCatalogIDs() != null && catalogIDsNames.getCatalogIDs().size() > 0) {
                catalogIDs.addAll(catalogIDsNames.getCatalogIDs());
            }
            if (catalogIDsNames.getCatalogNames() != null && catalogIDsNames.getCatalogNames().size() > 0) {
                catalogNames.addAll(catalogIDsNames.getCatalogNames());
            }
            fragmentCode = intent.getIntExtra("FRAGMENT_CODE", 0);
        }
        ensureCurrentCloudFile(currentCloudFile);

        btnMove.setText("确认");

        // The presenter gets the starting folder together with both path lists; unlike the move
        // page, no fetchCatalog call is made here.
        getPresent().enterSpecifiedCatalog(currentCloudFile, catalogIDs, catalogNames);
    }

    @Override
    public void doFinish() {
        Intent resultData = new Intent();
        CloudFileInfoModel model = getPresent().getCurrentCloudFile();
        // With no current folder the model is null, no upload path is set, and null is put as
        // intent_bean.
        if (model != null) {
            model.setUploadFullPath(getPresent().getCatalogNames());                // 上传路径名
        }
        LogUtil.i(TAG, "保险箱上传保存路径 = " + getPresent().getCatalogNames());
        resultData.putExtra("intent_bean", model);
        // getCatalogIDsAndNames is read twice: index 0 gives the IDs and index 1 the names,
        // rebuilt into a new CatalogIDsNames for the caller.
        resultData.putExtra("CATALOG_IDS_AND_NAMES", new CatalogIDsNames()
                .setCatalogIDs(getPresent().getCatalogIDsAndNames()[0])
                .setCatalogNames(getPresent().getCatalogIDsAndNames()[1]));
        resultData.putExtra("FRAGMENT_CODE", fragmentCode);
        setResult(RESULT_OK, resultData);
        finish();
    }

    @Override
    public void moveClick() {
        // Unlike the move page there is no preCheck or count test; confirming always finishes with
        // the presenter's current folder.
        doFinish();
    }

    @Override
    public SafeBoxSelectUploadCatalogPresenter newP() {
        return new SafeBoxSelectUploadCatalogPresenter();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(SafeBoxSelectUploadCatalogActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SafeBoxSelectUploadCatalogActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SafeBoxSelectUploadCatalogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SafeBoxSelectUploadCatalogActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SafeBoxSelectUploadCatalogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SafeBoxSelectUploadCatalogActivity.class.getName());
        super.onStop();
    }
}
