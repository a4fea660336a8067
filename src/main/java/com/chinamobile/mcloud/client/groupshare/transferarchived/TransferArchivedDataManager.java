/*
 * Loads directory listings from the local cloud-file database and creates new folders on the
 * server for the picker screen, reporting outcomes to one OnDataCallback. getCloudCatalogList
 * reads a folder's children on a new worker thread and posts them to the main thread.
 * newFolderForNDCatalog stores the parent id, its user-prefixed form and the account number in
 * fields, then calls the remote create. The shared baseFileCallBack reads those fields when the
 * answer arrives, so only one create should be in flight at a time. On success the new folder is
 * saved locally and the parent's list is re-read and posted back; on failure the server error code
 * picks one error callback.
 */
package com.chinamobile.mcloud.client.groupshare.transferarchived;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.CreatCatalogOutput;

import java.util.List;

public class TransferArchivedDataManager {
    /**
     * Database for the account number read from config at construction; listings use it, while
     * folder saves open one for the msisdn passed to newFolderForNDCatalog.
     */
    private ICloudFileDao cloudFileDao;

    private Context context;

    /**
     * Bound to the main looper so worker-thread results reach the callback on the UI thread.
     */
    private Handler mainHandler;

    private OnDataCallback callback;

    /**
     * Parent id with the user id prefix, as sent to createCatalog and set as the new folder's
     * parent.
     */
    private String fullCatalogId;

    private String msisdn;

    /**
     * Parent id as the caller gave it, used to re-read the parent's children after a create.
     */
    private String parentCatalogId;

    private McloudCallback<CreatCatalogOutput> baseFileCallBack = new McloudCallback<CreatCatalogOutput>() {
        @Override
        public void failure(McloudError error, Throwable throwable) {
            // error type 3: network error
            if(error != null && error.errorType == 3){
                callback.onCreateFolderErrorForWeakNet();
            }else {
                int errorType;

                // A null error becomes an empty code and falls to the default callback, which is
                // also the path when success gets no catalog info and calls failure(null, null).
                String errorString = null == error ? "" : error.errorCode;
                // The code is first reduced to an index, then the second switch maps the index to
                // a callback; for example "9470" becomes 2, which triggers
                // onCreateFolderErrorForIllegalChar, and any unlisted code becomes -1 and the
                // default callback.
                switch (errorString) {
                    case "9405":
                        errorType = 0;
                        break;
                    case "200000650":
                        errorType = 1;
                        break;
                    case "9470":
                        errorType = 2;
                        break;
                    case "200000409":
                        errorType = 3;
                        break;
                    default:
                        errorType = -1;
                }

                switch (errorType) {
                    case 0:
                        callback.onCreateFolderErrorForExist();
                        break;

                    case 1:
                        callback.onCreateFolderErrorForMAX();
                        break;

                    case 2:
                        callback.onCreateFolderErrorForIllegalChar();
                        break;

                    case 3:
                        callback.onCreateFolderErrorForNoAuthority();
                        break;

                    default:
                        callback.onCreateFolderErrorForDefault();
                        break;
                }
            }
        }

        @Override
        public void success(CreatCatalogOutput result) {
            final CatalogInfo catalogInfo = result.catalogInfo;
            final CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnCatalogInfoToCloudFile(catalogInfo);
            // The parent is recorded in the prefixed form, the same form that was sent to
            // createCatalog.
            cloudFileInfoModel.setParentCatalogID(fullCatalogId);
            if ( catalogInfo != null) {
                ThreadRunner.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        // Saves under the msisdn given to the create call, which can differ from
                        // the account behind cloudFileDao.
                        ICloudFileDao cloudFileDaoMsisdn =  CloudFileDao.getInstance(context, msisdn);
                        cloudFileDaoMsisdn.saveCloudFileInfo(cloudFileInfoModel);

                        // Runs after the save, so the parent's list is read only once the new row
                        // has been stored.
                        final List<CloudFileInfoModel> data = cloudFileDaoMsisdn.getCatalogList(parentCatalogId, 2);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCreateFolderSuccess(data, cloudFileInfoModel);
                            }
                        });

                    }
                });
            } else {
                failure(null,null);
            }
        }
    };

    public TransferArchivedDataManager(Context context, OnDataCallback callback) {
        this.context = context;
        // The account number is read once here, so a later config change does not affect this
        // instance's listings.
        cloudFileDao = CloudFileDao.getInstance(context.getApplicationContext(),
                ConfigUtil.getPhoneNumber(context));
        this.callback = callback;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Prefixes fileId with the stored user id unless it already starts with it: user id "A" turns
     * "7" into "A7", while "A7" stays "A7"; fileId must not be null.
     */
    private String getFullFileId(Context context, String fileId) {
        String userNdId = ConfigUtil.LocalConfigUtil.getString(context, "user_nd_id");
        if (fileId.startsWith(userNdId)) {
            return fileId;
        } else {
            return userNdId + fileId;
        }
    }

    public void getCloudCatalogList(final CloudFileInfoModel cloudFileInfoModel) {
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                // The sort type comes from user settings, and 2 is the default passed to that
                // lookup.
                int sortType = ConfigUtil.getFileManagerSortType(CCloudApplication.getContext(), 2);
                final List<CloudFileInfoModel> cloudFileInfoModelList = cloudFileDao.getCatalogList(
                        cloudFileInfoModel.getFileID(), sortType);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetCatalogListSuccess(cloudFileInfoModelList);
                    }
                });
            }
        });
    }

    public void newFolderForNDCatalog(Context context, String parentCatalogId, String folderName, String msisdn) {
        this.parentCatalogId = parentCatalogId;
        fullCatalogId = getFullFileId(context, parentCatalogId);
        this.msisdn = msisdn;
        // The answer arrives in baseFileCallBack, which reads the three fields set just above.
        FileApi.createCatalog(msisdn, fullCatalogId, folderName, 0, 0, null, baseFileCallBack);
    }

    /**
     * Receives every outcome; each createCatalog answer ends in exactly one of the error methods
     * or in onCreateFolderSuccess.
     */
    public interface OnDataCallback {
        void onCreateFolderErrorForExist();

        void onCreateFolderErrorForWeakNet();

        void onCreateFolderErrorForIllegalChar();

        void onCreateFolderErrorForMAX();

        void onCreateFolderErrorForNoAuthority();

        void onCreateFolderErrorForDefault();

        void onCreateFolderSuccess(List<CloudFileInfoModel> folderList, CloudFileInfoModel baseFileInfo);

        void onGetCatalogListSuccess(List<CloudFileInfoModel> folderList);
    }
}
