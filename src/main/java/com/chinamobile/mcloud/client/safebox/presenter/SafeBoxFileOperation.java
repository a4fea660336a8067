/*
 * Runs the safe box's file actions: it opens an item by media type, moves, deletes and renames
 * cloud files through safe box requests, and starts and polls server-side batch tasks. The opening
 * helpers are static, and the rest is reached through the shared instance from getInstance. Move
 * and delete split the selection into folder ids and file ids and wrap them in a
 * FileBatchOperation built with a limit of 50. They send one chunk per request and send the next
 * chunk only after the previous one fully succeeded. Batch tasks must be started with
 * createBatchOprTask, which stores the task id and its type, before queryBatchOprTaskDetail reads
 * them back to choose an error path. Most results reach the caller's callback through
 * TaskScheduler on the main thread.
 */
package com.chinamobile.mcloud.client.safebox.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.BatchOprTaskData;
import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.ISafeBoxMcsCallback;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.FileBatchOperation;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.IUploadMarkDao;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadFile;
import com.chinamobile.mcloud.client.logic.store.db.uploadMark.UploadMarkDao;
import com.chinamobile.mcloud.client.module.api.SimpleCallback;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxErrorUtil;
import com.chinamobile.mcloud.client.safebox.util.SafeBoxRequestManager;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.safebox.bean.IdResult;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxDelCatalogContentExtOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxDelCatalogContentExtRes;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxMoveContentCatalogOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryBatchOprTaskDetailRes;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUpdateCatalogInfoOutput;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxUpdateContentInfoOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCreateBatchOprTask;
import com.huawei.mcs.cloud.safebox.request.SafeBoxDelCatalogContentExt;
import com.huawei.mcs.cloud.safebox.request.SafeBoxMoveContentCatalog;
import com.huawei.mcs.cloud.safebox.request.SafeBoxQueryBatchOprTaskDetail;
import com.huawei.mcs.cloud.safebox.request.SafeBoxUpdateCatalogInfo;
import com.huawei.mcs.cloud.safebox.request.SafeBoxUpdateContentInfo;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.IdRspInfo;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.SafeBoxMoveContentCatalogRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields, so the only state that calls share is the task id in Preferences and the
 * id-to-type map in BatchOprTaskData, both written by createBatchOprTask.
 */
public class SafeBoxFileOperation {

    /**
     * Outcome of a multi-item move or delete reply, computed by checkMoveStatus and
     * checkDeleteStatus. They compare the number of returned entries that carry both required
     * fields with the total number of returned entries.
     */
    public enum OpStatus {
        AllSuccess,
        PartSuccess,
        AllFailed
    }
    /**
     * Limit handed to FileBatchOperation when a delete selection is split into requests.
     */
    private static final int sMAX_DELETE_FILE_COUNT = 50;
    /**
     * Limit handed to FileBatchOperation when a move selection is split into requests.
     */
    private static final int sMAX_MOVE_FILE_COUNT = 50;
    /**
     * Holder idiom: the instance is built the first time getInstance touches this nested class,
     * and JVM class initialization makes that happen once, even when threads race.
     */
    private static final class SafeBoxFileOperationHolder {
        private static SafeBoxFileOperation safeBoxFileOperation = new SafeBoxFileOperation();
    }
    public static SafeBoxFileOperation getInstance() {
        return SafeBoxFileOperationHolder.safeBoxFileOperation;
    }
    //保险箱根据多媒体类型打开文件
    public static void openItem(Activity context, int position, List<CloudFileInfoModel> list, Map<String, Object> objectArgs, boolean isSignDecompression) {
        // Returns without doing anything for a null or empty list, or for a position outside
        // 0..size-1; for example, position 3 in a 3-item list opens nothing.
        if (list == null || list.size() <= 0 || position < 0 || position >= list.size())
            return;
        CloudFileInfoModel bean = list.get(position);
        // A null entry at a valid position is also ignored silently.
        if (bean == null) {
            return;
        }

        //1 图片, 2 音频, 3 视频
        switch (bean.getContentType()) {
            case 1: {

                // The whole list is passed on, so openPicture can build the page set that the
                // image viewer swipes through.
                openPicture(context, bean, list, objectArgs, isSignDecompression);
                break;
            }
            case 2: {
                // objectArgs is dereferenced directly here and in the default branch, so callers
                // must pass a non-null map. The path is stored in PassValueUtil before the player
                // starts, so the opened screen can read it.
                String itemPath = (String) objectArgs.get("safe_box_item_path");
                if (itemPath != null) {
                    PassValueUtil.putValue("safe_box_item_path", itemPath);
                }
                openMusic(context, position, list, isSignDecompression);
                break;
            }
            case 3: {
                // Video takes the same route as audio, through OpenCloudFileOperator with the
                // unfiltered list and the original position.
                openVideo(context, position, list, isSignDecompression);
                break;
            }
            default: {
                // Names accepted by CloudFileOpenUtils.checkPreviewEml are flagged as safe box
                // items and go to the cloud preview with entry_from 7. No other opener is tried
                // for them.
                if (CloudFileOpenUtils.checkPreviewEml(bean.getName())) {
                    bean.setIsSafeBox(true);
                    String itemPath = (String) objectArgs.get("safe_box_item_path");
                    if (itemPath != null) {
                        PassValueUtil.putValue("safe_box_item_path", itemPath);
                    }
                    PassValueUtil.putValue("entry_from", 7);
                    CloudFileOpenUtils.gotoCloudPreview(context, list.get(position), isSignDecompression);
                    // The return keeps the decompression check and the generic viewer below from
                    // also running for a previewed file.
                    return;
                }
                // A true result from startDecompressionActivity ends the call here. Only false
                // stores the item path and falls back to the generic viewer.
                if (!FileOperate.startDecompressionActivity(context, bean, true)) {
                    String itemPath = (String) objectArgs.get("safe_box_item_path");
                    if (itemPath != null) {
                        PassValueUtil.putValue("safe_box_item_path", itemPath);
                    }
                    openOtherCloudFile(context, bean, isSignDecompression);
                }
            }
        }
    }

    /**
     * Copies the list so that removing non-pictures leaves the caller's list unchanged. The copy
     * still holds the same model objects, so setFullPathName changes the caller's items too.
     */
    public static void openPicture(Activity activity, CloudFileInfoModel bean, List<CloudFileInfoModel> list, Map<String, Object> objectArgs, boolean isSignDecompression) {
        ArrayList<CloudFileInfoModel> listAll = new ArrayList<>(list);
        Iterator<CloudFileInfoModel> each = listAll.iterator();
        String itemPath = (String) objectArgs.get("safe_box_item_path");
        while (each.hasNext()) {
            CloudFileInfoModel ls = each.next();
            // Keeps only non-folder entries of content type 1; for example, [picture, folder,
            // video] becomes [picture]. An empty itemPath leaves each kept entry's path as it was.
            if (ls.getContentType() != 1 || ls.isFolder()) {
                each.remove();
            } else if (!TextUtils.isEmpty(itemPath)) {
                ls.setFullPathName(itemPath);
            }
        }
        // The tapped bean is passed next to the filtered list, so its index in the filtered list
        // does not need to be computed here.
        CloudFileOpenUtils.openCloudBigThumbnail(activity, bean, listAll, 7, objectArgs, isSignDecompression);
    }

    public static void openVideo(Activity context, int position, List<CloudFileInfoModel> list, boolean isSignDecompression) {
        // Only a null or empty list is rejected; the position is passed through to openCloudMedia
        // unchecked.
        if (list != null && list.size() > 0)
            new OpenCloudFileOperator(context).openCloudMedia(position, list, 7, isSignDecompression);
    }

    public static void openMusic(Activity context, int position, List<CloudFileInfoModel> list, boolean isSignDecompression) {
        // Identical to openVideo; both hand the call to openCloudMedia, with entry_from 7.
        if (list != null && list.size() > 0)
            new OpenCloudFileOperator(context).openCloudMedia(position, list, 7, isSignDecompression);
    }

    /**
     * The model travels through PassValueUtil instead of the intent. Only the decompression flag
     * and the MIME type go in as extras.
     */
    private static void openOtherCloudFile(Context context, CloudFileInfoModel cloudFileInfoModel, boolean isSignDecompression) {
        PassValueUtil.putValue("image_bean", cloudFileInfoModel);
        PassValueUtil.putValue("entry_from", 7);
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra("intent_is_decompression", isSignDecompression);
        String name = FileUtil.getFileMIME(cloudFileInfoModel.getName());

        // A file name with no known MIME type yields an empty string, which is replaced by the
        // literal marker "NotSupportFromat", so the extra is never empty.
        intent.putExtra("other", StringUtils.isEmpty(name) ? "NotSupportFromat" : name);
        context.startActivity(intent);
    }

    /**
     * Polls the batch task started by createBatchOprTask. Each reply ends it as failed, updates
     * the progress dialog and queries again, or at progress 100 reports success. The stored task
     * type picks the failure path: 318767210 and 318767211 go to moveOnError and 318767212 to
     * deleteOnError. Any other type shows no message and calls no callback.
     */
    public void queryBatchOprTaskDetail(Context context, String coudPhoneNumber, SimpleCallback callback) {
        SafeBoxRequestManager.queryBatchOprTaskDetail(context, coudPhoneNumber, new CommonMcsCallback(new ISafeBoxMcsCallback() {

            @Override
            public void onError(final McsRequest request, boolean isWeak, boolean isExpired) {
                // The loading dialog is dismissed on the main thread before the error routing, so
                // it never stays open after a failed query.
                TaskScheduler.postMain(new Runnable() {
                    @Override
                    public void run() {
                        CopyAsyncLoadingDialogUtil.dismiss();
                    }
                });
                // With no usable response, the type is found through the task id that
                // createBatchOprTask saved in Preferences.
                int type = BatchOprTaskData.getInstance(context).getType(Preferences.getInstance(context).getTaskID());
                switch (type) {
                    case 318767210:
                    case 318767211:
                        moveOnError(request, callback, true);
                        break;
                    case 318767212:
                        deleteOnError(request, callback, true);
                        break;
                }
            }

            @Override
            public void onSuccess(McsRequest request) {
                if (request != null && request instanceof SafeBoxQueryBatchOprTaskDetail) {
                    final SafeBoxQueryBatchOprTaskDetailRes res = ((SafeBoxQueryBatchOprTaskDetail) request).output.safeBoxQueryBatchOprTaskDetailRes;
                    // Status 2 with a null result code or result code 3 is handled as failure; for
                    // example, status 2 with code 3 dismisses the dialog and takes the error path.
                    // Status 2 with any other code falls through to the progress check below.
                    if (res.batchOprTask.getTaskStatus().intValue() == 2 && (res.batchOprTask.getTaskResultCode() == null || res.batchOprTask.getTaskResultCode().intValue() == 3)) {
                        //没有结果描述的时候
                        TaskScheduler.postMain(new Runnable() {
                            @Override
                            public void run() {
                                CopyAsyncLoadingDialogUtil.dismiss();
                            }
                        });
                        // This branch looks up the type by the task id in the response, not by the
                        // one saved in Preferences.
                        int type = BatchOprTaskData.getInstance(context).getType(res.batchOprTask.getTaskID());
                        switch (type) {
                            case 318767210:
                            case 318767211:
                                moveOnError(request, callback, true);
                                break;
                            case 318767212:
                                deleteOnError(request, callback, true);
                                break;
                        }


                    } else if (res.batchOprTask.getProgress().intValue() != 100) {
                        TaskScheduler.postMain(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("TestLogTime", "postMain");
                                CopyAsyncLoadingDialogUtil.setProgress(res.batchOprTask.getProgress(), res.batchOprTask.getTaskID());
                            }
                        });
                        // Reuses the same context, phone number and callback, so every round
                        // reports to the one caller.
                        queryBatchOprTaskDetail(context, coudPhoneNumber, callback);
                    } else {
                        LogUtil.i("SafeBoxFileOperation", "queryBatchOprTaskDetail ,onsuccess");
                        // At progress 100 the dialog gets a final update, and the caller receives
                        // the request object itself in onSuccess.
                        TaskScheduler.postMain(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("TestLogTime", "postMain");
                                CopyAsyncLoadingDialogUtil.setProgress(res.batchOprTask.getProgress(), res.batchOprTask.getTaskID());
                                if (callback != null) {
                                    callback.onSuccess(request);
                                }
                            }
                        });
                        // Only type 318767209 passes the returned catalog and content lists to
                        // MoveSafeboxUtil.handleTransBoxSuccess. This runs on the callback thread,
                        // independent of the posted success runnable.
                        switch (BatchOprTaskData.getInstance(context).getType(res.batchOprTask.getTaskID())) {
                            case 318767209:
                                MoveSafeboxUtil.handleTransBoxSuccess(context, res.catalogList, res.contentList);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // A null request, or one that is not a task-detail query, counts as failure
                    // and uses the task id from Preferences.
                    TaskScheduler.postMain(new Runnable() {
                        @Override
                        public void run() {
                            CopyAsyncLoadingDialogUtil.dismiss();
                        }
                    });
                    switch (BatchOprTaskData.getInstance(context).getType(Preferences.getInstance(context).getTaskID())) {
                        case 318767210:
                        case 318767211:
                            moveOnError(request, callback, true);
                            break;
                        case 318767212:
                            deleteOnError(request, callback, true);
                            break;
                    }
                }
            }
        }));

    }

    /**
     * Starts a server-side batch task of the given type for the selection and lets
     * queryBatchOprTaskDetail follow it. When a callback is given, context is cast to Activity to
     * show the progress dialog, so it must be an Activity in that case.
     */
    public void createBatchOprTask(final Context context, List<CloudFileInfoModel> list, String couldPhoneNumber, String targetCatelogId, final int type, final SimpleCallback callback) {
        // An empty selection shows a toast on the calling thread. The dialog is dismissed and
        // onError("") is sent only when a callback exists.
        if (list == null || list.size() <= 0) {
            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.activity_hint_down_selected);
            if (callback != null) {
                CopyAsyncLoadingDialogUtil.dismiss();
                callback.onError("");
            }
            return;
        }
        List<String> listCatalogIds = new ArrayList<>();
        List<String> listContentIds = new ArrayList<>();
        // Folders go to the catalog id list and everything else to the content id list; a mixed
        // selection of 2 folders and 3 files gives 2 and 3 ids.
        for (CloudFileInfoModel info : list) {
            if (info.isFolder()) {
                listCatalogIds.add(info.getFileID());
            } else {
                listContentIds.add(info.getFileID());
            }
        }

        // This request takes content ids before catalog ids, which is the reverse of the
        // FileBatchOperation constructor order used by move and delete.
        SafeBoxRequestManager.createBatchOprTask(context, couldPhoneNumber, type, listContentIds.toArray(new String[]{}), listCatalogIds.toArray(new String[]{}), targetCatelogId, new CommonMcsCallback(new ISafeBoxMcsCallback() {

            @Override
            public void onError(final McsRequest request, boolean isWeak, boolean isExpired) {
                TaskScheduler.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            CopyAsyncLoadingDialogUtil.dismiss();
                            // A request failure and an empty task id both end with onError("0")
                            // and a dismissed dialog.
                            callback.onError("0");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(McsRequest request) {
                if (request != null && request instanceof SafeBoxCreateBatchOprTask) {
                    final String taskID = ((SafeBoxCreateBatchOprTask) request).output.safeBoxCreateBatchOprTaskRes.taskID;
                    if (!StringUtil.isEmpty(taskID)) {
                        // The id and type are stored before the success runnable is posted, so a
                        // query started from onSuccess can already find both.
                        Preferences.getInstance(context).putTaskID(taskID);
                        BatchOprTaskData.getInstance(context).setType(taskID, type);
                        TaskScheduler.postMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // Showing the dialog with the task id lets setProgress calls
                                    // from queryBatchOprTaskDetail update it.
                                    CopyAsyncLoadingDialogUtil.show((Activity) context, taskID);
                                    callback.onSuccess(request);
                                }
                            }
                        });

                    } else {
                        TaskScheduler.postMain(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    CopyAsyncLoadingDialogUtil.dismiss();
                                    callback.onError("0");
                                }
                            }
                        });
                    }
                }
            }
        }));
    }

    /**
     * Same as moveContentCatalog but with operation type 2 instead of 1; the value is sent to the
     * server as a string.
     */
    public void moveOutContentCatalog(String couldPhoneNumber, String newCatalgoId, List<CloudFileInfoModel> list, SimpleCallback callback) {
        moveContentCatalog(couldPhoneNumber, newCatalgoId, list, callback, 2);
    }

    public void moveContentCatalog(String couldPhoneNumber, String newCatalgoId, List<CloudFileInfoModel> list, SimpleCallback callback) {
        moveContentCatalog(couldPhoneNumber, newCatalgoId, list, callback, 1);
    }

    /**
     * Rejects an empty selection with a toast and onError(""), called on the calling thread.
     * Otherwise it splits the ids, builds the batch with sMAX_MOVE_FILE_COUNT and turns oprType
     * into text, so 1 becomes "1".
     */
    public void moveContentCatalog(String couldPhoneNumber, String newCatalgoId, List<CloudFileInfoModel> list, SimpleCallback callback, int oprType) {
        if (list == null || list.size() <= 0) {
            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.activity_hint_down_selected);
            if (callback != null)
                callback.onError("");
            return;
        }
        List<String> listCatalogIds = new ArrayList<>();
        List<String> listContentIds = new ArrayList<>();
        for (CloudFileInfoModel info : list) {
            if (info.isFolder()) {
                listCatalogIds.add(info.getFileID());
            } else {
                listContentIds.add(info.getFileID());
            }
        }
        // FileBatchOperation receives catalog ids first and content ids second.
        FileBatchOperation operation = new FileBatchOperation(listCatalogIds.toArray(new String[]{}), listContentIds.toArray(new String[]{}), sMAX_MOVE_FILE_COUNT);
        moveContentCatalog(couldPhoneNumber, newCatalgoId, oprType + "", operation, callback);
    }

    /**
     * Sends one chunk of the batch per call. If the batch has no further chunk, it returns without
     * calling the callback. For the last chunk, full success reports newCatalgoId to the caller.
     * For earlier chunks, full success recurses to send the next one. Any partial or failed chunk
     * goes to moveOnError and stops the chain, so later chunks are never sent.
     */
    public void moveContentCatalog(final String couldPhoneNumber, final String newCatalgoId, final String oprType, final FileBatchOperation batchOperation, final SimpleCallback simpleCallback) {
        if (!batchOperation.hasNext()) {
            return;
        }
        // The next chunk is taken before isLast is checked, and isLast alone decides whether this
        // reply ends the move or continues it.
        final FileBatchOperation.OperateFile operateFile = batchOperation.getNext();
        if (batchOperation.isLast()) {
            SafeBoxRequestManager.moveContentCatalog("", couldPhoneNumber, operateFile.getContentIds(), operateFile.getCatalogIds(), newCatalgoId, oprType, new CommonMcsCallback(new ISafeBoxMcsCallback() {

                @Override
                public void onError(McsRequest request, boolean isWeak, boolean isExpired) {
                    moveOnError(request, simpleCallback, true);
                }

                @Override
                public void onSuccess(final McsRequest request) {
                    // PartSuccess reaches moveOnError with allFailed false and AllFailed with
                    // true, so the two outcomes show different feedback.
                    OpStatus status = checkMoveStatus(request);
                    if (OpStatus.AllSuccess == status) {
                        // 移动成功
                        TaskScheduler.postMain(new Runnable() {
                            @Override
                            public void run() {
                                if (simpleCallback != null) {
                                    simpleCallback.onSuccess(newCatalgoId);
                                }
                            }
                        });
                    } else {
                        // A null request or an empty reply classifies as AllFailed here.
                        moveOnError(request, simpleCallback, OpStatus.AllFailed == status);
                    }
                }
            }));
        } else {
            SafeBoxRequestManager.moveContentCatalog("", couldPhoneNumber, operateFile.getContentIds(), operateFile.getCatalogIds(), newCatalgoId, oprType, new CommonMcsCallback(new ISafeBoxMcsCallback() {

                @Override
                public void onSuccess(McsRequest request) {
                    final OpStatus status = checkMoveStatus(request);
                    if (OpStatus.AllSuccess == status) {
                        // The same batchOperation object is passed down, so its internal position
                        // carries the chain forward one chunk at a time.
                        moveContentCatalog(couldPhoneNumber, newCatalgoId, oprType, batchOperation, simpleCallback);
                    } else {
                        moveOnError(request, simpleCallback, OpStatus.AllFailed == status);
                    }
                }

                @Override
                public void onError(McsRequest request, boolean isWeak, boolean isExpired) {
                    moveOnError(request, simpleCallback, true);
                }
            }));
        }
    }

    /**
     * Counts the entries in contentList and catalogList, and treats an entry as moved only when
     * both srcId and rstId are non-empty. For example, 3 content entries and 1 catalog entry with
     * 4 valid results give AllSuccess, 3 valid give PartSuccess, and 0 valid give AllFailed.
     */
    private OpStatus checkMoveStatus(McsRequest request) {
        if (request == null) {
            return OpStatus.AllFailed;
        }

        List<IdRspInfo> moveSuccess = new ArrayList<>();
        int contentCount = 0;
        int catalogCount = 0;
        // A request of any other type skips the counting and ends as AllFailed.
        if (request instanceof SafeBoxMoveContentCatalog) {
            SafeBoxMoveContentCatalogOutput output = ((SafeBoxMoveContentCatalog) request).output;
            if (output != null) {
                SafeBoxMoveContentCatalogRes rps = output.safeBoxMoveContentCatalogRes;
                if (rps != null) {
                    if (rps.contentList != null && rps.contentList.length > 0) {
                        contentCount = rps.contentList.length;
                        for (int i = 0; i < contentCount; i++) {
                            if (!TextUtils.isEmpty(rps.contentList[i].srcId) && !TextUtils.isEmpty(rps.contentList[i].rstId)) {
                                moveSuccess.add(rps.contentList[i]);
                            }
                        }
                    }
                    if (rps.catalogList != null && rps.catalogList.length > 0) {
                        catalogCount = rps.catalogList.length;
                        for (int i = 0; i < catalogCount; i++) {
                            if (!TextUtils.isEmpty(rps.catalogList[i].srcId) && !TextUtils.isEmpty(rps.catalogList[i].rstId)) {
                                moveSuccess.add(rps.catalogList[i]);
                            }
                        }
                    }
                }
            }
        }

        // If the reply holds no entries at all, the success count is 0 and the result is
        // AllFailed, even though the request itself did not fail.
        if (moveSuccess.size() > 0 && (contentCount + catalogCount) == moveSuccess.size()) {
            return OpStatus.AllSuccess;
        } else if (moveSuccess.size() > 0 && (contentCount + catalogCount) > moveSuccess.size()) {
            return OpStatus.PartSuccess;
        } else {
            return OpStatus.AllFailed;
        }
    }

    /**
     * Delete counterpart of moveContentCatalog. An empty selection triggers a toast and
     * onError(""), and otherwise the ids are split and chunked with sMAX_DELETE_FILE_COUNT before
     * the chain starts.
     */
    public void deleteFilesOrFolders(String couldPhoneNumber, List<CloudFileInfoModel> list, BaseFileOperation.BaseFileCallBack baseFileCallBack) {
        if (list == null || list.size() <= 0) {
            ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.activity_hint_down_selected);
            if (baseFileCallBack != null) {
                baseFileCallBack.onError("");
            }
            return;
        }
        List<String> listCatalogIds = new ArrayList<>();
        List<String> listContentIds = new ArrayList<>();
        for (CloudFileInfoModel info : list) {
            if (info.isFolder()) {
                listCatalogIds.add(info.getFileID());
            } else {
                listContentIds.add(info.getFileID());
            }
        }
        FileBatchOperation operation = new FileBatchOperation(listCatalogIds.toArray(new String[]{}), listContentIds.toArray(new String[]{}), sMAX_DELETE_FILE_COUNT);
        deleteContentCatalog(couldPhoneNumber, operation, baseFileCallBack);
    }

    /**
     * Sends one delete chunk per call, using the same chaining rules as the move chain. After any
     * reply that is not AllFailed, the upload marks for that chunk's content ids are cleared.
     * Success on the last chunk passes the request object to onSuccess.
     */
    public void deleteContentCatalog(final String couldPhoneNumber, final FileBatchOperation batchOperation, final BaseFileOperation.BaseFileCallBack baseFileCallBack) {
        if (!batchOperation.hasNext()) {
            return;
        }
        final FileBatchOperation.OperateFile operateFile = batchOperation.getNext();
        if (batchOperation.isLast()) {
            // This request takes catalog ids before content ids, which is the opposite order to
            // the move request.
            SafeBoxRequestManager.delCatalogContentExt("", couldPhoneNumber, operateFile.getCatalogIds(), operateFile.getContentIds(), new CommonMcsCallback(new ISafeBoxMcsCallback() {

                @Override
                public void onSuccess(McsRequest request) {
                    OpStatus status = checkDeleteStatus(request);
                    // In the partial case, marks are cleared for every content id sent in the
                    // chunk, not only for those the server confirmed.
                    if (OpStatus.AllFailed != status) {
                        updateUploadMarkDao(operateFile.getContentIds());
                    }
                    if (status == OpStatus.AllSuccess) {//删除所有成功
                        TaskScheduler.postMain(new Runnable() {
                            @Override
                            public void run() {
                                if (baseFileCallBack != null) {
                                    baseFileCallBack.onSuccess(request);
                                }
                            }
                        });

                    } else {
                        deleteOnError(request, baseFileCallBack, OpStatus.AllFailed == status);
                    }
                }

                @Override
                public void onError(final McsRequest request, boolean isWeak, boolean isExpired) {
                    TaskScheduler.postMain(new Runnable() {
                        @Override
                        public void run() {
                            if (baseFileCallBack != null) {
                                if (isWeak) {
                                    //弱网时的处理
                                    baseFileCallBack.onWeakNetError("");
                                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.filemanager_delete_weaknet_fail);
                                }
                                if (isExpired) {
                                    //cookie过期的处理
                                    baseFileCallBack.onError("Expired");
                                }
                            }
                        }
                    });
                    deleteOnError(request, baseFileCallBack, true);
                }
            }));
        } else {
            SafeBoxRequestManager.delCatalogContentExt("", couldPhoneNumber, operateFile.getCatalogIds(), operateFile.getContentIds(), new CommonMcsCallback(new ISafeBoxMcsCallback() {

                @Override
                public void onSuccess(McsRequest request) {
                    OpStatus status = checkDeleteStatus(request);
                    if (OpStatus.AllFailed != status) {
                        updateUploadMarkDao(operateFile.getContentIds());
                    }
                    if (status == OpStatus.AllSuccess) {
                        // Same recursion as the move chain: only a fully successful middle chunk
                        // leads on to the next one.
                        deleteContentCatalog(couldPhoneNumber, batchOperation, baseFileCallBack);
                    } else {
                        deleteOnError(request, baseFileCallBack, OpStatus.AllFailed == status);
                    }
                }

                @Override
                public void onError(final McsRequest request, boolean isWeak, boolean isExpired) {
                    TaskScheduler.postMain(new Runnable() {
                        @Override
                        public void run() {
                            if (baseFileCallBack != null) {
                                if (isWeak) {
                                    //弱网时的处理
                                    baseFileCallBack.onWeakNetError("");
                                    ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.filemanager_delete_weaknet_fail);
                                }
                                if (isExpired) {
                                    //cookie过期的处理
                                    baseFileCallBack.onError("Expired");
                                }
                            }
                        }
                    });
                    deleteOnError(request, baseFileCallBack, true);
                }
            }));
        }
    }

    /**
     * Opens the upload-mark store for the phone number in local config, with a default of "". For
     * each content id that has a record, it deletes entries keyed by the record's id and by its
     * path. Ids without a record are skipped.
     */
    private static void updateUploadMarkDao(String[] contents) {
        IUploadMarkDao markDao = UploadMarkDao.getInstance(CCloudApplication.getContext(), ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(), "phone_number", ""));
        for (String id : contents) {
            UploadFile file = markDao.getUploadFileById(id);
            if (file != null) {
                markDao.deleteById(file.getId());
                markDao.deleteById(file.getPath());
            }
        }
    }

    //多个文件操作 判断删除结果
    private OpStatus checkDeleteStatus(McsRequest request) {
        // Counts contentRst and catalogRst entries, and treats an entry as deleted when both id
        // and result are non-empty. A null request, another request type or a null output gives
        // AllFailed.
        if (request == null) {
            return OpStatus.AllFailed;
        }
        List<IdResult> deleteSuccess = new ArrayList<>();
        int contentCount = 0;
        int catalogCount = 0;
        if (request instanceof SafeBoxDelCatalogContentExt) {
            SafeBoxDelCatalogContentExtOutput output = ((SafeBoxDelCatalogContentExt) request).output;
            if (null != output) {
                SafeBoxDelCatalogContentExtRes rps = output.safeBoxDelCatalogContentExtRes;
                // A missing result object is treated as AllSuccess, unlike a missing output, which
                // falls through to AllFailed.
                if (rps == null) {
                    return OpStatus.AllSuccess;
                }
                if (null != rps.contentRst && rps.contentRst.length > 0) {
                    contentCount = rps.contentRst.length;
                    for (int i = 0; i < contentCount; i++) {
                        if (!TextUtils.isEmpty(rps.contentRst[i].id) && !TextUtils.isEmpty(rps.contentRst[i].result)) {
                            deleteSuccess.add(rps.contentRst[i]);
                        }
                    }
                }
                if (null != rps.catalogRst && rps.catalogRst.length > 0) {
                    catalogCount = rps.catalogRst.length;
                    for (int i = 0; i < catalogCount; i++) {
                        if (!TextUtils.isEmpty(rps.catalogRst[i].id) && !TextUtils.isEmpty(rps.catalogRst[i].result)) {
                            deleteSuccess.add(rps.catalogRst[i]);
                        }
                    }
                }
            }
        }

        // For example, 2 content entries that both have an id and a result, with no catalog
        // results, give 2 == 2 and AllSuccess; 1 valid out of 2 gives PartSuccess.
        if (deleteSuccess.size() > 0 && (contentCount + catalogCount) == deleteSuccess.size()) {
            return OpStatus.AllSuccess;
        } else if (deleteSuccess.size() > 0 && (contentCount + catalogCount) > deleteSuccess.size()) {
            return OpStatus.PartSuccess;
        } else {
            return OpStatus.AllFailed;
        }
    }

    /**
     * The SimpleCallback overload, used by queryBatchOprTaskDetail. The mcs code is read before
     * the runnable is queued and defaults to "" when there is no result.
     */
    private void deleteOnError(final McsRequest request, final SimpleCallback simpleCallback, final boolean isAllFail) {
        final String mcsCode = request != null && request.result != null ? request.result.mcsCode : "";
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                // The error message is shown only on total failure. Partial success gives
                // onSuccess("") plus a toast, and total failure gives onError with the code.
                if (isAllFail) {
                    SafeBoxErrorUtil.showDeleteErrorMsg(mcsCode);
                }
                if (simpleCallback != null) {
                    if (!isAllFail) { //部分成功
                        simpleCallback.onSuccess("");
                        ToastUtil.showDefaultToast(CCloudApplication.getContext(), "删除失败");
                    } else { //完全失败
                        simpleCallback.onError(mcsCode);
                    }
                }
            }
        });
    }

    /**
     * The BaseFileCallBack overload, used by the delete chain; it follows the same rules as the
     * SimpleCallback version.
     */
    private void deleteOnError(final McsRequest request, final BaseFileOperation.BaseFileCallBack baseFileCallBack, final boolean isAllFail) {
        final String mcsCode = request != null && request.result != null ? request.result.mcsCode : "";
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                if (isAllFail) {
                    SafeBoxErrorUtil.showDeleteErrorMsg(mcsCode);
                }
                if (baseFileCallBack != null) {
                    if (!isAllFail) { //部分成功
                        baseFileCallBack.onSuccess("");
                        ToastUtil.showDefaultToast(CCloudApplication.getContext(), "删除失败");
                    } else { //完全失败
                        baseFileCallBack.onError(mcsCode);
                    }
                }
            }
        });
    }

    /**
     * Total failure shows the move error message for the code. In the partial case the callback
     * gets onSuccess(""), then the toast, and then onError(mcsCode) as well, because onError sits
     * outside the if.
     */
    private void moveOnError(final McsRequest request, final SimpleCallback simpleCallback, final boolean allFailed) {
        final String mcsCode = request != null && request.result != null ? request.result.mcsCode : "";
        TaskScheduler.executeMain(new Runnable() {
            @Override
            public void run() {
                if (allFailed) {
                    SafeBoxErrorUtil.showMoveFileErrorMsg(mcsCode);
                }
                if (simpleCallback != null) {
                    if (!allFailed) {
                        simpleCallback.onSuccess("");
                        ToastUtil.showDefaultToast(CCloudApplication.getContext(), "部分文件移动失败，请稍后重试。");
                    }
                    simpleCallback.onError(mcsCode);
                }
            }
        });
    }

    /**
     * Sends updateCatalogInfo with the fixed values -2 and 0, and posts both outcomes to the main
     * thread. On success the callback receives the catalogName from the reply. Nothing is reported
     * when the callback is null, and nothing when the request has another type.
     */
    public void renameFolder(String couldPhoneNumber, String catalogId, String newCatalogName, final BaseFileOperation.BaseFileCallBack baseFileCallBack) {
        SafeBoxRequestManager.updateCatalogInfo("", couldPhoneNumber, catalogId, newCatalogName, -2, 0, new CommonMcsCallback(new ISafeBoxMcsCallback() {

            @Override
            public void onError(final McsRequest request, boolean isWeak, boolean isExpired) {
                TaskScheduler.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (baseFileCallBack != null) {
                            onRenameCatalogError(request, isWeak, isExpired, baseFileCallBack);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(McsRequest request) {
                TaskScheduler.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (baseFileCallBack != null) {
                            if (request instanceof SafeBoxUpdateCatalogInfo) {
                                try {
                                    SafeBoxUpdateCatalogInfoOutput output = ((SafeBoxUpdateCatalogInfo) request).output;
                                    // Any exception while reading the reply, such as a null output
                                    // or result object, is logged and reported as onError("").
                                    baseFileCallBack.onSuccess(output.safeBoxUpdateCatalogInfoRes.catalogName);
                                } catch (Exception e) {
                                    LogUtil.i("renameContent error: ", e.getMessage());
                                    baseFileCallBack.onError("");
                                }
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * Checks in this order: weak network, then expired session, then any other error. The
     * weak-network tip 318767140 and the error message for the code are shown even when the
     * callback is null.
     */
    public void onRenameCatalogError(McsRequest request, boolean isWeak, boolean isExpired, BaseFileOperation.BaseFileCallBack baseFileCallBack) {
        final String mcsCode = request != null && request.result != null ? request.result.mcsCode : "";
        if (isWeak) {
            if (baseFileCallBack != null) {
                //弱网时的处理
                baseFileCallBack.onWeakNetError("");
            }
            ToastUtil.showDefaultToast(CCloudApplication.getContext(), FileManager.getFileManagerTip(318767140));
        } else if (isExpired) {
            LogUtil.i("renameContent error: ", "isExpired");
            //cookie过期的处理
            if (baseFileCallBack != null) {
                baseFileCallBack.onError("Expired");
            }
        } else {
            if (baseFileCallBack != null) {
                baseFileCallBack.onError(mcsCode);
            }
            SafeBoxErrorUtil.showRenameCatalogErrorMsg(mcsCode);
        }
    }

    /**
     * Same flow as renameFolder, but it uses updateContentInfo, reports contentName on success and
     * sends errors to onRenameError.
     */
    public void renameContent(String couldPhoneNumber, String contentId, String newContentName, final BaseFileOperation.BaseFileCallBack baseFileCallBack) {
        SafeBoxRequestManager.updateContentInfo("", couldPhoneNumber, contentId, newContentName, new CommonMcsCallback(new ISafeBoxMcsCallback() {

            @Override
            public void onError(final McsRequest request, boolean isWeak, boolean isExpired) {
                TaskScheduler.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (baseFileCallBack != null) {
                            onRenameError(request, isWeak, isExpired, baseFileCallBack);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(McsRequest request) {
                TaskScheduler.postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (baseFileCallBack != null) {
                            if (request instanceof SafeBoxUpdateContentInfo) {
                                try {
                                    SafeBoxUpdateContentInfoOutput output = ((SafeBoxUpdateContentInfo) request).output;
                                    baseFileCallBack.onSuccess(output.safeBoxUpdateContentInfoRes.contentName);
                                } catch (Exception e) {
                                    LogUtil.i("renameContent error: ", e.getMessage());
                                    baseFileCallBack.onError("");
                                }
                            }
                        }
                    }
                });
            }
        }));
    }

    /**
     * Uses the same precedence as onRenameCatalogError. Here the weak-network path passes the
     * request object to onWeakNetError and shows tip 318767141, and the other path uses
     * showRenameErrorMsg.
     */
    private void onRenameError(McsRequest request, boolean isWeak, boolean isExpired, BaseFileOperation.BaseFileCallBack baseFileCallBack) {
        final String mcsCode = request != null && request.result != null ? request.result.mcsCode : "";
        if (isWeak) {
            if (baseFileCallBack != null) {
                //弱网时的处理
                baseFileCallBack.onWeakNetError(request);
            }
            ToastUtil.showDefaultToast(CCloudApplication.getContext(), FileManager.getFileManagerTip(318767141));
        } else if (isExpired) {
            LogUtil.i("renameContent error: ", "isExpired");
            //cookie过期的处理
            if (baseFileCallBack != null) {
                baseFileCallBack.onError("Expired");
            }
        } else {
            if (baseFileCallBack != null) {
                baseFileCallBack.onError(mcsCode);
            }
            SafeBoxErrorUtil.showRenameErrorMsg(mcsCode);
        }
    }

}
