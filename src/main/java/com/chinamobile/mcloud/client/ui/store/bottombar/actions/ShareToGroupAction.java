/*
 * A bottom-bar action that sends selected cloud files, or a note, to a group share. handle()
 * returns early when the context or file-manager logic is missing, or when a file share has no
 * selection. Otherwise it runs a network check and a login check, and when both pass
 * queryGroupStatus() asks the file-manager logic whether the account has joined a group.
 * shareToGroup() submits the share, and toSelectshareGroup() opens GroupShareEntranceActivity. For
 * a note share the file list may be empty, and the failures in handle() post a fixed MessageCenter
 * message.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.module.checker.CheckManager;
import com.chinamobile.mcloud.client.module.checker.OnCheckListener;
import com.chinamobile.mcloud.client.module.checker.item.CheckIsLogin;
import com.chinamobile.mcloud.client.module.checker.item.CheckNetwork;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;

import java.util.List;

public class ShareToGroupAction implements IBottomAction {
    private static final String TAG = "ShareToGroupAction";

    private Context context;
    private IFileManagerLogic fileManagerLogic;
    private List<CloudFileInfoModel> infos;
    private boolean isNoteShare;
    /**
     * File path handed to the entrance activity for a note share.
     */
    private String noteShareFilePath;
    private String groupID;
    private String destCatalogID;
    private List<String> uploadCatalogList;
    private List<String> uploadContentList;

    public ShareToGroupAction(Context context, IFileManagerLogic fileManagerLogic, List<CloudFileInfoModel> infos, String groupID,
                              String destCatalogID, List<String> uploadCatalogList, List<String> uploadContentList, boolean isNoteShare, String noteShareFilePath) {
        this.context = context;
        this.fileManagerLogic = fileManagerLogic;
        this.infos = infos;
        this.groupID = groupID;
        this.destCatalogID = destCatalogID;
        this.uploadCatalogList = uploadCatalogList;
        this.uploadContentList = uploadContentList;
        this.isNoteShare = isNoteShare;
        this.noteShareFilePath = noteShareFilePath;
    }

    /**
     * Checks the selection again because this runs from the check callback. On an empty file
     * selection it shows a toast and sends the local broadcast action_close_loading instead of
     * querying.
     */
    private void queryGroupStatus() {
        if (!isNoteShare && (infos == null || infos.size() <= 0)) {
            ToastUtil.showDefaultToast(context, R.string.activity_hint_down_selected);
            Intent intent = new Intent("action_close_loading");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }

        String account = ConfigUtil.getPhoneNumber(context);
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = account;
        // The account type "1" and the paging values (page 1, 20 per page, total requested) are
        // fixed. The query's result is handled by fileManagerLogic, not returned here.
        accountInfo.accountType = "1";
        PageParameter pageParameter = new PageParameter();
        pageParameter.isReturnTotal = "1";
        pageParameter.pageNum = 1;
        pageParameter.pageSize = 20;
        fileManagerLogic.queryIsJoinGroup(context, accountInfo, null, pageParameter);
    }

    @Override
    public void handle() {
        // For a note share, both this branch and a failed check post the same MessageCenter
        // message; a file share just logs and returns.
        if (context == null || fileManagerLogic == null) {
            LogUtil.i(TAG, "shareGroup,but context or fileManagerLogic is null");
            if (isNoteShare) {
                // 笔记分享失败时发送通知
                MessageCenter.getInstance().sendEmptyMessage(536871061);
            }
            return;
        }
        // A note share skips this check because it carries a file path instead of selected infos.
        if (!isNoteShare && (infos == null || infos.isEmpty())) {
            LogUtil.i(TAG, "shareGroup,but thie seleted infos is empty");
            return;
        }
        // Checks run in the order they are added, and queryGroupStatus runs only if both pass.
        CheckManager.with(context)
                .addCheck(new CheckNetwork())
                .addCheck(new CheckIsLogin())
                .startCheck(new OnCheckListener() {
                    @Override
                    protected void onAllPass() {
                        queryGroupStatus();
                    }

                    @Override
                    protected void onError(String msg) {
                        if (isNoteShare) {
                            MessageCenter.getInstance().sendEmptyMessage(536871061);
                        }
                    }
                });
    }

    /**
     * isIsNeedIntercept chooses between shareGroup, which takes the ID lists as given, and
     * createBatchOprTask. The arguments are used here, not the fields set in the constructor.
     */
    public void shareToGroup(List<CloudFileInfoModel> mList, String groupID,
                             String desCatalogID, List<String> newCataLogIDList,
                             List<String> newContentIDList, boolean isIsNeedIntercept) {
        if (context == null) {
            return;
        }
        if (isIsNeedIntercept) {
            fileManagerLogic.shareGroup(context, mList, groupID, desCatalogID,
                    newCataLogIDList, newContentIDList);
        } else {
            // The sender account comes from local config and is an empty string when unset.
            String fromAccount = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
            // Content IDs become fileIds and catalog IDs become fileFullPaths; both lists must be
            // non-null, since toArray is called on them.
            String[] fileIds = newContentIDList.toArray(new String[0]);
            String[] fileFullPaths = newCataLogIDList.toArray(new String[0]);
            fileManagerLogic.createBatchOprTask(context, mList, groupID, fromAccount, fileIds, fileFullPaths, desCatalogID, 318767214);

        }
    }

    public void toSelectshareGroup(List<CloudFileInfoModel> mList) {
        if (context == null) {
            return;
        }

        // share_count is 0 for a note share; otherwise it is the size of mList, or 0 when mList is
        // null. type_jump is always 1.
        Intent intent = new Intent(context, GroupShareEntranceActivity.class);
        if(isNoteShare) {
            intent.putExtra("share_count", 0);
        } else {
            intent.putExtra("share_count", mList != null ? mList.size() : 0);
        }
        intent.putExtra("type_jump", 1);
        intent.putExtra("is_note_share", isNoteShare);
        intent.putExtra("note_share_file_path", noteShareFilePath);
        context.startActivity(intent);
    }
}
