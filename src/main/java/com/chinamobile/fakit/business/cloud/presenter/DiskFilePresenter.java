/*
 * Drives a disk-browsing screen. Each public method asks a model to make an asynchronous request
 * and turns the FamilyCallback result into calls on the IDiskFileView held in mView. Every method
 * checks connectivity first except cancelBatchOprTask. getDisk pages through a catalog.
 * copyContentsMCS copies items and grades the outcome for each item with copyResult. The
 * batch-task methods create, poll and cancel a server-side batch operation, and a created task's
 * ID and a type are stored in BatchOprTaskCache. create() must run first, since every method
 * dereferences the models it builds.
 */
package com.chinamobile.fakit.business.cloud.presenter;

import android.util.Log;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.business.cloud.model.BatchOprTaskModel;
import com.chinamobile.fakit.business.cloud.model.DiskFileModel;
import com.chinamobile.fakit.business.cloud.view.IDiskFileView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.MCloudContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MCloudGetDiskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;

import java.util.ArrayList;
import java.util.List;

public class DiskFilePresenter extends BasePresenter<IDiskFileView> implements IDiskFilePrenter {

    /**
     * Built in create(); serves getDisk and copyContentsMCS, including their connectivity checks.
     */
    private DiskFileModel mDiskFileModel;
    /**
     * Built in create(); serves createBatchOprTask, queryBatchOprTaskDetail and
     * cancelBatchOprTask, and the connectivity checks of the first two.
     */
    private BatchOprTaskModel batchOprTaskModel;

    @Override
    public void create() {
        mDiskFileModel = new DiskFileModel();
        batchOprTaskModel = new BatchOprTaskModel();
    }

    /**
     * When offline, shows the no-network view and returns without making a request. The loading
     * view appears only when showLoading is true, but hideLoadingView is called on every response
     * either way.
     */
    @Override
    public void getDisk(String catalogID, String orderBy, int sortType, String catalogName,
                        int pageNumber, int pageSize,boolean showLoading) {
        Log.e("getDisk",catalogName+":"+pageNumber+":"+pageSize);
        if (!mDiskFileModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        if(showLoading)
            mView.showLoadView(1);
        mDiskFileModel.getDisk(catalogID, orderBy, sortType, catalogName, pageNumber, pageSize,
                new FamilyCallback<MCloudGetDiskRsp>() {
            @Override
            public void failure(McloudError maccountError, Throwable throwable) {
                mView.hideLoadingView();
                mView.getDiskFailed("加载失败");
            }

            @Override
            public void success(MCloudGetDiskRsp mCloudGetDiskRsp) {
                mView.hideLoadingView();
                if (mCloudGetDiskRsp != null) {
                    // A non-null response whose result is null only hides the loading view.
                    // getDiskFailed is reached only when the whole response is null or the request
                    // fails.
                    if (mCloudGetDiskRsp.getGetDiskResult() != null) {
                        // The node count is parsed with Integer.valueOf from the result and passed
                        // unchanged to getDiskSuccess.
                        int nodeCount = Integer.valueOf(mCloudGetDiskRsp.getGetDiskResult().getNodeCount());
                        int catalogCount = 0;
                        if (mCloudGetDiskRsp.getGetDiskResult().getCatalogList() != null
                                && mCloudGetDiskRsp.getGetDiskResult().getCatalogList().size() > 0) {
                            catalogCount = mCloudGetDiskRsp.getGetDiskResult().getCatalogList().size();
                        }
                        int contentCount = 0;
                        if (mCloudGetDiskRsp.getGetDiskResult().getContentList() != null
                                && mCloudGetDiskRsp.getGetDiskResult().getContentList().size() > 0) {
                            contentCount = mCloudGetDiskRsp.getGetDiskResult().getContentList().size();
                        }
                        int isLast = 0;
                        // isLast is 1 when this page holds fewer than the fixed 50 items. For
                        // example, 30 catalogs plus 15 contents gives 45, so isLast is 1, while
                        // exactly 50 gives 0. pageSize does not enter this test.
                        if (catalogCount + contentCount < 50) {
                            isLast = 1;
                        }

                        // A null or empty catalog list becomes an empty list here. The content
                        // list below is passed exactly as returned, so it may reach the view as
                        // null.
                        List catalogInfoList = new ArrayList<>();
                        List<MCloudContentInfo> contentInfoList = new ArrayList<MCloudContentInfo>();
                        if (mCloudGetDiskRsp.getGetDiskResult().getCatalogList() != null
                                && mCloudGetDiskRsp.getGetDiskResult().getCatalogList().size() > 0) {
                            catalogInfoList = mCloudGetDiskRsp.getGetDiskResult().getCatalogList();
                        }
                        contentInfoList = mCloudGetDiskRsp.getGetDiskResult().getContentList();
                        String parentCategoryID = mCloudGetDiskRsp.getGetDiskResult().getParentCatalogID();

                        mView.getDiskSuccess(catalogInfoList, contentInfoList , parentCategoryID ,isLast , nodeCount);
                    }
                } else {
                    mView.getDiskFailed("加载失败");
                }
            }
        });
    }

    /**
     * Once online, always shows loading view 2. A transport failure passes the error's own code
     * and a null response passes "1809099999". Otherwise copyResult decides, and only "200000400"
     * and "200000401" count as success.
     */
    @Override
    public void copyContentsMCS(String fromCatalogID, String toCatalogID, String[] ids) {
        if (!mDiskFileModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mView.showLoadView(2);
        mDiskFileModel.copyContentsMCS(fromCatalogID, toCatalogID, ids, new FamilyCallback<CopyContentsMCSRsp>() {
            @Override
            public void failure(McloudError maccountError, Throwable throwable) {
                mView.hideLoadingView();
                mView.copyContentsMCSFailed(maccountError.errorCode);
            }

            @Override
            public void success(CopyContentsMCSRsp copyContentsMCSRsp) {
                mView.hideLoadingView();
                if(copyContentsMCSRsp != null){
                    String resultCode = copyResult(copyContentsMCSRsp);
                    if(!resultCode.equals("200000400") && !resultCode.equals("200000401")) {
                        mView.copyContentsMCSFailed(resultCode);
                    }else{
                        mView.copyContentsMCSSuccess(resultCode);
                    }
                }else{
                    mView.copyContentsMCSFailed("1809099999");
                }
            }
        });
    }

    /**
     * Counts as failed each item whose reason is non-null, scanning the catalog list and then the
     * content list. If every item failed, it returns the last reason seen, so a failing content
     * item wins over catalogs. If none failed it returns "200000400", and a mix returns
     * "200000401". Example: 2 catalogs and 3 contents with one reason set gives 1 failure of 5, so
     * "200000401". Both lists null, or present but empty, yield the default "1809099999".
     */
    private String copyResult(CopyContentsMCSRsp rsp){
        String copyResult = "1809099999";
        int failCount = 0;
        int totalCount = 0;
        if(rsp.getContentList() == null && rsp.getCatalogList() == null){
            return copyResult;
        }else{
            if(rsp.getCatalogList() != null){
                for (IdRspInfo list : rsp.getCatalogList()) {
                    if(list.getReason() != null){
                        failCount++;
                        copyResult = list.getReason();
                    }
                }
                totalCount+=rsp.getCatalogList().size();
            }
            if(rsp.getContentList() != null){
                for (IdRspInfo list : rsp.getContentList()) {
                    if(list.getReason() != null){
                        failCount++;
                        copyResult = list.getReason();
                    }
                }
                totalCount+=rsp.getContentList().size();
            }
        }
        if(failCount == totalCount){
            return copyResult;
        }else if(failCount == 0){
            return "200000400";
        }else{
            return "200000401";
        }
    }

    /**
     * Passes the fixed type argument 1002 to the model. A transport failure, a null response or an
     * empty task ID each report 4 to the view.
     */
    @Override
    public void createBatchOprTask(String srcAlbumID, String dstAlbumID, String[] uniqueIDs) {
        if (!batchOprTaskModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        batchOprTaskModel.createBatchOprTask(srcAlbumID, dstAlbumID, 1002, uniqueIDs, new FamilyCallback<CreateBatchOprTaskRsp>() {
            @Override
            public void failure(McloudError maccountError, Throwable throwable) {
                mView.createBatchOprTaskFailure(4);
            }

            @Override
            public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                if (createBatchOprTaskRsp != null) {
                    Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                    if (!StringUtil.isEmpty(createBatchOprTaskRsp.getTaskID())) {
                        // The task ID and type 4 are written to the cache before
                        // createBatchOprTaskSuccess runs, so anything that callback triggers
                        // already sees them in the cache.
                        BatchOprTaskCache.getInstance(mContext).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                        BatchOprTaskCache.getInstance(mContext).setType(4);
                        mView.createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                    } else {
                        mView.createBatchOprTaskFailure(4);
                    }
                } else {
                    mView.createBatchOprTaskFailure(4);
                }
            }
        });
    }

    /**
     * Reports the task as a success unless its status is 2 and its task result code is null or 3.
     * In that case the task's result code, turned into a string, goes to the failure callback. A
     * response without a task passes the response's result code, and a null response passes "0".
     */
    @Override
    public void queryBatchOprTaskDetail(String taskID){
        if (!batchOprTaskModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        batchOprTaskModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void failure(McloudError maccountError, Throwable throwable) {
                mView.queryBatchOprTaskDetailFailure(taskID, maccountError.errorCode);
            }

            @Override
            public void success(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
                if(queryBatchOprTaskDetailRsp != null) {
                    if(queryBatchOprTaskDetailRsp.getBatchOprTask() != null){
                        BatchOprTask task = queryBatchOprTaskDetailRsp.getBatchOprTask();
                        if(task.getTaskStatus() == 2 && (task.getTaskResultCode() == null || task.getTaskResultCode().intValue() == 3)){
                            mView.queryBatchOprTaskDetailFailure(taskID, task.getResultCode()+"");
                            return;
                        }
                        mView.queryBatchOprTaskDetailSuccess(queryBatchOprTaskDetailRsp.getBatchOprTask());
                    }else{
                        mView.queryBatchOprTaskDetailFailure(taskID, queryBatchOprTaskDetailRsp.getResultCode());
                    }
                }else{
                    mView.queryBatchOprTaskDetailFailure(taskID, "0");
                }
            }
        });
    };

    /**
     * Makes no connectivity check. Success needs only a non-null response, and both outcomes pass
     * "0" to the view.
     */
    @Override
    public void cancelBatchOprTask(String taskID){
        batchOprTaskModel.cancelBatchOprTask(taskID, new FamilyCallback<CancelBatchOprTaskRsp>() {
            @Override
            public void failure(McloudError maccountError, Throwable throwable) {
                mView.cancelBatchOprTaskFailure("0");
            }

            @Override
            public void success(CancelBatchOprTaskRsp cancelBatchOprTaskRsp) {
                if(cancelBatchOprTaskRsp != null){
                    mView.cancelBatchOprTaskSuccess("0");
                }else{
                    mView.cancelBatchOprTaskFailure("0");
                }
            }
        });
    };


}
