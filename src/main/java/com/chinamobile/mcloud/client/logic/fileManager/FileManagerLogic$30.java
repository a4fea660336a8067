package com.chinamobile.mcloud.client.logic.fileManager;

import android.text.TextUtils;

import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean;
import com.chinamobile.mcloud.client.logic.newalbum.db.AlbumNewDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.utils.BatchOprUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailRes;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;

import java.util.List;

/**
 * Callback for one poll of a batch task's detail. It keeps every argument of
 * queryBatchOprTaskDetail so that a task still in progress can be queried again with the same
 * inputs.
 */
class FileManagerLogic$30 implements BaseFileOperation.BaseFileCallBack {
    final FileManagerLogic fileManagerLogic;
    final String taskID;
    final String groupID;
    final String mCurPhoneNumber;
    final List infos;
    final String[] uploadContentIDs;
    final String[] uploadCatalogIDs;
    final String fileID;
    final Object[] objects;

    FileManagerLogic$30(FileManagerLogic fileManagerLogic, String taskID, String groupID, String mCurPhoneNumber, List infos, String[] uploadContentIDs, String[] uploadCatalogIDs, String fileID, Object[] objects) {
        this.fileManagerLogic = fileManagerLogic;
        this.taskID = taskID;
        this.groupID = groupID;
        this.mCurPhoneNumber = mCurPhoneNumber;
        this.infos = infos;
        this.uploadContentIDs = uploadContentIDs;
        this.uploadCatalogIDs = uploadCatalogIDs;
        this.fileID = fileID;
        this.objects = objects;
    }

    /**
     * Failure, weak network and an unexpected result type all send the same message with result
     * code "0", so listeners cannot tell these cases apart.
     */
    public void onError(Object result) {
        fileManagerLogic.sendMessage(318767204, new Object[]{this.taskID, "0"});
    }
    
    public void onSuccess(Object result) {
        if ((result != null) && ((result instanceof QueryBatchOprTaskDetail))) {
            QueryBatchOprTaskDetail detail = (QueryBatchOprTaskDetail) result;
            QueryBatchOprTaskDetailRes res = detail.output.queryBatchOprTaskDetailRes;
            // This branch runs only for status 2 with a task result code that is null or 3, and it
            // sends result codes only. Any other outcome goes to the else branch, including status
            // 2 with a different code.
            if ((res.batchOprTask.getTaskStatus().intValue() == 2) && ((res.batchOprTask.getTaskResultCode() == null) || (res.batchOprTask.getTaskResultCode().intValue() == 3))) {
                // If getType returns null for this task ID, intValue throws.
                if (BatchOprTaskCache.getInstance(fileManagerLogic.mContext).getType(this.taskID).intValue() == 318767214) {
                    Boolean isOwner = UserData.getInstance(fileManagerLogic.mContext).getGroupOwner(this.groupID);
                    // For this type the third element is the group-owner flag, not the task result
                    // code sent in the other branch.
                    fileManagerLogic.sendMessage(318767204, new Object[]{this.taskID, res.batchOprTask.getResultCode(), isOwner});
                } else {
                    fileManagerLogic.sendMessage(318767204, new Object[]{this.taskID, res.batchOprTask.getResultCode(), res.batchOprTask.getTaskResultCode()});
                }
            } else {
                // The detail is sent on every poll before deciding whether to poll again, so
                // listeners also see results before completion.
                fileManagerLogic.sendMessage(318767203, detail);
                // Task still running: keep polling
                if (res.batchOprTask.getTaskStatus().intValue() != 2) {
                    // Polling repeats until the status reaches 2 or a query reports an error.
                    fileManagerLogic.queryBatchOprTaskDetail(this.taskID, this.groupID, this.mCurPhoneNumber, this.infos, this.uploadContentIDs, this.uploadCatalogIDs, this.fileID, this.objects);
                    return;
                }
                LogUtil.i("FileManagerLogic", ("queryBatchOprTaskDetail ,onsuccess" + detail.output));
                // This type comes from BatchOprTaskData keyed by the task ID in the response. The
                // branch above reads BatchOprTaskCache keyed by this.taskID. A type with no case
                // here does nothing.
                switch (BatchOprTaskData.getInstance(fileManagerLogic.mContext).getType(res.batchOprTask.getTaskID())) {
                    case 318767209:
                    case 318767213:
                        MoveSafeboxUtil.handleTransBoxSuccess(fileManagerLogic.mContext, res.catalogList, res.contentList);
                        if ((this.infos != null) && (this.infos.size() > 0)) {
                            // Only the first item's parent catalog is refreshed for the whole
                            // selection.
                            fileManagerLogic.getDiskRefresh(((CloudFileInfoModel) this.infos.get(0)).parentCatalogID, this.mCurPhoneNumber);
                        }
                        if (MoveSafeboxUtil.isAllMoveSafeboxSuccess(detail.output.queryBatchOprTaskDetailRes)) {
                            OptionDataBean optionDataBean = new OptionDataBean();
                            // There is one slot per item. An item with an empty file ID leaves a
                            // null slot, and that slot is still passed to both
                            // deleteCloudFileInfos calls.
                            String[] ids = new String[this.infos.size()];
                            java.util.List catalogIDs = new java.util.ArrayList();
                            java.util.List contentIDs = new java.util.ArrayList();
                            int i = 0;
                            while (i < this.infos.size()) {
                                if (!TextUtils.isEmpty(((CloudFileInfoModel) this.infos.get(i)).getFileID())) {
                                    ids[i] = ((CloudFileInfoModel) this.infos.get(i)).getFileID();
                                    if (((CloudFileInfoModel) this.infos.get(i)).isFolder()) {
                                        catalogIDs.add(ids[i]);
                                    } else {
                                        contentIDs.add(ids[i]);
                                    }
                                }
                                i++;
                            }
                            optionDataBean.setCatalogIds((String[])catalogIDs.toArray(new String[catalogIDs.size()]));
                            optionDataBean.setContentIds((String[])contentIDs.toArray(new String[contentIDs.size()]));
                            // The local cloud-file and album rows are deleted before the
                            // notification is sent.
                            CloudFileDao.getInstance(fileManagerLogic.mContext, this.mCurPhoneNumber).deleteCloudFileInfos(ids, null);
                            AlbumNewDao.getInstance(this.mCurPhoneNumber).deleteCloudFileInfos(ids, null);
                            MessageCenter.getInstance().sendMessage(536871034, optionDataBean);
                            break;
                        } else {
                            MoveSafeboxUtil.MoveSafeBoxError moveSafeBoxError = new MoveSafeboxUtil.MoveSafeBoxError();
                            moveSafeBoxError.isAllError = MoveSafeboxUtil.isAllMoveSafeboxError(detail.output.queryBatchOprTaskDetailRes);
                            // This error comes from per-item results in the task detail, not from
                            // a failed request, so it has no network reason and no MCS code.
                            moveSafeBoxError.isNetReason = false;
                            moveSafeBoxError.mcsCode = "";
                            MessageCenter.getInstance().sendMessage(536871035, moveSafeBoxError);
                            break;
                        }
                    case 318767214:
                        // An empty fileID (null or "") is passed through unchanged. Otherwise only
                        // the file name part is kept.
                        String fileName = this.fileID;
                        if (!TextUtils.isEmpty(this.fileID)) {
                            fileName = FileUtil.getFileName(this.fileID);
                        }
                        fileManagerLogic.handleUploadToConsCatalogSuccess(this.groupID, fileName, this.infos, res.catalogList, res.contentList, this.uploadCatalogIDs, this.uploadContentIDs);
                        break;
                    case 318767223:
                        fileManagerLogic.sendEmptyMessage(1191182343);
                        break;
                    case 318767224:
                        fileManagerLogic.sendEmptyMessage(1191182340);
                        break;
                    case 318767225:
                        fileManagerLogic.sendEmptyMessage(1191182347);
                        break;
                    case 318767217:
                        if ((this.infos != null) && (this.infos.size() > 0)) {
                            fileManagerLogic.moveFreshenView(BatchOprUtils.turnBatchRes2MoveContentCatalogRes(res), this.groupID, ((CloudFileInfoModel) this.infos.get(0)).parentCatalogID, this.mCurPhoneNumber, true);
                        }
                        break;
                    case 318767218:
                        // objects is only null-checked. The IDs passed on come from the upload
                        // arrays.
                        if ((this.objects != null) && (this.infos != null) && (this.infos.size() > 0)) {
                            fileManagerLogic.deleteFreshView(fileManagerLogic.mContext, this.uploadCatalogIDs, this.uploadContentIDs, ((CloudFileInfoModel) this.infos.get(0)).parentCatalogID, this.mCurPhoneNumber, true, false, null);
                        }
                        break;
                }
            }
        } else {
            fileManagerLogic.sendMessage(318767204, new Object[]{this.taskID, "0"});
        }
    }

    public void onWeakNetError(Object result) {
        fileManagerLogic.sendMessage(318767204, new Object[]{this.taskID, "0"});
    }
    
}
