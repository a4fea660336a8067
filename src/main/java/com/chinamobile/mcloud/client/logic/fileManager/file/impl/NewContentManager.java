/*
 * Keeps ids of newly added files for each catalog in NewContentsDao and later asks for their
 * details. One instance is kept per msisdn, and asking for another msisdn replaces it.
 * addNewContent and addNewContents store ids on a background thread. refreshCatalog, which
 * notifyCompleted also calls, reads a catalog's stored ids and starts a
 * MultiGetCloudInfosOperation, whose DB-write callback posts STATUS_MULTI_GET_NEW_CONTENT_SUCCESS.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.impl;

import android.content.Context;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.NetLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.INewContentManager;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.MultiGetCloudInfosOperation;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.NewContentsDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;

import java.util.List;

public class NewContentManager extends NetLogic implements INewContentManager {

    private static NewContentManager manager;
    private Context mContext;
    private String mMsisdn;

    private NewContentManager(Context context, String msisdn) {
        mContext = context;
        mMsisdn = msisdn;
    }

    public static synchronized INewContentManager getInstance(Context context, String msisdn) {
        // Synchronized so concurrent callers share one instance. A different msisdn replaces the
        // singleton, and the context from the first call for an msisdn is kept even if later calls
        // pass another.
        if (manager == null || !msisdn.equals(manager.mMsisdn)) {
            manager = new NewContentManager(context, msisdn);
        }

        return manager;
    }

    @Override
    public void addNewContent(final String fileId, final String catalogId) {
        //异步接口
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                NewContentsDao.getInstance(mContext, mMsisdn).addNewContent(fileId, catalogId);
            }
        });
    }

    @Override
    @Deprecated
    public void addNewContents(final String[] fileIds, final String catalogId) {
        //异步接口
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                NewContentsDao.getInstance(mContext, mMsisdn).addNewContents(fileIds, catalogId);
            }
        });
    }

    @Override
    public void notifyCompleted(String catalogId) {
        refreshCatalog(catalogId);
    }

    @Override
    public void refreshCatalog(final String catalogId) {
        ThreadRunner.runInThread(new Runnable() {
            @Override
            public void run() {
                List<String> idList = NewContentsDao.getInstance(mContext, mMsisdn).getNewContents(catalogId);
                // A null or empty id list starts no request and sends no message.
                if (idList != null && idList.size() > 0) {
                    MultiGetCloudInfosOperation.SucessCallback sucessCallback =
                            new MultiGetCloudInfosOperation.SucessCallback() {
                                @Override
                                public void onWriteDbSucess(String queryKey) {
                                    sendMessage(GlobalMessageType.NDMessage.STATUS_MULTI_GET_NEW_CONTENT_SUCCESS, queryKey);
                                }

                                @Override
                                public void onRequestSucess(String retKey, List<CloudFileInfoModel> list) {
                                    // Request results are ignored here; only the DB-write callback
                                    // notifies, passing on the query key it receives.
                                    return;
                                }
                            };

                    //去云端取新增文件的信息，本地写DB
                    new MultiGetCloudInfosOperation(mContext, mMsisdn, catalogId, idList,
                            null, sucessCallback).doRequest();
                }
            }
        });
    }

    @Override
    public void stop(boolean logout) {
        // Stored ids are removed only on logout; without logout this method does nothing.
        if(logout){
            NewContentsDao.getInstance(mContext, mMsisdn).clearAll();
        }
    }
}
