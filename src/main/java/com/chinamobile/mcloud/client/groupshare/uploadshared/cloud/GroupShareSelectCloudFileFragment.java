/*
 * Lets the user pick cloud files and folders and share them into a group folder, then reports the
 * outcome. bindUI reads the target Group and starting folder from mCatalogInfo and shows the
 * destination, and initData asks for the group's member list to set isOwner. The directory
 * receiver registered in bindUI feeds onSelect, which updates mFullPath and currentFolder.
 * handleBtnUploadClicked sends the selected IDs to mFullPath through IFileManagerLogic. The
 * GroupShareNetCallback methods close mShareDialog, show a toast or dialog on the UI thread, and
 * on success broadcast the shared items and finish.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared.cloud;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.groupshare.broadcast.SelectDirectoryBroadcastReceiver;
import com.chinamobile.mcloud.client.groupshare.logic.GroupNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryMembersV2Operator;
import com.chinamobile.mcloud.client.groupshare.selectedirectory.SelectDirectoryActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.CkeckFastClickUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.FileFilterUtils;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.data.ShareGroupIds;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Rsp;
import com.huawei.mcs.cloud.groupshare.grouprequest.ShareGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.ShareGroupRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GroupShareSelectCloudFileFragment extends CloudFileSelectFragment implements View.OnClickListener,
        GroupShareNetCallback.Listener, SelectDirectoryBroadcastReceiver.OnSelectDirectoryListener {

    /**
     * Clickable row that opens SelectDirectoryActivity to change the destination folder.
     */
    private View mUploadPathLayout;
    private TextView mTvUploadPathTips;
    private TextView mTvUploadPath;
    private TextView mBtnUpload;
    private TextView mTvUploadTip;
    /**
     * Progress dialog that every request callback closes if it is showing, before it shows its own
     * result.
     */
    private Dialog mShareDialog;
    /**
     * Target group taken from the catalog info in bindUI; its groupID is used for the share
     * request, the member query and the success broadcast.
     */
    private Group mGroup;
    /**
     * Destination folder, or null when sharing into the group root; onSelect replaces it.
     */
    private CloudFileInfoModel currentFolder;
    /**
     * ID path of the destination that the share request is sent to; when empty, the upload is
     * refused with a toast.
     */
    private String mFullPath;
    /**
     * Display name of the destination, formatted into mTvUploadPath.
     */
    private String folderName;
    /**
     * Receiver registered in bindUI and unregistered in onDestroy; it calls back onSelect.
     */
    private SelectDirectoryBroadcastReceiver mReceiver;
    /**
     * Created lazily on the first share click and then reused.
     */
    private IFileManagerLogic fileManagerLogic;
    /**
     * Set by the member query in initData; stays false until that query returns with the current
     * phone number as the admin.
     */
    private boolean isOwner;

    @Override
    protected int getBottomBarResId() {
        return R.layout.layout_item_file_manager_upload_bottom;
    }

    @Override
    public void bindUI(View rootView) {
        // The super call must run first, because mBottomContainer and mCatalogInfo are used below.
        super.bindUI(rootView);
        mTvUploadTip = (TextView) rootView.findViewById(R.id.tv_upload_tip);
        mUploadPathLayout = rootView.findViewById(R.id.upload_path_layout);
        mTvUploadPathTips = (TextView) rootView.findViewById(R.id.btn_upload_path);
        mTvUploadPathTips.setText("");
        mTvUploadPath = (TextView) rootView.findViewById(R.id.btn_upload_paths);

        mBtnUpload = (TextView) rootView.findViewById(R.id.btn_upload);
        mBtnUpload.setOnClickListener(this);
        // The button starts disabled with no count; handleItemChooseChange enables it once
        // something is selected.
        mBtnUpload.setText("共享");
        mBtnUpload.setEnabled(false);
        mUploadPathLayout.setOnClickListener(this);
        CatalogInfo catalogInfo = mCatalogInfo;
        mBottomContainer.setVisibility(View.VISIBLE);
        if (catalogInfo != null) {
            // The first serializable parameter carries the Group, and the second carries the
            // folder to start in.
            mGroup = (Group) catalogInfo.getParamSerializable1();
            currentFolder = (CloudFileInfoModel) catalogInfo.getParamSerializable2();
            if (currentFolder != null) {
                mFullPath = currentFolder.getFullIdPath();
                folderName = currentFolder.getFullPathName();
            }
            // When there is no folder or its path is empty, the destination falls back to the
            // group root. For example, groupID "g1" gives rootPath + "/g1".
            if (TextUtils.isEmpty(mFullPath)) {
                mFullPath = SelectDirectoryActivity.rootPath + "/" + mGroup.groupID;
            }
            if (TextUtils.isEmpty(folderName) && mGroup != null) {
                folderName = mGroup.groupName;
            }
        }
        if(mGroup != null){
            mTvUploadPath.setText(FileFilterUtils.formatCloudPathString(mContext, folderName, mTvUploadPath));
            // The tip text is followed by the group name in black and a closing parenthesis.
            SpannableStringBuilder spannableStringBuilder = appendToSpannableStringBuilder(getString(R.string.upload_group_select_tip), mGroup.groupName);
            mTvUploadTip.setText(spannableStringBuilder);
        }
        mReceiver = new SelectDirectoryBroadcastReceiver(this);
        // Listens locally for the directory-picker result; onSelect receives the chosen folder.
        IntentFilter intentFilter=new IntentFilter("action_selected_group_path_succeed");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver,intentFilter);
    }

    @Override
    protected void handleItemChooseChange(int count, boolean mode) {
        // For example, count 3 shows "共享(3)" and enables the button, while count 0 resets the
        // label and disables it.
        if (count > 0) {
            mBtnUpload.setText("共享(" + count + ")");
            mBtnUpload.setEnabled(true);
        } else {
            mBtnUpload.setText("共享");
            mBtnUpload.setEnabled(false);
        }
    }

    public void handleBtnUploadClicked() {
        // Repeated taps that isNotFastClick rejects are dropped, so only one batch task starts per
        // burst of clicks.
        if (!CkeckFastClickUtil.isNotFastClick()) {
            return;
        }
        if(TextUtils.isEmpty(mFullPath)){
            ToastUtil.showDefaultToast(getContext(),"路径不能为空", Toast.LENGTH_SHORT);
            return;
        }
        List<CloudFileInfoModel> uploadFileList = getSelectedDatas();
        int count = uploadFileList.size();
        VipOperation vipOperation = new VipOperation("RHR004");
        // The benefit check gets the number of selected items; when it reports the benefit is not
        // available, the share stops here.
        if(!vipOperation.queryAvailableBenefit(getContext(),count)){
            return;
        }
        new GroupNetHelper(getContext(),this);
        List<String> uploadFileCataLogIDList = new ArrayList<>();
        List<String> uploadFileIDList = new ArrayList<>();
        int uploadFileListLen = uploadFileList.size();
        // Sorts the selection by type. Folder IDs go to the catalog list and file IDs go to the
        // content list, which are sent as separate arrays.
        for (int i = 0; i < uploadFileListLen; i++) {
            CloudFileInfoModel cloudFile = uploadFileList.get(i);
            if (cloudFile.isFolder()) {
                uploadFileCataLogIDList.add(cloudFile.getFileID());
            } else {
                uploadFileIDList.add(cloudFile.getFileID());
            }
        }
        LogUtil.i(TAG, "onClick catalogIds: " + uploadFileCataLogIDList.size() + " fileIds:" + uploadFileIDList.size());
        if (fileManagerLogic == null) {
            fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(this.getContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
        }
        // Starts the batch share from the selected models into mGroup under mFullPath, using the
        // user's number and a fixed numeric constant. The result comes back through the
        // GroupShareNetCallback methods of this class.
        fileManagerLogic.createBatchOprTask(this.getContext(), getSelectedDatas(), mGroup.groupID, UserData.getInstance(this.getContext()).getUserNumber(), uploadFileIDList.toArray(new String[0]),
                uploadFileCataLogIDList.toArray(new String[0]), mFullPath, 318767214);
    }

    @NonNull
    protected SpannableStringBuilder appendToSpannableStringBuilder(String originString, String groupName) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(originString);
        int startGroupName = spannableStringBuilder.length();
        spannableStringBuilder.append(groupName);
        int endGroupName = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black)),
                startGroupName, endGroupName, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(")");
        return spannableStringBuilder;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Queries the group's members to decide isOwner. The callback ignores errors and
        // weak-network results, so isOwner keeps its previous value when the query fails.
        QueryMembersV2Operator queryMembersV2Operator=new QueryMembersV2Operator(CCloudApplication.getContext(), new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object obj) {
                QueryMembersV2 queryMembersV2= (QueryMembersV2) obj;
                QueryMembersV2Rsp rsp = queryMembersV2.output;
                if(rsp==null){
                    return;
                }
                String phone=ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
                // The loop stops at the first member with isAdmin == 1. isOwner becomes true only
                // when that admin's account name equals the phone number stored on this device.
                for(Member icon:rsp.memberList){
                    //是否为创建人
                    if(icon.isAdmin == 1){
                        if(TextUtils.equals(icon.accountInfo.accountName,phone)){
                            isOwner=true;
                        }
                        return;
                    }
                }

            }

            @Override
            public void onError(Object obj) {

            }

            @Override
            public void onWeakNetError(Object obj) {

            }
        });
        AccountInfo accountInfo=new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
        // The member limit comes from the group config as a string; Integer.parseInt throws
        // NumberFormatException if that string is not a decimal integer.
        queryMembersV2Operator.setData(accountInfo,mGroup.groupID,Integer.parseInt(GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount()));
        queryMembersV2Operator.doRequest();
    }

    public boolean isOwner() {
        return isOwner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The switch sits between the enter and exit instrumentation calls so both analytics hooks
        // see each click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_upload:
                this.handleBtnUploadClicked();
                break;
            case R.id.upload_path_layout:
                // Opens the directory picker for this group, starting from currentFolder. The
                // choice comes back through the receiver to onSelect.
                SelectDirectoryActivity.launch(getContext(), SelectDirectoryActivity.LaunchType.SHARE_TO_GROUP_FILE, mGroup,currentFolder);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy(){
        if(mReceiver != null){
            // An unregister failure is caught and logged, so super.onDestroy still runs.
            try{
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
            }catch (Exception e){
                e.printStackTrace();
                LogUtil.e(TAG,e.getMessage());
            }
        }
        super.onDestroy();

    }

    /**
     * 显示进度dialog
     *
     * @param message
     */
    protected Dialog showProgressDialog(String message) {
        // The dialog is created every time, but show() is skipped once the activity is finishing,
        // so the caller still gets an unshown instance back.
        Dialog progressDialog = new MCloudProgressDialog(getContext(), message, true);
        if (!getActivity().isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    @Override
    public void onItemChooseChange(int selectSize, boolean selectMode) {
        super.onItemChooseChange(selectSize, selectMode);
        // Keeps the bottom bar visible even if the super call changes its visibility.
        mBottomContainer.setVisibility(View.VISIBLE);
    }

 @Override
 public void onRequestWeakNet(GroupRequestTag tag, final Object result) {
     LogUtil.i(TAG, "onRequestWeakNet result: " + result);
     if (mShareDialog != null && mShareDialog.isShowing()) {
         mShareDialog.dismiss();
     }
     runOnMainThreadDialog(new Runnable() {
         @Override
         public void run() {
             AlertDialogFactory.createFactory(getContext()).getAlertDialog("温馨提示", "网络不稳或其他原因导致保存失败，请重新尝试!", null, "我知道了", null, null).show();
         }
     });
 }

 @Override
 public void onRequestSuccess(GroupRequestTag tag, Object result) {
     LogUtil.i(TAG, "onRequestSuccess result: " + result);
     // Only share-group results are handled here; for any other tag, the code only closes the
     // progress dialog.
     if (tag.reqType == GroupRequestTag.GroupOperType.SHARE_GROUP) {
         ShareGroup rq = (ShareGroup) result;
         // A missing response or output closes the dialog with no message.
         if (rq == null || rq.output == null) {
             if (mShareDialog != null && mShareDialog.isShowing()) {
                 mShareDialog.dismiss();
             }
             return;
         }
         Result resultRq = rq.output.result;
         if (resultRq != null) {
             LogUtil.i(TAG, "rq.resultCode -->" + resultRq.resultCode + " rq.resultCode -->" + resultRq.resultDesc);
             // Code "0" counts as success. The toast says full success only when both failed lists
             // are empty, and partial success otherwise.
             if ("0".equals(resultRq.resultCode)) {
                 if (mShareDialog != null && mShareDialog.isShowing()) {
                     mShareDialog.dismiss();
                 }
                 if (rq.output.failedCatalogList.size() == 0 && rq.output.failedContentIDList.size() == 0) {
                     runOnMainThreadToast(getString(R.string.files_share_success));
                 } else {
                     runOnMainThreadToast(getString(R.string.group_share_part_success));
                 }

                 //发通知，刷新共享到群的动态
                 ShareGroupRsp shareGroupRsp = rq.output;
                 List<ShareGroupIds> catalogIDList = shareGroupRsp.successCatalogList;
                 List<ShareGroupIds> contentIDList = shareGroupRsp.successContentIDList;
                 // A null success list counts as zero entries, so its loop below is skipped.
                 int catalogIDListLen = catalogIDList != null ? catalogIDList.size() : 0;
                 int contentIDListLen = contentIDList != null ? contentIDList.size() : 0;
                 //取出成功的file和folder的srcId进行匹配
                 List<CloudFileInfoModel> uploadFileList = getSelectedDatas();

                 // Fills each successful folder entry's name from the matching selected item. The
                 // match uses indexOf with a probe model that carries only srcId as its file ID.
                 // When nothing matches, the name is left as the server sent it.
                 if (catalogIDListLen > 0) {
                     for (int i = 0; i < catalogIDListLen; i++) {
                         ShareGroupIds id = catalogIDList.get(i);
                         CloudFileInfoModel cloudFile = new CloudFileInfoModel();
                         cloudFile.setFileID(id.srcId);
                         int index = uploadFileList.indexOf(cloudFile);
                         if (index != -1) {
                             CloudFileInfoModel cloudFileInfoModel = uploadFileList.get(index);
                             id.name = cloudFileInfoModel.getName();
                         }
                     }
                 }

                 // Does the same name lookup for successful file entries.
                 if (contentIDListLen > 0) {
                     for (int i = 0; i < contentIDListLen; i++) {
                         ShareGroupIds id = contentIDList.get(i);
                         CloudFileInfoModel cloudFile = new CloudFileInfoModel();
                         cloudFile.setFileID(id.srcId);
                         int index = uploadFileList.indexOf(cloudFile);
                         if (index != -1) {
                             CloudFileInfoModel cloudFileInfoModel = uploadFileList.get(index);
                             id.name = cloudFileInfoModel.getName();
                         }
                     }
                 }

                 // Broadcasts the successful lists, the group ID and the destination catalog ID,
                 // which is the group ID when sharing into the root. The fragment then finishes.
                 Intent intent = new Intent("action_create_dynamic");
                 Bundle bundle = new Bundle();
                 bundle.putSerializable("key_share_success_cataloglist", (Serializable) catalogIDList);
                 bundle.putSerializable("key_share_success_contentidlist", (Serializable) contentIDList);
                 bundle.putString("key_selected_share_group_id", mGroup.groupID);
                 bundle.putString("key_selected_share_catalog_id", currentFolder == null ? mGroup.groupID : currentFolder.getFileID());
                 intent.putExtra("share_success_bundle", bundle);
                 LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                 this.finish();
                 return;
             } else if ("1909011527".equals(resultRq.resultCode)) {
                 if (mShareDialog != null && mShareDialog.isShowing()) {
                     mShareDialog.dismiss();
                 }
                 runOnMainThreadDialog(new Runnable() {
                     @Override
                     public void run() {
                         ErrorCodeUtil.handlerGroupSpaceOver(mContext, mGroup.groupID);
                     }
                 });
                 return;

             } else if ("1909011546".equals(resultRq.resultCode)) {
                 if (mShareDialog != null && mShareDialog.isShowing()) {
                     mShareDialog.dismiss();
                 }
                 //文件个数超过单次上限
                 runOnMainThreadDialog(new Runnable() {
                     @Override
                     public void run() {
                         CopyFileErrorTip.showCopyFileFailOverLimitDialog(getContext(),false);
                     }
                 });

                 return;

             } else if ("1909011528".equals(resultRq.resultCode)) {
                 if (mShareDialog != null && mShareDialog.isShowing()) {
                     mShareDialog.dismiss();
                 }
                 runOnMainThreadToast(getString(R.string.group_share_more_file_fail));
                 return;

             } else if ("1909011536".equals(resultRq.resultCode)) {
                 if (mShareDialog != null && mShareDialog.isShowing()) {
                     mShareDialog.dismiss();
                 }
                 runOnMainThreadToast(getString(R.string.group_share_more_folder_fail));
                 return;
             } else {
                 if (mShareDialog != null && mShareDialog.isShowing()) {
                     mShareDialog.dismiss();
                 }
                 runOnMainThreadToast(getString(R.string.files_share_fail));
                 return;
             }
         } else {
             if (mShareDialog != null && mShareDialog.isShowing()) {
                 mShareDialog.dismiss();
             }
             runOnMainThreadToast(getString(R.string.files_share_fail));
             return;
         }
     } else {
         if (mShareDialog != null && mShareDialog.isShowing()) {
             mShareDialog.dismiss();
         }
     }
 }

 @Override
 public void onRequestFail(GroupRequestTag tag, final Object result) {
     // A failed request closes the dialog and shows the generic share-failure toast.
     LogUtil.i(TAG, "onRequestFail result: " + result);
     if (mShareDialog != null && mShareDialog.isShowing()) {
         mShareDialog.dismiss();
     }
     runOnMainThreadToast(getString(R.string.files_share_fail));
 }

 private void runOnMainThreadToast(final String tips) {
     // Network callbacks may arrive off the main thread, so the toast is posted through the
     // activity's UI thread. getActivity() must still be attached when this runs.
     getActivity().runOnUiThread(new Runnable() {
         @Override
         public void run() {
             ToastUtil.showDefaultToast(getContext(),tips, Toast.LENGTH_SHORT);
         }
     });
 }

 private void runOnMainThreadDialog(Runnable runnable) {
        // Runs the given dialog code on the UI thread, for the same reason as
        // runOnMainThreadToast.
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public void onSelect(CloudFileInfoModel currentFolder) {
        // The chosen folder replaces the destination. Later share clicks send mFullPath, and the
        // success broadcast uses this folder's file ID.
        mFullPath=currentFolder.getFullIdPath();
        folderName = currentFolder.getFullPathName();
        this.currentFolder = currentFolder;
        // A folder with no path name is shown as the group name; with no group, the label is
        // cleared.
        if(TextUtils.isEmpty(folderName)){
            mTvUploadPath.setText(mGroup!=null?FileFilterUtils.formatCloudPathString(mContext,mGroup.groupName,mTvUploadPath):"");
        }else{
            mTvUploadPath.setText(FileFilterUtils.formatCloudPathString(mContext,folderName,mTvUploadPath));
        }
    }

}
