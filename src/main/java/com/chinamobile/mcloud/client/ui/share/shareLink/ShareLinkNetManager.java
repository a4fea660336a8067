/*
 * Entry point for share link network calls. It turns selected CloudFileInfoModel items into the
 * path keys the server calls take and hands them to operators or FileApi. The batch, transfer and
 * download report methods each split the items into folder and file lists, building every key as
 * parentPath + "/" + fileID. Results come back through the supplied callback; requestShareLinkInfo
 * also returns the call object from FileApi.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.QueryBatchOprTaskDetailOperation;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.Dl2DFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DlFromOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoOutput;

import java.util.ArrayList;
import java.util.List;

public class ShareLinkNetManager {
    private Context mContext;
    private String TAG = "ShareLinkNetManager";
    public ShareLinkNetManager(Context context) {
        mContext = context;
    }

    /**
     * 批量操作：外链场景
     * @param account
     * @param linkId
     * @param cloudFileInfoModels
     * @param passwd
     * @param parentPath
     * @param callBack
     */
    public void createOuterLinkBatchOprTask(String account, String linkId, List<CloudFileInfoModel> cloudFileInfoModels, String passwd,String parentPath, BaseFileOperation.BaseFileCallBack callBack) {
        // Example: with parentPath "/p" and a folder whose file ID is "f1", the folder list gets
        // "/p/f1"; files go to the other list the same way. Input order is kept within each list.
        List<String> folder = new ArrayList<>();
        List<String> fileIds = new ArrayList<>();
        for (CloudFileInfoModel cloudFileInfoModel : cloudFileInfoModels) {
            if (cloudFileInfoModel.isFolder()) {
                folder.add(parentPath + "/" + cloudFileInfoModel.getFileID());
            } else {
                fileIds.add(parentPath + "/" + cloudFileInfoModel.getFileID());
            }
        }
        // A new operator is created for each call and carries the caller's callback.
        CreateOuterLinkBatchOprTaskOperator createOuterLinkBatchOprTaskOperator = new CreateOuterLinkBatchOprTaskOperator(mContext, callBack);
        createOuterLinkBatchOprTaskOperator.create(account, linkId,passwd,folder, fileIds);
    }

    /**
     * 转存接口：共享目录转存到分享链接目录
     * @param account
     * @param linkID
     * @param contents
     * @param passwd
     * @param parentPath
     * @param map
     */
    public void moveGroupContentCatalog(String account, String linkID, List<CloudFileInfoModel> contents, String passwd, String parentPath, McloudCallback<Dl2DFromOutLinkOutput> map){
        // Same split as the batch task: folder keys and file keys, each built as
        // parentPath/fileID.
        List<String> folders = new ArrayList<>();
        List<String> fileIDs = new ArrayList<>();

        for (CloudFileInfoModel file : contents) {
            if (file.isFolder()) {
                folders.add(parentPath + "/" + file.getFileID());
            } else {
                fileIDs.add(parentPath + "/" + file.getFileID());
            }
        }

        // Hands linkID, the password and both key lists to FileApi; the result arrives through
        // map.
        FileApi.dl2DFromOutLink(linkID,passwd,folders,fileIDs,map);

    }

    public void queryBatchOprTaskDetail(String account, String taskId, BaseFileOperation.BaseFileCallBack callback) {
        // Builds the detail query for taskId and sends it right away.
        new QueryBatchOprTaskDetailOperation(mContext, account, taskId, callback).doRequest();
    }

    /**
     *  上报下载
     */
    public void reportDownloadLink(String account,String linkID, List<CloudFileInfoModel> items, String parentPath, McloudCallback<DlFromOutLinkOutput> map) {
        // Keys are built as in the other methods; an empty items list sends two empty lists.
        ArrayList<String> folderKeys = new ArrayList<>();
        ArrayList<String> fileKeys = new ArrayList<>();
        for (CloudFileInfoModel item : items) {
            if (item.isFolder()) {
                folderKeys.add(parentPath + "/" + item.getFileID());
            } else {
                fileKeys.add(parentPath + "/" + item.getFileID());
            }
        }

        FileApi.dlFromOutLink(linkID,folderKeys,fileKeys,map);
    }

    /**
     * 通过外链获取信息
     * @param account
     * @param linkID
     * @param passwd
     * @param pCaID
     * @param caSrt
     * @param coSrt
     * @param srtDr
     * @param bNum
     * @param eNum
     * @param callBack
     */
    public void requestGetOutLinkGeneral(@NonNull String account, @NonNull String linkID, String passwd, String pCaID, int caSrt, int coSrt, int srtDr, int bNum, int eNum, BaseFileOperation.BaseFileCallBack callBack) {
        // Delegates to a fresh GetOutLinkGeneralOperator, which sends as soon as query is called.
        GetOutLinkGeneralOperator getOutLinkGeneralOperator = new GetOutLinkGeneralOperator(mContext, callBack);
        getOutLinkGeneralOperator.query(account, linkID, passwd, pCaID, caSrt, coSrt, srtDr, bNum, eNum);
    }


    /**
     * 通过外链获取信息
     *
     */
    public ICommonCall<GetOutLinkInfoOutput> requestShareLinkInfo(@NonNull String account, @NonNull String linkID, String passwd, String pCaID, int caSrt, int coSrt, int srtDr, int bNum, int eNum,  McloudCallback<GetOutLinkInfoOutput> callback) {
        // Unlike the other methods here, returns the FileApi call object to the caller.
        ICommonCall<GetOutLinkInfoOutput> iCommonCall = FileApi.getOutLinkInfo(linkID, passwd, pCaID, caSrt, coSrt, srtDr, bNum, eNum, callback);
        return iCommonCall;
    }
}
