/*
 * Shares local images or videos from one local folder into a group's cloud share as a full-screen
 * activity. launchVideoSelected puts the starting folder and group in the intent; onCreate reads
 * them back, works out the destination name and ID path with fallbacks, sets the bottom labels and
 * registers a receiver for folders picked in the directory picker. onSelect replaces the
 * destination, selectedUploadPath opens the picker, and uploadForQuality checks the transfer size
 * limit before uploading on a new thread with the group ID, target ID and path. Other lifecycle
 * overrides wrap the base calls with tracing hooks.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.client.groupshare.broadcast.SelectDirectoryBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.store.DisplayLocImageAndVideoChildActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class UploadLocalImageAndVideoChildActivity extends DisplayLocImageAndVideoChildActivity implements SelectDirectoryBroadcastReceiver.OnSelectDirectoryListener{
    public NBSTraceUnit _nbs_trace;
    private String folderName;
    /**
     * Null means the group root is the target; the group ID is then used as the upload target.
     */
    private CloudFileInfoModel currentFolder;
    private Group group;
    /**
     * Destination as a full ID path, passed to the upload call; it can stay null when neither
     * folder nor group is given.
     */
    private String path;

    private SelectDirectoryBroadcastReceiver selectDirectoryBroadcastReceiver;

    /**
     * Registered in onCreate and removed in onDestroy, so picks are received for the whole life of
     * the activity, even while it is in the background.
     */
    private void initSelectDirectoryBroadcast() {
        selectDirectoryBroadcastReceiver = new SelectDirectoryBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter("action_selected_group_path_succeed");
        LocalBroadcastManager.getInstance(this).registerReceiver(selectDirectoryBroadcastReceiver, filter);
    }

    /**
     * The extra keys, including " folder_info" with its leading space, must match exactly the keys
     * onCreate reads back.
     */
    public static void launchVideoSelected(Context context, Group group, CloudFileInfoModel currentFolder) {
        Intent intent = new Intent(context, UploadLocalImageAndVideoChildActivity.class);
        intent.putExtra("style", 3);
        intent.putExtra("intent_loc_child_title", "共享本地视频");
        intent.putExtra("intent_file_type", 3);
        Bundle bundle=new Bundle();
        bundle.putSerializable(" folder_info",currentFolder);
        bundle.putSerializable("group_info",group);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void initBtnLoadPath() {
        // Redraws the destination label from folderName when the base class asks for it.
        btnUploadPath.setText(FileFilterUtils.formatCloudPathString(this,folderName,btnUploadPath));
    }

    private String groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(UploadLocalImageAndVideoChildActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The extras must exist, as launchVideoSelected sets them, because the bundle is used
        // without a null check.
        Bundle bundle = getIntent().getExtras();
        currentFolder= (CloudFileInfoModel) bundle.getSerializable(" folder_info");
        group= (Group) bundle.getSerializable("group_info");
        // A given folder supplies both the display name and the ID path; missing values fall back
        // below.
        if(currentFolder!=null){
            folderName=currentFolder.getFullPathName();
            path=currentFolder.getFullIdPath();
        }
        // An empty folder name falls back to the group name, e.g. a null folder in group "Team"
        // shows "Team".
        if (TextUtils.isEmpty(folderName)){
            if (group!=null){
                folderName=group.groupName;
            }
        }


        // With no path and a group present, a fixed prefix plus the group ID is used; without a
        // group the path stays null.
        if(TextUtils.isEmpty(path))
            if (group!=null){
                path= "00019700101000000001/00019700101000000216/"+group.groupID;
            }
        // An empty group ID is used when no group was passed, and both upload arguments then carry
        // it.
        groupId=group!=null?group.groupID:"";
        PAGE_TYPE=1;
        // The indicator is hidden and onResume locks the pager on item 1, so only that one page
        // can be used.
        mIndicator.setVisibility(View.GONE);

        uploadDecTv.setText("共享到:");
        // uploadBtnText is assigned at its declaration, which runs before onCreate, so it is
        // already set here.
        btnUpload.setText(uploadBtnText);
        btnUploadPath.setText(FileFilterUtils.formatCloudPathString(this,folderName,btnUploadPath));
        initSelectDirectoryBroadcast();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy()
    {
        // Unregister failures are printed and logged but do not stop the base onDestroy.
        if (selectDirectoryBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(selectDirectoryBroadcastReceiver);
            } catch (Exception e){
                e.printStackTrace();
                LogUtil.e(TAG,e.getMessage());
            }
        }
        super.onDestroy();

    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(UploadLocalImageAndVideoChildActivity.class.getName());
        super.onResume();
        // Posted so it runs after the pager has handled pending UI work; on every resume it turns
        // off swiping and jumps back to item 1.
        mPager.post(new Runnable()
        {

            @Override
            public void run()
            {
                mPager.setScrollable(false);
                mPager.setCurrentItem(1);
            }
        });
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onSelect(CloudFileInfoModel info) {
        // All three destination fields change together so the label and the next upload use the
        // same folder.
        path=info.getFullIdPath();
        folderName=info.getFullPathName();
        currentFolder=info;
        // An empty folder name, as for the group root, shows the group name instead, or nothing
        // without a group.
        if (TextUtils.isEmpty(folderName))
            btnUploadPath.setText(group != null ? FileFilterUtils.formatCloudPathString(this,group.groupName,btnUploadPath) : "");
        else
            btnUploadPath.setText(FileFilterUtils.formatCloudPathString(this,folderName,btnUploadPath));
    }

    @Override
    protected void selectedUploadPath() {
        SelectDirectoryActivity.launch(this,SelectDirectoryActivity.LaunchType.SHARE_TO_GROUP_FILE,group,currentFolder);
    }

    private String uploadBtnText = "共享";
    @Override
    protected void updateBottomBtnText(int size) {
        // E.g. 2 selected items show the share text plus "(2)"; with 0 no count is shown.
        if (size > 0) {
            btnUpload.setText(uploadBtnText + "(" + size + ")");
        } else {
            btnUpload.setText(uploadBtnText);
        }
    }

    @Override
    protected void uploadForQuality(final int quality, final List<FileBase> selectedImgs)
    {
        LogUtil.i(TAG,"uploadForQuality");
        // Over the size limit no upload starts and isUploading is cleared, so another attempt can
        // be made.
        if(TransferUtils.isTransferTaskOverSize(this,selectedImgs)){
            isUploading = false;
        }else{
            ThreadRunner.runInNewThread(new Runnable() {

                @Override
                public void run() {
                    LogUtil.i(TAG,"uploadForQuality run");
                    // Target is the group ID without a picked folder, else the folder's file ID;
                    // the chosen quality is passed through unchanged.
                    String uploadFullPath = currentFolder == null ? groupId : currentFolder.getFileID();
                    mLocalManager.uploadLocalToGroupShareFiles(selectedImgs, getHandler(), uploadFullPath, groupId, path, quality);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Reports the key press to the tracing hooks before the base class handles it.
        NBSActionInstrumentation.onKeyDownAction(keyCode,UploadLocalImageAndVideoChildActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart()
    {
        // Tracing begin and end hooks wrap the base call so the timing covers only
        // super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(UploadLocalImageAndVideoChildActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onStart()
    {
        // The started and stopped states are reported to the tracing monitor before the base calls
        // run.
        NBSApplicationStateMonitor.getInstance().activityStarted(UploadLocalImageAndVideoChildActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(UploadLocalImageAndVideoChildActivity.class.getName());
        super.onStop();
    }
}
