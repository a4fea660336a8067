/*
 * Finds a cloud file's details, first in the local cloud-file table and otherwise over the network
 * through GetFileOperation, and for content type 1 also gathers the content-type-1 entries of the
 * same parent catalog. The asynchronous getCloudFileInfoById works on a new thread and passes its
 * result array to syncDirFileFromDBForTimeline, or to getShareInfoByTimeline for received-share
 * items fetched from the network. These helpers fill the list slot on a ThreadRunner thread and
 * then post the success message themselves. The blocking overload only reads the local table.
 * Network failures are sent through BasicLogic's sendMessage rather than MessageCenter.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.impl;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.basic.BaseCallback;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.ICloudFileInfoLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.operation.GetFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.util.TimeLineUtil;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.IShareFileDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.ShareFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads file info from the local database or the network. Results go out through MessageCenter as
 * message TimeLineMessage.GET_FILE_INFO_SUCCEED, carrying Object[3] {requestId, info, list}.
 */
public class CloudFileInfoLogic extends BasicLogic implements ICloudFileInfoLogic {
    private static final String TAG = "CloudFileInfoLogic";
    private Context mContext;

    public CloudFileInfoLogic(Context context) {
        mContext = context;
    }

    /**
     * When isRecShare is true the database is skipped and the file always comes from the network.
     * Only the network path's failures produce GET_FILE_INFO_FAILED; a database hit is reported as
     * success without contacting the server.
     */
    @Override
    public void getCloudFileInfoById(final Object requestId, final String msisdn, final String contentId, final String idPath, final boolean isRecShare) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                CloudFileInfoModel cloudFileInfo = null;
                if (!isRecShare) {
                    cloudFileInfo = CloudFileDao.getInstance(mContext, msisdn).getCloudFileInfoById(contentId);
                }
                if (cloudFileInfo != null) {
                    LogUtil.d(TAG, "getCloudFileInfoById, get info from db, cloudFileInfo = " + cloudFileInfo);
                    // A caller-supplied idPath overrides the stored value on the returned model;
                    // null keeps the database value.
                    if (idPath != null) {
                        cloudFileInfo.setIdPath(idPath);
                    }
                    final Object[] result = new Object[3];
                    result[0] = requestId;
                    result[1] = cloudFileInfo;
                    if (cloudFileInfo.getContentType() == 1) {
                        // The sibling lookup uses the phone number stored in local config, not the
                        // msisdn argument used for the first lookup.
                        String phoneNumber = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
                        syncDirFileFromDBForTimeline(requestId, phoneNumber, cloudFileInfo.getParentCatalogID(), result);
                    } else {
                        // Other content types are reported right away with slot 2 left null.
                        MessageCenter.getInstance().sendMessage(GlobalMessageType.TimeLineMessage.GET_FILE_INFO_SUCCEED, result);
                    }
                } else {
                    LogUtil.d(TAG, "getCloudFileInfoById, get info from net");
                    GetFileOperation operation = new GetFileOperation(requestId, mContext, msisdn, contentId, getCloudFileInfoCallback, idPath, isRecShare);
                    operation.exec();
                }
            }

            // Created once per Runnable and handed to GetFileOperation. It expects obj to be an
            // Object[] whose slot 0 is the request id and slot 1 the fetched CloudFileInfoModel,
            // and it builds a fresh message array instead of reusing that one.
            BaseCallback getCloudFileInfoCallback = new BaseCallback() {
                @Override
                public void doProcess(Object obj) {
                    Object[] result = (Object[]) obj;
                    CloudFileInfoModel cloudFileInfo = (CloudFileInfoModel) result[1];
                    Object[] message = new Object[3];
                    message[0] = result[0];
                    message[1] = cloudFileInfo;
                    if (cloudFileInfo.getContentType() == 1) {
                        // The caller's flag is stored on the model before branching, because the
                        // received-share test below reads the model's own isRecShare.
                        cloudFileInfo.setRecShare(isRecShare);
                        String phoneNumber = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");

                        if (cloudFileInfo.isRecShare()) {
                            try {
                                // Worked case: idPath a/b/c splits into a, b, c, and str[length-2]
                                // is b, the parent segment. A null idPath or one with a single
                                // segment throws here; the catch logs it and the fetched parent
                                // catalog ID is kept.
                                String[] str = cloudFileInfo.getIdPath().split("/");
                                if (str[str.length - 2].contains("00019700101000000001")) {
                                    cloudFileInfo.setParentCatalogID(str[str.length - 2]);
                                }
                                // A parent ID still containing the marker string is rebuilt from
                                // the user_nd_id config value plus TimeLineUtil's parent ID for
                                // the path, and that result drives the share-table lookup.
                                if (cloudFileInfo.getParentCatalogID().contains("00019700101000000001")) {
                                    cloudFileInfo.setParentCatalogID(ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id") + TimeLineUtil.getParentCatalogId(cloudFileInfo.getIdPath()));
                                }
                            } catch (Exception e) {
                                LogUtil.e(TAG, "recShare folder, open image file:" + e);
                            }
                            getShareInfoByTimeline(mContext, phoneNumber, cloudFileInfo.getIdPath(), cloudFileInfo.getParentCatalogID(), message);
                        } else {
                            // The cast requires the request id to be a String on this path, while
                            // the database path passes it on as a plain Object.
                            syncDirFileFromDBForTimeline((String) result[0], phoneNumber, cloudFileInfo.getParentCatalogID(), message);
                        }
                    } else {
                        MessageCenter.getInstance().sendMessage(GlobalMessageType.TimeLineMessage.GET_FILE_INFO_SUCCEED, message);
                    }
                }

                @Override
                public void doError(final Object obj) {
                    // The failure goes through the inherited sendMessage, with the operation's
                    // error object as payload, not through MessageCenter as the success cases do.
                    CloudFileInfoLogic.this.sendMessage(GlobalMessageType.TimeLineMessage.GET_FILE_INFO_FAILED, obj);
                }

                @Override
                public void doError() {
                    CloudFileInfoLogic.this.sendMessage(GlobalMessageType.TimeLineMessage.GET_FILE_INFO_FAILED, null);
                }
            };
        });
    }

    /**
     * Blocks the calling thread until the database read finishes on a one-thread pool created for
     * this call. A DAO exception arrives wrapped in ExecutionException, and a null from the DAO is
     * returned as is.
     */
    @Override
    public CloudFileInfoModel getCloudFileInfoById(final String msisdn, final String contentId, final String idPath) throws ExecutionException, InterruptedException {
        Callable<CloudFileInfoModel> Call = new Callable<CloudFileInfoModel>() {
            @Override
            public CloudFileInfoModel call() throws Exception {
                return CloudFileDao.getInstance(mContext, msisdn).getCloudFileInfoById(contentId);
            }
        };
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        Future<CloudFileInfoModel> future = executorService.submit(Call);
        // the submitted task still runs; the worker thread ends afterwards
        executorService.shutdown();
        return future.get();
    }

    /**
     * Does nothing, and posts no message, when idPath is empty, so that request then gets no reply
     * at all.
     */
    private void getShareInfoByTimeline(final Context context, final String phoneNumber, final String idPath, final String parentCatalogID, final Object[] message) {
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(idPath)) {
                    CloudFileInfoModel info = (CloudFileInfoModel) message[1];
                    IShareFileDao dao = ShareFileDao.getInstance(context, phoneNumber);
                    // Owner type is "1" when the parent catalog ID contains the same marker string
                    // checked in the callback, otherwise "0"; it scopes both the count and the
                    // list query.
                    String ownerType = "0";
                    if (parentCatalogID.contains("00019700101000000001")) {
                        ownerType = "1";
                    }
                    int sum = dao.getCaCoFileCount(parentCatalogID, ownerType);
                    if (sum > 0) {
                        boolean hasFile = false;
                        List<CloudFileInfoModel> localLists = new ArrayList<>();

                        CloudFileInfoModel cloudFileInfo;
                        // Drops the last segment of idPath; for example, root/dir/f1 gives
                        // root/dir, and each listed content-type-1 entry gets that prefix plus its
                        // own file ID. An idPath with no slash makes substring throw.
                        String t = idPath.substring(0, idPath.lastIndexOf("/"));
                        // Reads rows 0 to sum, so the whole catalog comes back in one page sized
                        // by the count just taken.
                        List<CloudFileInfoModel> infoList = dao.getCaCoFileInfosByTimeline(0, sum, parentCatalogID, ownerType);
                        for (int i = 0; i < infoList.size(); i++) {
                            cloudFileInfo = infoList.get(i);
                            if (cloudFileInfo.getContentType() == 1) {
                                cloudFileInfo.setIdPath(t + "/" + cloudFileInfo.getFileID());
                                localLists.add(cloudFileInfo);
                            }
                            // The match is checked on every row whatever its content type, but
                            // only content-type-1 rows enter the list.
                            if (cloudFileInfo.getFileID().equals(info.getFileID()))
                                hasFile = true;
                        }

                        // If the requested file is not among the rows, the collected siblings are
                        // discarded and the list holds only the requested model.
                        if (!hasFile) {
                            localLists.clear();
                            localLists = new ArrayList<>();
                            localLists.add(info);
                        }

                        message[2] = localLists;
                        MessageCenter.getInstance().sendMessage(GlobalMessageType.TimeLineMessage.GET_FILE_INFO_SUCCEED, message);
                    } else {
                        // An empty catalog yields a one-item list holding the requested model.
                        List<CloudFileInfoModel> lists = new ArrayList<>();
                        lists.add((CloudFileInfoModel) message[1]);
                        message[2] = lists;
                        MessageCenter.getInstance().sendMessage(GlobalMessageType.TimeLineMessage.GET_FILE_INFO_SUCCEED, message);
                    }
                }
            }
        });
    }

    /**
     * Same flow as getShareInfoByTimeline, but against the cloud-file table by catalog ID and
     * without rewriting idPath. It fills message[2] on a ThreadRunner thread and then posts the
     * success message, so the caller does not send message itself.
     */
    public void syncDirFileFromDBForTimeline(final Object requestID, final String phoneNumber, final String catalogId, final Object[] message) {
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                ICloudFileDao dao = CloudFileDao.getInstance(mContext, phoneNumber);
                int sum = dao.getCountByCatalogId(catalogId);
                if (sum > 0) {
                    boolean hasFile = false;
                    List<CloudFileInfoModel> lists = new ArrayList<>();
                    CloudFileInfoModel item = (CloudFileInfoModel) message[1];
                    dao = CloudFileDao.getInstance(mContext, phoneNumber);
                    List<CloudFileInfoModel> localLists = dao.getCloudFileInfosByCatalogId(catalogId);
                    CloudFileInfoModel eachItem;
                    // Example: rows f1 (type 1), f2 (type 0) and f3 (type 1) with requested ID f2
                    // give the list [f1, f3] and hasFile true.
                    for (int j = 0; j < localLists.size(); j++) {
                        eachItem = localLists.get(j);
                        if (eachItem.getContentType() == 1) {
                            lists.add(eachItem);
                        }
                        if (eachItem.getFileID().equals(item.getFileID()))
                            hasFile = true;
                    }

                    // With no match, the list is replaced by the single requested item.
                    if (!hasFile) {
                        lists.clear();
                        lists = new ArrayList<>();
                        lists.add(item);
                    }

                    message[2] = lists;
                    MessageCenter.getInstance().sendMessage(GlobalMessageType.TimeLineMessage.GET_FILE_INFO_SUCCEED, message);
                } else {
                    List<CloudFileInfoModel> lists = new ArrayList<>();
                    lists.add((CloudFileInfoModel) message[1]);
                    message[2] = lists;
                    MessageCenter.getInstance().sendMessage(GlobalMessageType.TimeLineMessage.GET_FILE_INFO_SUCCEED, message);
                }
            }
        });
    }

}
