/*
 * Turns a selection of family cloud files and folders into a batch task on the server, then tracks
 * that task. createBatchOprTask checks the network, picks a source catalog from the bundle and
 * root catalog type, builds one path per file and per folder, and asks BatchOprTaskModel to create
 * the task. A returned task ID is stored in BatchOprTaskCache before the view is told.
 * queryBatchOprTaskDetail and cancelBatchOprTask later take that ID, and each maps the server
 * answer onto a single view callback.
 */
package com.chinamobile.mcloud.client.ui.store.copycontent;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;

import java.util.ArrayList;
import java.util.List;

public class BatchOprTaskPresenter implements BatchOprTaskContract.presenter {
    private BatchOprTaskContract.view mView;
    private Context context;
    private BatchOprTaskModel model;

    private final static String ALBUM_ROOT_CATALOG_ID = "00019700101000000071/00019700101000000085";
    /**
     * Refreshed from FamilyCloudCache at the start of each create call and read only while the
     * catalog is chosen.
     */
    private String musicRootCatalogPath;

    public BatchOprTaskPresenter(Context context, BatchOprTaskContract.view view) {
        this.mView = view;
        this.context = context;
        model = new BatchOprTaskModel(context);
    }

    /**
     * Every outcome reports "0" to the view: a non-null response counts as success, while a null
     * response or a transport failure counts as failure.
     */
    public void cancelBatchOprTask(final String  taskID) {
        model.cancelBatchOprTask(taskID, new FamilyCallback<CancelBatchOprTaskRsp>() {
            @Override
            public void success(CancelBatchOprTaskRsp cancelBatchOprTaskRsp) {
                if (cancelBatchOprTaskRsp != null){
                    mView.cancelBatchOprTaskSuccess("0");
                }else {
                    mView.cancelBatchOprTaskFailure("0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                mView.cancelBatchOprTaskFailure("0");
            }
        });
    }

    /**
     * Delegates with no folders and rootCatalogType 0, so the album path rules apply.
     */
    public void createBatchOprTask(Bundle args, List<ContentInfo> contentInfoList, final String destPath, final CloudFileInfoModel selectModel) {
        createBatchOprTask(args, contentInfoList, null, 0, destPath, selectModel);
    }

    public void queryBatchOprTaskDetail(final String taskID){

        model.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
                if (queryBatchOprTaskDetailRsp != null){
                    if (queryBatchOprTaskDetailRsp.getBatchOprTask() != null){
                        BatchOprTask task = queryBatchOprTaskDetailRsp.getBatchOprTask();
                        // A task with status 2 whose result code is null or 3 goes to the failure
                        // callback with the task's result code; any other status or result code
                        // goes to success.
                        if (task.getTaskStatus() == 2
                                && (task.getTaskResultCode()  == null ||
                                task.getTaskResultCode().intValue() == 3)){ //任务结束并且都是失败
                            mView.queryBatchOprTaskDetailFailure(taskID, task.getResultCode() + "");
                        }else{
                            mView.queryBatchOprTaskDetailSuccess(queryBatchOprTaskDetailRsp.getBatchOprTask());
                        }
                    }else {
                        // A response without a task reports the response's own result code.
                        mView.queryBatchOprTaskDetailFailure(taskID, queryBatchOprTaskDetailRsp.getResultCode());
                    }
                }else {
                    mView.queryBatchOprTaskDetailFailure(taskID, "0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable e) {
                // Falls back to "0" when no error object is given.
                mView.queryBatchOprTaskDetailFailure(taskID, error != null ? error.errorCode : "0");
            }
        });
    }

    public void createBatchOprTask(Bundle args, List<ContentInfo> contentInfoList, final List<CloudContent> cloudContentList,
                               int rootCatalogType, final String destPath, final CloudFileInfoModel selectModel) {
        // When offline, only a toast is shown and the view receives no callback.
        if (!model.isNetWorkConnected(context)) {
            ToastUtil.showInfo(context, R.string.nick_modify_network_error, Toast.LENGTH_LONG);
            return;
        }

        final List<String> content = new ArrayList<>();

        musicRootCatalogPath = FamilyCloudCache.getCloudMusicPath();

        // A searchPath in args wins. Otherwise type 0 uses the album root, type 2 uses
        // dynamicMusicPath from args or else the cached music path, and any other type uses
        // dynamicMusicPath from args or else the stored family file catalog ID, which is empty
        // text if nothing is stored. With null args, the args lookups are skipped.
        String catalog = (args == null || args.getString("searchPath") == null ?( rootCatalogType == 0 ?  ALBUM_ROOT_CATALOG_ID : (rootCatalogType == 2 ? (args == null ? musicRootCatalogPath : args.getString("dynamicMusicPath", musicRootCatalogPath)) : (args == null ? SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "") : args.getString("dynamicMusicPath", SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", ""))))): args.getString("searchPath"));
        if (contentInfoList != null && contentInfoList.size() != 0) {
            for (int i = 0; i < contentInfoList.size(); i++) {
                ContentInfo contentInfo = contentInfoList.get(i);
                // Album items are nested under their parent catalog unless the catalog already
                // ends with that parent ID, which is a plain string suffix test. Example: catalog
                // "a/b", parent "b" and content "x" give "a/b/x", while parent "c" gives
                // "a/b/c/x".
                if (rootCatalogType == 0) {
                    TvLogger.i("parentCatalogID", contentInfo.getParentCatalogId());
                    if (catalog.endsWith(contentInfo.getParentCatalogId())) {
                        content.add(catalog + "/" + contentInfo.getContentID());

                    } else {
                        content.add(catalog + "/" + contentInfo.getParentCatalogId() + "/" + contentInfo.getContentID());
                    }
                } else {
                    // Other types place each file directly under the catalog.
                    content.add(catalog + "/" + contentInfo.getContentID());
                }
            }
        }
        final List<String> catalogLst = new ArrayList<>();
        if (cloudContentList != null && cloudContentList.size() != 0) {
            for (CloudContent cloudContent : cloudContentList) {
                // Folders always sit directly under the catalog, whatever the type.
                String path = catalog + "/" + cloudContent.getContentID();
                catalogLst.add(path);
            }
        }
        model.createBatchOprTask(args, catalogLst, content, destPath,
                rootCatalogType, new FamilyCallback<CreateBatchOprTaskRsp>() {
                    @Override
                    public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                        if (createBatchOprTaskRsp != null) {
                            LogUtil.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                            // Only a non-empty task ID counts as created; it becomes the current
                            // task in BatchOprTaskCache with type 2, and then the view receives
                            // that ID.
                            if (!StringUtil.isEmpty(createBatchOprTaskRsp.getTaskID())) {
                                BatchOprTaskCache.getInstance(context).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                                BatchOprTaskCache.getInstance(context).setType(2);
                                mView.createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                            } else {
                                // A response without a task ID reports its result code, with task
                                // type 2.
                                mView.createBatchOprTaskFailure(2, createBatchOprTaskRsp.getResultCode());
                            }
                        } else {
                            mView.createBatchOprTaskFailure(2, "");
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable e) {
                        // A missing error object reports an empty code.
                        String errorCode = "";
                        if (error != null) {
                            errorCode = error.errorCode;
                        }
                        mView.createBatchOprTaskFailure(2,errorCode);
                    }
                });
    }
}
