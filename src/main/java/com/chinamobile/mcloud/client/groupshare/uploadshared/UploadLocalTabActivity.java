/*
 * Opens the local file picker used for uploading into a group share, as a two-tab screen with a
 * fixed title. onCreate reads the target group and folder from the intent before running the
 * parent's setup, and getFragments hands the same group, folder and folder id path to both tab
 * fragments.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩云本地首页
 *
 */
@NBSInstrumented
public class UploadLocalTabActivity extends LocalTabActivity {

    public NBSTraceUnit _nbs_trace;
    private String mTitle = "共享本地文件";
    /**
     * Full id path of the target folder; stays null when no folder was passed.
     */
    private String mFullPath;
    private Group mGroup;
    private CloudFileInfoModel currentFolder;

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        UploadLocalFragment localFragment = new UploadLocalFragment();
        localFragment.init(mGroup, mFullPath, currentFolder);
        fragments.add(localFragment);
        UploadFilterFragment filterFragment = new UploadFilterFragment();
        filterFragment.init(mGroup, mFullPath, currentFolder);
        fragments.add(filterFragment);
        return fragments;
    }

    @Override
    protected String getTitleName() {
        return mTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(UploadLocalTabActivity.class.getName());
        Intent intent = getIntent();
        // The keys match GROUP_INFO and FOLDER_INFO in UploadLocalImageAndVideoFolderActivity,
        // including the leading space on the folder key; the bundle must not be null.
        mGroup = (Group) intent.getSerializableExtra("group_info");
        Bundle bundle = intent.getExtras();
        currentFolder = (CloudFileInfoModel) bundle.getSerializable(" folder_info");
        if(null != currentFolder){
            mFullPath = currentFolder.getFullIdPath();
        }
        // The fields are filled before this call so that any parent setup run inside it, such as
        // getFragments, sees the group and folder.
        super.onCreate(savedInstanceState);
        // The title and source type are applied after the parent's setup, so they take effect over
        // what that setup left.
        titleLayout.setText(R.id.tv_title_title, mTitle);
        sourceType = 2;
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, UploadLocalTabActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UploadLocalTabActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UploadLocalTabActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UploadLocalTabActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UploadLocalTabActivity.class.getName());
        super.onStop();
    }

}
