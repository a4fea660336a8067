/*
 * Screen for uploading local music into a group share. onCreate reads the group and the optional
 * target folder from the intent before base setup, deriving the id path and display name from
 * them. initView registers a receiver whose onSelect replaces that target, and onDestroy removes
 * the receiver. When the base class submits picked files, resUploadCallbackSubmit stamps each one
 * with the target path name and starts the group upload on a new thread.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.broadcast.SelectDirectoryBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.store.FileManagerUploadBasicActivity;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 共享
 * 本地音乐上传
 */
@NBSInstrumented
public class UploadLocMusicActivity extends FileManagerUploadBasicActivity implements SelectDirectoryBroadcastReceiver.OnSelectDirectoryListener {
    /**
     * Trace handle declared for the instrumentation agent; nothing in this class reads or writes
     * it.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    protected String getTitleName() {
        return "共享"+getString(R.string.music_title1);
    }

    /**
     * null means the group root; the group name and group id then stand in for the folder's path
     * name and id.
     */
    private CloudFileInfoModel currentFolder;//当前用户选择的上传目录

    private String mFullPath;

    private Group mGroup;

    private String folderName;

    protected TextView mTvPathTips;

    private SelectDirectoryBroadcastReceiver mReceiver;

 @Override
    protected void handleLocalLoadSucceed() {
        super.handleLocalLoadSucceed();
        // The empty check runs only after the base class has handled the finished load.
        checkIfEmpty();
    }

    @Override
    protected void handleUploadPathLayoutClicked() {
        SelectDirectoryActivity.launch(this, SelectDirectoryActivity.LaunchType.SHARE_TO_GROUP_FILE, mGroup, currentFolder);
    }

    @Override
    protected void initBtnLoadPath() {
        // Shows folderName as derived in onCreate or as later replaced by onSelect.
        btnUploadPath.setText(FileFilterUtils.formatCloudPathString(this, folderName, btnUploadPath));
    }

    @Override
    protected void initView() {
        super.initView();
        mTvPathTips = (TextView) findViewById(R.id.btn_upload_path);
        mTvPathTips.setText("");
        // The receiver stays registered from view setup until onDestroy, for the whole life of the
        // screen.
        mReceiver = new SelectDirectoryBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter("action_selected_group_path_succeed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(UploadLocMusicActivity.class.getName());
        Intent intent = getIntent();
        // Both extras are read before super.onCreate. The folder key keeps its leading space to
        // match the key that GroupUploadLocVideoActivity.start writes.
        mGroup = (Group) intent.getSerializableExtra("group_info");
        currentFolder = (CloudFileInfoModel) intent.getExtras().getSerializable(" folder_info");
        // With a folder, both the id path and the display name come from it. Without one, the
        // display name is the group name, or empty when there is no group.
        if (currentFolder != null) {
            mFullPath = currentFolder.getFullIdPath();
            folderName = currentFolder.getFullPathName();
        } else {
            folderName = mGroup != null ? mGroup.groupName : "";
        }
        // This covers both a missing folder and a folder whose id path is empty, and it needs a
        // non-null group. Example: group id g1 gives rootPath followed by /g1.
        if (TextUtils.isEmpty(mFullPath)) {
            mFullPath = SelectDirectoryActivity.rootPath + "/" + mGroup.groupID;
        }
        // Set before super.onCreate so the value is already in place while base creation runs.
        PAGE_TYPE = 1;
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering is caught and printed, so destruction still reaches
        // super.onDestroy.
        if (mReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onSelect(CloudFileInfoModel folderInfo) {
        // folderInfo must be non-null. An empty path name shows the group name on the button while
        // folderName stays empty.
        mFullPath = folderInfo.getFullIdPath();
        folderName = folderInfo.getFullPathName();
        currentFolder = folderInfo;
        if (TextUtils.isEmpty(folderName)) {
            btnUploadPath.setText(mGroup != null ? FileFilterUtils.formatCloudPathString(this, mGroup.groupName, btnUploadPath) : "");
        } else {
            btnUploadPath.setText(FileFilterUtils.formatCloudPathString(this, folderName, btnUploadPath));
        }
    }

    @Override
    protected void resUploadCallbackSubmit(final List<FileBase> fileBases) {
        tvTitle.setText(titleInfo);
        // Every picked file gets the same upload path name: the folder's full path name, or the
        // group name when no folder is chosen.
        if (currentFolder != null) {
            for (FileBase fileBase : fileBases) {
                fileBase.setUploadFullPathName(currentFolder.getFullPathName());
            }
        } else {
            for (FileBase fileBase : fileBases) {
                fileBase.setUploadFullPathName(mGroup.groupName);
            }
        }
        if (currentFolder != null) {
            for (FileBase fileBase : fileBases) {
                fileBase.setUploadFullPathName(currentFolder.getFullPathName());
            }
        }

        PassValueUtil.putValue(this, "group_bean", mGroup);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // Read when the thread runs. Without a folder, the group id serves as the parent
                // id as well as the group id.
                String fileId = currentFolder == null ? mGroup.groupID : currentFolder.getFileID();
                mLocalManager.uploadLocalToGroupShareFiles(fileBases, getHandler(), fileId, mGroup.groupID, mFullPath, compressValue);
            }
        });
    }

    @Override
    protected void setBtnUploadText(int num) {
        // Example: num 2 gives the share label followed by (2); zero shows the label alone.
        btnUpload.setText(getString(R.string.share_two) + (num > 0 ? "(" + num + ")" : ""));
    }

    @Override
    protected void updateUploadTitle() {
        // Without a group or a group name, the upload title is left unchanged.
        if (mGroup == null || TextUtils.isEmpty(mGroup.groupName)) {
            return;
        }
        SpannableStringBuilder builder = appendToSpannableStringBuilder(
                getString(R.string.upload_group_select_tip), mGroup.groupName);
        tvUploadTitle.setText(builder);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, UploadLocMusicActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UploadLocMusicActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UploadLocMusicActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UploadLocMusicActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UploadLocMusicActivity.class.getName());
        super.onStop();
    }
}
