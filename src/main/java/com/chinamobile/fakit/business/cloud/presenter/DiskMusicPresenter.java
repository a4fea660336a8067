/*
 * Drives a music listing screen. getDiskMusicData loads a page of content and hands the whole
 * IndividualContentRsp to the IDiskMusicView in mView. copyContentsMCS copies items and grades
 * each outcome with copyResult, and the batch-task methods create, poll and cancel a server-side
 * batch operation. Only copyContentsMCS and createBatchOprTask check connectivity before calling
 * their model. A created task's ID and a type are stored in BatchOprTaskCache. create() must run
 * first, since every method dereferences the models it builds.
 */
package com.chinamobile.fakit.business.cloud.presenter;

import android.util.Log;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.business.cloud.model.BatchOprTaskModel;
import com.chinamobile.fakit.business.cloud.model.DiskMusicModel;
import com.chinamobile.fakit.business.cloud.view.IDiskMusicView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.IndividualContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;

public class DiskMusicPresenter extends BasePresenter<IDiskMusicView> implements IDiskMusicPrenter {

    /**
     * Built in create(); serves getDiskMusicData and copyContentsMCS, and the connectivity check
     * of copyContentsMCS.
     */
    private DiskMusicModel mDiskMusicModel;
    /**
     * Built in create(); serves createBatchOprTask, queryBatchOprTaskDetail and
     * cancelBatchOprTask.
     */
    private BatchOprTaskModel batchOprTaskModel;

    @Override
    public void create() {
        mDiskMusicModel = new DiskMusicModel();
        batchOprTaskModel = new BatchOprTaskModel();
    }

    /**
     * Makes no connectivity check, and the loading view shows only when showLoad is true. A null
     * response reports an empty error code, and a transport failure reports the error's own code.
     */
    @Override
    public void getDiskMusicData(Integer pageNumber, Integer pageSize, String fileType, String orderBy, boolean showLoad) {
        if(showLoad)
            mView.showLoadView();
        mDiskMusicModel.getDiskMusicData(pageNumber, pageSize, fileType, orderBy, new FamilyCallback<IndividualContentRsp>() {
            @Override
            public void failure(McloudError maccountError, Throwable throwable) {
                mView.hideLoadingView();
                mView.loadDataFail(maccountError.errorCode);
            }

            @Override
            public void success(IndividualContentRsp individualContentRsp) {
                mView.hideLoadingView();
                if (individualContentRsp != null) {
                    mView.loadDataSuccess(individualContentRsp);
                } else {
                    mView.loadDataFail("");
                }
            }
        });
    }


    /**
     * Once online, always shows the loading view. Only "200000400" and "200000401" from copyResult
     * count as success, and a null response reports "1809099999".
     */
    @Override
    public void copyContentsMCS(String fromCatalogID, String toCatalogID, String[] ids) {
        if (!mDiskMusicModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        mView.showLoadView();
        mDiskMusicModel.copyContentsMCS(fromCatalogID, toCatalogID, ids, new FamilyCallback<CopyContentsMCSRsp>() {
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
     * Same grading as for disk files, checking catalogs and then contents. Example: 3 catalogs
     * that all carry a reason and no content list give 3 failures of 3, so the last catalog's
     * reason is returned. Both lists empty still gives "1809099999".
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

    @Override
    public void createBatchOprTask(String srcAlbumID, String dstAlbumID, String[] uniqueIDs) {
        if (!batchOprTaskModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        // Passes the fixed type argument 1001 to the model. The cache still records type 4, and
        // every failure reports 4.
        batchOprTaskModel.createBatchOprTask(srcAlbumID, dstAlbumID, 1001, uniqueIDs, new FamilyCallback<CreateBatchOprTaskRsp>() {
            @Override
            public void failure(McloudError maccountError, Throwable throwable) {
                mView.createBatchOprTaskFailure(4);
            }

            @Override
            public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                if (createBatchOprTaskRsp != null) {
                    Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                    if (!StringUtil.isEmpty(createBatchOprTaskRsp.getTaskID())) {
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
     * Calls the model at once with no connectivity check. Status 2 with a null or 3 task result
     * code goes to the failure callback with the task's result code as a string; otherwise the
     * task goes to the success callback.
     */
    @Override
    public void queryBatchOprTaskDetail(String taskID){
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
     * Makes no connectivity check. A non-null response counts as success, and "0" is passed in
     * every case.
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
