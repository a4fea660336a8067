/*
 * A file-picker fragment that uploads chosen local files into a group share and lets the user
 * change the target folder. init must run first to set the group, the id path and the display
 * name. onSelect replaces the target when a directory-selection broadcast arrives, and the
 * receiver is registered only while the fragment is visible. beginUpload converts the picked files
 * on a new thread and hands them, the parent id and the group id to the local scan logic.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.broadcast.SelectDirectoryBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.store.fileFilter.activity.LocalTabActivity;
import com.chinamobile.mcloud.client.ui.store.fileFilter.fragment.FilterFragment;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;
import com.huawei.mcs.cloud.groupshare.data.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 向群聊上传本地文件
 */

public class UploadFilterFragment extends FilterFragment implements SelectDirectoryBroadcastReceiver.OnSelectDirectoryListener{
    /**
     * null means the group root. This changes both the upload path name and the parent id used in
     * uploads.
     */
    private CloudFileInfoModel currentFolder;//当前用户选择的上传目录

    private String mFullPath;

    private Group mGroup;

    private String folderName;

    // 广播接收器
    private SelectDirectoryBroadcastReceiver mReceiver;

    private IntentFilter mFilter;

    protected IScanLocalFileLogic mLocalManager;

    private TextView mTvUpload;

    /**
     * Builds one new FileBase per model and gives every entry the same upload path name: the
     * chosen folder's full path name, or the group name when no folder is set, which requires
     * mGroup in that case. Example: no folder and group name Team gives Team on every entry.
     */
    private List<FileBase> fileModel2Base(List<FileModel> fileLists) {
        List<FileBase> fileBases = new ArrayList<>();
        for (FileModel f : fileLists) {
            FileBase fileBase = new FileBase();
            fileBase.setId(f.getId());
            fileBase.setPath(f.getPath());
            fileBase.setName(f.getFileName());
            if (currentFolder != null) {
                fileBase.setUploadFullPathName(currentFolder.getFullPathName());
                LogUtil.i(TAG, "共享群上传路径currentFolder.getFullPathName() = " + currentFolder.getFullPathName());
            } else {
                fileBase.setUploadFullPathName(mGroup.groupName);
                LogUtil.i(TAG, "共享群上传路径group.groupName = " + mGroup.groupName);
            }
            fileBase.setLastModifyTime(f.getLastModifyTime());
            fileBase.setSize(f.getFileSize());
            fileBase.isAllowCellular=f.isAllowCellular();
            fileBases.add(fileBase);
        }
        return fileBases;
    }

    private IntentFilter getFilter() {
        if (mFilter == null) {
            mFilter = new IntentFilter("action_selected_group_path_succeed");
        }
        return mFilter;
    }

    /**
     * One receiver per fragment, created on first need, so the instance that was registered is the
     * same one later unregistered.
     */
    private BroadcastReceiver getReceiver() {
        if (mReceiver == null) {
            mReceiver = new SelectDirectoryBroadcastReceiver(this);
        }
        return mReceiver;
    }

    @Override
    protected void beginUpload(final List<FileModel> fileLists) {
        // The conversion runs inside the new thread, so it reads currentFolder when the thread
        // runs, not when the upload was requested.
        ThreadRunner.runInNewThread(new Runnable() {

            @Override
            public void run() {
                List<FileBase> uploadFiles = fileModel2Base(fileLists);
                // Without a chosen folder, the group id also serves as the parent id. Example: no
                // folder and group id g1 sends g1 as both ids.
                String fileId = currentFolder == null ? mGroup.groupID : currentFolder.getFileID();
                // This cast requires the hosting activity to be a LocalTabActivity; its handler is
                // passed to the upload logic.
                mLocalManager.uploadLocalToGroupShareFiles(uploadFiles, ((LocalTabActivity) mActivity).getHandler(),
                        fileId,mGroup.groupID, mFullPath, 1);
            }
        });

    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // This cast requires the activity to be an UploadLocalTabActivity; the logic fetched here
        // is what beginUpload later uses.
        mLocalManager = (IScanLocalFileLogic)((UploadLocalTabActivity)getActivity()).getLogicByInterfaceClass(IScanLocalFileLogic.class);
        TextView pathTips = (TextView) view.findViewById(R.id.btn_upload_path);
        pathTips.setText("");
        mTvUpload = (TextView) bottomBar.findViewById(R.id.btn_upload);
        mTvUpload.setText(getString(R.string.share_two));
    }

    @Override
    protected void handleUploadPath(String cloudId) {
        // The cloud id argument is ignored; the label shows folderName as set by init or onSelect.
        tvUploadPath.setText(folderName);
    }

    @Override
    protected void handleUploadPathClicked() {
        SelectDirectoryActivity.launch(getContext(), SelectDirectoryActivity.LaunchType.SHARE_TO_GROUP_FILE, mGroup, currentFolder);
    }

    /**
     * 添加intent数据
     *
     * @param mGroup
     */
    public void init( Group mGroup, String mFullPath, CloudFileInfoModel folderInfo) {
        this.mGroup = mGroup;
        this.mFullPath = mFullPath;
        this.currentFolder = folderInfo;
        // The display name falls back from the folder's full path name, to the group name, to an
        // empty string. Example: no folder and group name Team gives Team.
        folderName = folderInfo != null ? folderInfo.getFullPathName() : "";
        if (TextUtils.isEmpty(folderName)) {
            folderName = mGroup != null ? mGroup.groupName : "";
        }
        // An empty id path defaults to rootPath plus the group id, which needs a non-null group.
        // Example: group id g1 gives rootPath followed by /g1.
        if (TextUtils.isEmpty(this.mFullPath)) {
            this.mFullPath = SelectDirectoryActivity.rootPath + "/" + mGroup.groupID;
        }
    }

    @Override
    public void onSelect(CloudFileInfoModel folderInfo) {
        // folderInfo must be non-null. When its path name is empty, the label shows the group name
        // while folderName itself stays empty.
        mFullPath = folderInfo.getFullIdPath();
        folderName = folderInfo.getFullPathName();
        currentFolder = folderInfo;
        if (TextUtils.isEmpty(folderName)) {
            tvUploadPath.setText(mGroup != null ? FileFilterUtils.formatCloudPathString(mContext, mGroup.groupName, tvUploadPath) : "");
        } else {
            tvUploadPath.setText(FileFilterUtils.formatCloudPathString(mContext, folderName, tvUploadPath));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registration follows visibility; on hide, the receiver is removed only if one was ever
        // created.
        if (isVisibleToUser) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(getReceiver(), getFilter());
        } else {
            if (mReceiver != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            }
        }
    }

    @Override
    public void onDestroy() {
        // getContext returns null once the fragment is detached, and the unregister is skipped in
        // that case.
        if (mReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void showBottomBar(int num) {
        super.showBottomBar(num);
        // Example: num 3 appends (3) to the share label; num 0 or less shows the label alone.
        mTvUpload.setText(getString(R.string.share_two) + (num > 0 ? "(" + num + ")" : ""));
        // The group tip is set only when a group with a non-empty name exists; otherwise the tip
        // keeps its previous text.
        if (mGroup == null || TextUtils.isEmpty(mGroup.groupName)) {
            return;
        }
        SpannableStringBuilder builder = appendToSpannableStringBuilder(
                getString(R.string.upload_group_select_tip), mGroup.groupName);
        mTvUploadTip.setText(builder);
    }
}
