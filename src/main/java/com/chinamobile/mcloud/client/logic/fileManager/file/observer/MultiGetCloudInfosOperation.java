/*
 * Fetches details for lists of file and folder ids under one parent folder, in batches of at most
 * 50 ids from each list. It hands the converted models to a callback, saves them to the local file
 * table and removes them from the new-contents table. Results come back to this McloudCallback.
 * Success, null result and failure all clear the parent's in-flight flag and call doRequest again,
 * so the loop ends only when both id lists are empty. A static list shared by all instances allows
 * only one batch in flight per parent id.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.NewContentsDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MultiGetCatalogInfosOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.MultiGetCatalogInfosRes;

import java.util.ArrayList;
import java.util.List;

public class MultiGetCloudInfosOperation
        extends McloudCallback<MultiGetCatalogInfosOutput> {

    /**
     * onRequestSucess receives the converted models before any database write. onWriteDbSucess is
     * called only after the save reports success.
     */
    public interface SucessCallback {
        void onRequestSucess(String parentCatalogId, List<CloudFileInfoModel> fileInfoList);
        void onWriteDbSucess(String parentCatalogId);
    }

    private static final String TAG = "MultiGetCloudInfosOperation";
    //每次请求得数量
    private static final int PER_LIMIT = 50;
    //保存正在请求的folderId,防止重复请求
    private static final List<String> requestingList = new ArrayList<>();
    private final Context mContext;
    private String mMsisdn;
    /**
     * These are the caller's own list objects: trimSub removes each batch from them, so the
     * caller's lists are emptied as batches go out.
     */
    private List<String> mCatalogIds;
    private List<String> mFileIds;
    private String mParentCatalogId;
    private SucessCallback mSuccessCallback;

    public MultiGetCloudInfosOperation(Context context, String msisdn,
                                       String parentCatalogId,
                                       List<String> fileIds,
                                       List<String> catalogIds,
                                       SucessCallback successCallback) {
        mContext = context;
        mMsisdn = msisdn;
        mFileIds = fileIds;
        mCatalogIds = catalogIds;
        mParentCatalogId = parentCatalogId;
        mSuccessCallback = successCallback;
    }

    /**
     * Returns true when both lists are null or empty, and doRequest then sends nothing.
     */
    private boolean isEmpty() {
        boolean fileEmpty = !(mFileIds != null && mFileIds.size() > 0);
        boolean catEmpty = !(mCatalogIds != null && mCatalogIds.size() > 0);
        return fileEmpty && catEmpty;
    }

    /**
     * Removes and returns up to the first 50 ids. For example, 120 ids yield 50, then 50, then 20,
     * leaving the list empty. A null list yields null, and an empty list yields an empty array.
     */
    private String[] trimSub(List<String> raw) {
        String[] subArray;
        if (raw != null) {
            if (raw.size() > PER_LIMIT) {
                subArray = raw.subList(0, PER_LIMIT).toArray(new String[0]);
                // Clearing the subList view removes those same items from raw itself.
                raw.subList(0, PER_LIMIT).clear();
            } else {
                //这种情况下需要清空List
                subArray = raw.toArray(new String[0]);
                raw.clear();
            }
        } else {
            subArray = null;
        }
        return subArray;
    }

    public void doRequest() {
        if (isEmpty()) {
            return;
        }
        // The check and the add happen under one lock, so two operations for the same parent
        // cannot both get past this point.
        synchronized (requestingList) {
            if (requestingList.contains(mParentCatalogId)) {
                return;
            }
            requestingList.add(mParentCatalogId);
        }
        // Both batches are taken in the same call, with the folder batch as the first argument.
        FileApi.mutiGetCatalogFile(trimSub(mCatalogIds), trimSub(mFileIds), this);
        LogUtil.i(TAG, "start request multi infos in catalog = " + mParentCatalogId);
    }

    private void handleOnResult(MultiGetCatalogInfosRes res) {
        // Conversion, database writes and both callbacks run inside this Runnable, which is handed
        // to ThreadRunner.runInThread.
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                final List<CloudFileInfoModel> fileInfoList = new ArrayList<>();
                // Gathers every file and folder id the server returned, so those ids can be
                // deleted from NewContentsDao after the save.
                final List<String> existFileIds = new ArrayList<>();
                if (res.fileInfoList != null) {
                    for (ContentInfo info : res.fileInfoList) {
                        fileInfoList.add(BeanUtils.turnContentInfoToCloudFile(info));
                        existFileIds.add(info.contentID);
                    }
                }
                if (res.catalogInfoList != null) {
                    for (CatalogInfo info : res.catalogInfoList) {
                        fileInfoList.add(BeanUtils.turnCatalogInfoToCloudFile(info));
                        existFileIds.add(info.catalogID);
                    }
                }

                if (fileInfoList.size() > 0) {
                    if (mSuccessCallback != null) {
                        mSuccessCallback.onRequestSucess(mParentCatalogId, fileInfoList);
                    }
                    // The ids are deleted from NewContentsDao and onWriteDbSucess is fired only
                    // when the save succeeds. A failed save leaves the new-contents rows in place.
                    if (CloudFileDao.getInstance(mContext, mMsisdn).saveCloudFileInfos(fileInfoList)) {
                        NewContentsDao.getInstance(mContext, mMsisdn).deleteContents(existFileIds);
                        if (mSuccessCallback != null) {
                            mSuccessCallback.onWriteDbSucess(mParentCatalogId);
                        }
                    }
                }
                // Runs even when nothing came back, so the next batch is still requested.
                doRequestAndClearFlag();
            }
        });
    }

    /**
     * The flag must be removed before doRequest. Otherwise the contains check in doRequest would
     * find the parent and stop the remaining batches.
     */
    private void doRequestAndClearFlag() {
        synchronized (requestingList) {
            requestingList.remove(mParentCatalogId);
        }
        doRequest();
    }

    @Override
    public void success(MultiGetCatalogInfosOutput mcsRequest) {
        MultiGetCatalogInfosRes res = mcsRequest.multiGetCatalogInfosRes;
        if (res != null) {
            handleOnResult(res);
        } else {
            doRequestAndClearFlag();
        }
    }

    @Override
    public void failure(McloudError error, Throwable e) {
        doRequestAndClearFlag();
    }
}
