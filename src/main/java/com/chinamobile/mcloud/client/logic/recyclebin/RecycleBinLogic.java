/*
 * Runs each recycle-bin action against the server and reports its outcome as a
 * GlobalMessageType.VirDirInfoMessage status through the BasicLogic send methods. Listing goes
 * through FileApi.queryRecycleBin and converts each returned item into a VirDirInfoItemModel
 * inside a RecycleBinData. Restore and empty use DeleteOperation with an action code, permanent
 * delete uses AbsoluteDeleteOperation, and the directory-path delete uses DeleteAIClusterOpr. Each
 * write action builds its own callback that turns weak-network, success and error results into the
 * matching messages.
 */
package com.chinamobile.mcloud.client.logic.recyclebin;

import android.content.Context;

import com.chinamobile.mcloud.client.albumpage.component.character.operation.DeleteAIClusterOpr;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.AbsoluteDeleteOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.DeleteOperation;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetVirDirOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.VirDirInfoItem;

import java.util.ArrayList;
import java.util.List;

public class RecycleBinLogic extends BasicLogic implements IRecycleBinLogic {

    @Override
    public void getVirDirInfo(Context context, String account, final int startNumber, final int endNumber) {
        FileApi.queryRecycleBin(startNumber, endNumber, new McloudCallback<GetVirDirOutput>() {
            @Override
            public void success(GetVirDirOutput result) {
                RecycleBinData data = new RecycleBinData();

                // Example: a range starting at 1 flags the data as a refresh; any other start,
                // such as 51, leaves the flag false.
                if (startNumber == 1) {
                    //第一页刷新
                    data.setRefresh(true);
                }

                // With no result or no getVirDirInfoRes, data keeps totalNum 0 and its getter
                // yields an empty list, and the success message is still sent.
                if (result != null && result.getVirDirInfoRes != null) {
                    data.setTotalNum(result.getVirDirInfoRes.totalNum);

                    List<VirDirInfoItemModel> virDirInfoList = new ArrayList<VirDirInfoItemModel>();
                    // Items are read only when totalNum is above 0. A total of 0 yields an empty
                    // list without touching virDirInfoList.
                    if(result.getVirDirInfoRes.totalNum>0){
                        for (VirDirInfoItem item : result.getVirDirInfoRes.virDirInfoList) {
                            VirDirInfoItemModel model = new VirDirInfoItemModel();
                            model.itemID = item.itemID;
                            model.itemSize = item.itemSize;
                            model.name = item.name;
                            model.parPath = item.parPath;
                            model.modifer = item.modifer;
                            model.type = item.type;
                            model.updateTime = item.updateTime;
                            model.virUpdateTime = item.virUpdateTime;
                            // Every new model starts unselected, so a selection does not carry
                            // over from an earlier load.
                            model.isSelected = false;
                            model.thumbnailURL = item.thumbnailURL;
                            model.remainingTime = item.remainingTime;
                            virDirInfoList.add(model);
                        }
                    }

                    data.setVirDirInfoList(virDirInfoList);
                }


                sendMessage(GlobalMessageType.VirDirInfoMessage.STATUS_GET_VIR_DIR_INFO_SUCCESS, data);
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // errorType 3: business logic error
                if(error!=null && 3 == error.errorType){
                    // Only errorType 3 maps to the weak-network status. Any other type, or a null
                    // error, reports the general failure.
                    sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_GET_VIR_DIR_INFO_WEAKNET_ERROR);
                }
                else
                    sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_GET_VIR_DIR_INFO_ERROR);
            }

        });
    }

    @Override
    public void recoveryFromVirDir(final Context context, String account, String[] catalogIDList, String[] url) {
        BaseFileOperation.BaseFileCallBack callBack = new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onWeakNetError(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_RECOVERY_WEAKNET_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_RECOVERY_SUCCESS);
            }

            @Override
            public void onError(Object result) {

                // String error results get special handling: 200000504 becomes
                // STATUS_RECOVERY_10LEVEL_ERROR and 9424 becomes
                // STATUS_RECOVERY_CLOUD_NOT_SPACE_ERROR. Each returns early, so only one message
                // goes out.
                if(result!=null && result instanceof String){
                    if(result.toString().equals("200000504")){
                        sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_RECOVERY_10LEVEL_ERROR);
                        return;
                    }
                    else if("9424".equals(result.toString())){
                        sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_RECOVERY_CLOUD_NOT_SPACE_ERROR);
                        return;
                    }
                }

                // Any other code, a non-string result or null falls through to the general restore
                // error.
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_RECOVERY_ERROR);
            }
        };

        // action 1: restore
        new DeleteOperation(context, 1, account, catalogIDList, url, callBack)
                .doRequest();
    }

    @Override
    public void absoluteDelete(final Context context, String account, String[] catalogIDList, String[] url) {

        BaseFileOperation.BaseFileCallBack callBack = new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onWeakNetError(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ABSOLUTE_DELETE_WEAKNET_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ABSOLUTE_DELETE_SUCCESS);
            }

            @Override
            public void onError(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ABSOLUTE_DELETE_ERROR);
            }
        };

        AbsoluteDeleteOperation operation = new AbsoluteDeleteOperation(context, account, catalogIDList, url, callBack);
        operation.doRequest();
    }

    @Override
    public void oneKeyEmpty(final Context context, String account) {
        BaseFileOperation.BaseFileCallBack callBack = new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onWeakNetError(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ONE_KEY_EMPTY_WEAKNET_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ONE_KEY_EMPTY_SUCCESS);
            }

            @Override
            public void onError(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ONE_KEY_EMPTY_ERROR);
            }
        };
        // action 3: empty the whole recycle bin
        new DeleteOperation(context, 3, account, null, null, callBack).doRequest();
    }

    @Override
    public void absoluteDeleteAI(Context context, String account, String fullDirPath, String[] filePaths) {
        BaseFileOperation.BaseFileCallBack callBack = new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onWeakNetError(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ABSOLUTE_DELETE_WEAKNET_ERROR);
            }

            @Override
            public void onSuccess(Object result) {
                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ABSOLUTE_DELETE_SUCCESS);
            }

            @Override
            public void onError(Object result) {

                sendEmptyMessage(GlobalMessageType.VirDirInfoMessage.STATUS_ABSOLUTE_DELETE_ERROR);
            }
        };
        // The request starts in query, which takes the directory path, the account and the file
        // paths, in that order.
        new DeleteAIClusterOpr(context,callBack)
                .query(fullDirPath, account, filePaths);
    }
}
