/*
 * Shares local files picked in the file-browser fragment into a folder of a group's cloud share.
 * init sets the group, destination ID path and folder, and from them the folder name shown as the
 * destination and stamped on every upload item. While the fragment is visible, a receiver delivers
 * folders chosen in the directory picker to onSelect, which replaces all three destination fields
 * and the label. beginUpload converts the chosen FileModels to FileBase items on a new thread and
 * passes them to the scan logic with the group ID and target folder ID. init must run before
 * beginUpload, handleUploadPath or showBottomBar, because they read the fields it sets.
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
import com.chinamobile.mcloud.client.ui.store.fileFilter.fragment.LocalFragment;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;
import com.huawei.mcs.cloud.groupshare.data.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享本地文件到群组
 */

public class UploadLocalFragment extends LocalFragment implements SelectDirectoryBroadcastReceiver.OnSelectDirectoryListener
{
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // The receiver is registered only while this page is visible and removed when hidden, so
        // only the visible page reacts to picked folders; getReceiver reuses one instance across
        // registrations.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(getReceiver(),getFilter());
        }else{
            if (mReceiver != null)
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }

    }
    /**
     * When null, uploads go to the group root and the group ID is used as the target.
     */
    private CloudFileInfoModel currentFolder;
    /**
     * Destination name shown in the path label and copied onto each FileBase as its upload path
     * name.
     */
    private String folderName;
    /**
     * Destination as a full ID path, passed to the upload call together with the target ID.
     */
    private String mFullPath;
    private TextView mTvUpload;
    private Group mGroup;
    protected IScanLocalFileLogic mLocalManager;

    private IntentFilter mFilter;

    public void init(Group group, String mFullPath,CloudFileInfoModel folder)
    {
        this.mGroup = group;
        this.mFullPath = mFullPath;
        this.currentFolder = folder;
        // Falls back from the folder's full path name to the group name, then to empty; e.g. a
        // null folder in group "Team" gives "Team".
        folderName=currentFolder!=null?currentFolder.getFullPathName():"";
        if (TextUtils.isEmpty(folderName)){
            folderName=mGroup != null ? mGroup.groupName : "";
        }
        // With no path given, the group's root under SelectDirectoryActivity.rootPath is used,
        // e.g. rootPath + "/" + groupID.
        if (TextUtils.isEmpty(this.mFullPath)){
            this.mFullPath= SelectDirectoryActivity.rootPath+"/"+mGroup.groupID;
        }
    }

    /**
     * Copies each FileModel field by field, keeping list order; an empty list gives an empty list.
     */
    private List<FileBase> fileModel2Base(List<FileModel> lists) {
        List<FileBase> basees = new ArrayList<FileBase>();
        for (FileModel model : lists) {
            FileBase base = new FileBase();
            base.setId(model.getId());
            base.setPath(model.getPath());
            base.setName(model.getFileName());
            base.setLastModifyTime(model.getLastModifyTime());
            base.setSize(model.getFileSize());
            // Every item gets the folderName current at conversion time, so a later onSelect does
            // not change items already built.
            base.setUploadFullPathName(folderName);
            base.isAllowCellular=model.isAllowCellular();
            basees.add(base);
        }
        return basees;
    }

    private SelectDirectoryBroadcastReceiver mReceiver;
    /**
     * Created once; only local broadcasts with this action reach the receiver.
     */
    private IntentFilter getFilter(){
        if (mFilter==null)
            mFilter=new IntentFilter("action_selected_group_path_succeed");
        return mFilter;
    }
    private BroadcastReceiver getReceiver(){
        if (mReceiver==null)
            mReceiver=new SelectDirectoryBroadcastReceiver(this);
        return mReceiver;
    }
    @Override
    protected void beginUpload(final List<FileModel> fileLists) {
        // The group is stored under "group_bean" before the worker thread starts, so it is in
        // place before the upload call runs.
        PassValueUtil.putValue(mContext,"group_bean",mGroup);
        ThreadRunner.runInNewThread(new Runnable()
        {

            @Override
            public void run()
            {
                List<FileBase> bases = fileModel2Base(fileLists);
                // With no folder picked the group ID is the target, otherwise the picked folder's
                // file ID.
                String uploadFullPath = currentFolder == null ? mGroup.groupID : currentFolder.getFileID();
                // Progress goes to the handler of the host, which must be a LocalTabActivity or
                // the cast throws.
                mLocalManager.uploadLocalToGroupShareFiles(bases,((LocalTabActivity) mActivity).getHandler(), uploadFullPath,mGroup.groupID,mFullPath,1);
            }
        });
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // The host must be an UploadLocalTabActivity; mLocalManager is needed later by
        // beginUpload.
        mLocalManager = (IScanLocalFileLogic) ((UploadLocalTabActivity) getActivity())
                .getLogicByInterfaceClass(IScanLocalFileLogic.class);
        ((TextView)view.findViewById(R.id.btn_upload_path)).setText("");
        mTvUpload = (TextView) bottomBar.findViewById(R.id.btn_upload);
        mTvUpload.setText(getString(R.string.share_two));
    }

    @Override
    protected void handleUploadPath(String newUploadPath) {
        // The new path argument is ignored; the label always shows the group destination name.
        tvUploadPath.setText(folderName);
    }

    @Override
    protected void handleUploadPathClicked() {
        // The chosen folder comes back through the broadcast receiver to onSelect, not as a result
        // of this call.
        SelectDirectoryActivity.launch(getContext(),SelectDirectoryActivity.LaunchType.SHARE_TO_GROUP_FILE,mGroup,currentFolder);
    }

    @Override
    protected void onInvisible()
    {
        super.onInvisible();
        if (mReceiver!=null){
            // Any exception from unregistering is printed and ignored, so hiding the page never
            // fails on it.
            try{
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // getContext is checked because the fragment may already be detached when destroyed.
        if (mReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onSelect(CloudFileInfoModel info) {
        // All three destination fields change together so the label and the next upload use the
        // same folder.
        mFullPath=info.getFullIdPath();
        folderName=info.getFullPathName();
        currentFolder=info;
        // An empty folder name, as for the group root, shows the group name instead, or nothing
        // without a group.
        if (TextUtils.isEmpty(folderName))
            tvUploadPath.setText(mGroup != null ? FileFilterUtils.formatCloudPathString(mContext,mGroup.groupName,tvUploadPath) : "");
        else
            tvUploadPath.setText(FileFilterUtils.formatCloudPathString(mContext,folderName,tvUploadPath));
    }

    @Override
    protected void showBottomBar(int size) {
        super.showBottomBar(size);
        // The button shows the selection count in brackets, e.g. 3 files gives the share text plus
        // "(3)"; with 0 no count is shown.
        mTvUpload.setText(getString(R.string.share_two) + (size > 0 ? "(" + size + ")" : ""));
        // The tip naming the group is set only when the group has a non-empty name.
        if (mGroup!= null && !TextUtils.isEmpty(mGroup.groupName)) {
            SpannableStringBuilder b = appendToSpannableStringBuilder(getString(R.string.upload_group_select_tip), mGroup.groupName);
            mTvUploadTip.setText(b);
        }
    }
}
