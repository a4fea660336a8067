/*
 * Sends a share invitation from the account, covering a set of folders and files, to a list of
 * receivers, then turns the per-entry results into success and failure counts. doRequest flattens
 * the folder and file ids into one DirFileID array and builds one ShareeInfo per receiver, with
 * notification type 1. doSuccess reads shareRspInfoList from the response. It then either calls
 * onError or passes an int[2] of counts to onSuccess.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.share.data.DirFileID;
import com.huawei.mcs.cloud.share.data.InviteInfo;
import com.chinamobile.mcloud.mcsapi.ose.ishare.ShareRspInfo;
import com.huawei.mcs.cloud.share.data.ShareeInfo;
import com.huawei.mcs.cloud.share.data.inviteshare.InviteShareReq;
import com.huawei.mcs.cloud.share.request.InviteShare;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class InviteShareOperation extends BaseFileOperation {

    private String account;
    /**
     * Each name array is read with the same index as its id array, so catalogNames must be at
     * least as long as catalogIds. The same holds for contentNames and contentIds, or the loops
     * throw.
     */
    private String[] catalogIds;
    private String[] catalogNames;
    private String[] contentIds;
    private String[] contentNames;
    private String[] receUsers;


    public InviteShareOperation(Context context, String account, String[] catalogIds, String[] catalogNames, String[] contentIds, String[] contentNames, String[] receUsers, BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.catalogIds = catalogIds;
        this.catalogNames = catalogNames;
        this.contentIds = contentIds;
        this.contentNames = contentNames;
        this.receUsers = receUsers;
        this.callback = callBack;
    }

    public void doRequest() {
        InviteShare request = new InviteShare("", this);
        request.input = new InviteShareReq();
        request.input.inviteInfo = new InviteInfo();
        request.input.inviteInfo.sharer = account;
        // A null id array counts as zero entries.
        int catalogLen = catalogIds != null ? catalogIds.length : 0;
        int contentLen = contentIds != null ? contentIds.length : 0;
        int totalLen = catalogLen + contentLen;
        if (totalLen > 0) {
            // Folders fill the front of the array and files follow from offset catalogLen. For
            // example, 2 folders and 3 files give indexes 0-1 with type 2 and indexes 2-4 with
            // type 1.
            DirFileID[] files = new DirFileID[totalLen];
            if (catalogLen > 0) {
                for (int i = 0; i < catalogLen; i++) {
                    DirFileID file = new DirFileID();
                    file.objID = catalogIds[i];
                    file.name = catalogNames[i];
                    file.objType = 2;
                    files[i] = file;
                }
            }

            if (contentLen > 0) {
                for (int i = 0; i < contentLen; i++) {
                    DirFileID file = new DirFileID();
                    file.objID = contentIds[i];
                    file.name = contentNames[i];
                    file.objType = 1;
                    files[catalogLen + i] = file;
                }
            }
            // When both id arrays are null or empty, sharingRscList is never assigned.
            request.input.inviteInfo.sharingRscList = files;
        }

        int receLen = receUsers != null ? receUsers.length : 0;
        if (receLen > 0) {
            // Every receiver gets the same fixed oprType, role and status values. A null or empty
            // receUsers leaves shareeInfoList unassigned.
            ShareeInfo[] receusers = new ShareeInfo[receLen];
            for (int i = 0; i < receLen; i++) {
                ShareeInfo receuser = new ShareeInfo();
                receuser.oprType = 1;
                receuser.role = 1;
                receuser.sharee = receUsers[i];
                receuser.status = "1";
                receusers[i] = receuser;
            }
            request.input.inviteInfo.shareeInfoList = receusers;
        }
        request.input.ntfType = 1;
        request.send();
    }


    /**
     * Does nothing when no callback is set. The cast expects the InviteShare request that
     * doRequest built.
     */
    protected void doSuccess(McsRequest request) {
        if (callback != null) {
            ShareRspInfo[] shareInfos = ((InviteShare) request).output.inviteShareRes.shareRspInfoList;
            // A missing or empty result list is reported as an error with an empty message.
            if (shareInfos == null || shareInfos.length == 0) {
                callback.onError("");
                return;
            }
            // After the loop, err holds the result of the last entry, so when every entry fails,
            // the code reported is the last one's.
            String err = null;
            int[] details = new int[2];//0-成功，1-失败
            for (ShareRspInfo shareInfo : shareInfos) {
                err = shareInfo.result;
                if ("0".equals(err)) {
                    details[0] += 1;
                } else {
                    details[1] += 1;
                }
            }
            // If at least one entry succeeded, onSuccess receives the counts even when some
            // entries failed. For example, results "0", "x", "0" give {2, 1}.
            if (details[0] == 0) {//0-shareInfo.result。全部都是失败的
                callback.onError(err);
                return;
            }
            callback.onSuccess(details);
        }
    }


}
