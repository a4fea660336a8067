/*
 * Presenter for a screen that lists family clouds, loads their album contents and copies content
 * into a chosen family cloud, either directly or as a server-side batch task. create() must run
 * before any other method, because it builds the three models that every request goes through.
 * Each request hands a FamilyCallback to a model, and the callback reports the result to mView:
 * success, failure or a code. Family cloud pages are merged in FamilyCloudCache until every page
 * has arrived. A created batch task's ID is stored in BatchOprTaskCache, and the task can then be
 * polled by ID or cancelled.
 */
package com.chinamobile.fakit.business.cloud.presenter;

import android.util.Log;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.business.cloud.model.BatchOprTaskModel;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.business.cloud.model.SelectCloudAlbumModel;
import com.chinamobile.fakit.business.cloud.view.ISelectCloudAlbumView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.IdRspInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsMCSRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

import java.util.List;

public class SelectCloudAlbumPresenter extends BasePresenter<ISelectCloudAlbumView> implements ISelectCloudAlbumPresenter{

    private SelectCloudAlbumModel selectCloudAlbumModel;
    @Override
    public void create() {
        // The fields are assigned here rather than where they are declared, so each model is null
        // until create() runs, and any earlier call fails with a NullPointerException.
        selectCloudAlbumModel = new SelectCloudAlbumModel();
        familyCloudModel = new FamilyCloudModel();
        batchOprTaskModel = new BatchOprTaskModel();
    }
    private FamilyCloudModel familyCloudModel;
    /**
     * 查询家庭云列表
     **/
    @Override
    public void queryFamilyCloud(final PageInfo pageInfo) {
        // When offline, the method returns before the loading view is shown, so the view only ever
        // sees showNotNetView.
        if (!selectCloudAlbumModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }

        mView.showLoadView();
        familyCloudModel.queryFamilyCloud(pageInfo, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.queryFamilyCloudListFail(error.errorCode);
            }

            @Override
            public void success(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                if (queryFamilyCloudRsp != null) {
                    TvLogger.d("QueryFamilyCloudRsp: " + queryFamilyCloudRsp.toString());
                    // Page 1 replaces whatever is cached. A later page appends its clouds to the
                    // cached list and stores the merged response back, so the response finally
                    // given to the view carries every page fetched so far.
                    if (pageInfo.getPageNum() == 1) {
                        FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                    } else {
                        List<FamilyCloud> lastPageFamilyCloudList = FamilyCloudCache.getFamilyCloudList();
                        List<FamilyCloud> familyCloudList = queryFamilyCloudRsp.getFamilyCloudList();
                        lastPageFamilyCloudList.addAll(familyCloudList);
                        queryFamilyCloudRsp.setFamilyCloudList(lastPageFamilyCloudList);
                        FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                    }
                    // For example, with page size 20 and a total of 35, page 2 gives 40 ≥ 35 and
                    // the merged result is reported. With a total of 50, page 3 is requested next.
                    // Each recursive call checks the network again and calls showLoadView again,
                    // and a total of 0 stops after the first page.
                    if (pageInfo.getPageSize() * pageInfo.getPageNum() >= queryFamilyCloudRsp.getTotalCount()) {
                        mView.queryFamilyCloudListSuccess(queryFamilyCloudRsp);
                    } else {
                        queryFamilyCloud(new PageInfo(pageInfo.getPageSize(), pageInfo.getPageNum() + 1));
                    }
                } else {
                    // A null response is reported with an empty error code, unlike the transport
                    // failure above, which passes error.errorCode.
                    mView.queryFamilyCloudListFail("");
                }
            }
        });
    }

    /**
     * 查询家庭相册内容列表
     **/
    @Override
    public void queryCloudPhoto(String catalogID, final int position) {
        // This query shows no loading view. The position is passed back unchanged on every path so
        // the view can match the result to the item that asked for it.
        if (!selectCloudAlbumModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }

        selectCloudAlbumModel.queryCloudPhoto(catalogID, new FamilyCallback<QueryCloudPhotoRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.queryAlbumFailed(position);
            }

            @Override
            public void success(QueryCloudPhotoRsp queryCloudPhotoRsp) {
                if (queryCloudPhotoRsp != null) {
                    TvLogger.d("QueryCloudPhotoRsp: " + queryCloudPhotoRsp.toString());
                    mView.queryAlbumSuccess(queryCloudPhotoRsp, position);
                } else {
                    mView.queryAlbumFailed(position);
                }
            }
        });
    }

    /**
     * 复制相册内容到家庭云相册
     **/
    @Override
    public void copyContentsMCS(String srcCloudId, String destCloudId, String[] contentIDs) {
        if (!selectCloudAlbumModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }

        mView.showLoadView();
        selectCloudAlbumModel.copyContentsMCS(srcCloudId, destCloudId, contentIDs, new FamilyCallback<CopyContentsMCSRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                // The loading view is hidden on both the failure path and the success path, before
                // the outcome is reported.
                mView.hideLoadingView();
                mView.copyContentsMCSFailed(error.errorCode);
            }

            @Override
            public void success(CopyContentsMCSRsp copyContentsMCSRsp) {
                mView.hideLoadingView();
                if (copyContentsMCSRsp != null) {
                    TvLogger.d("CopyContentsMCSRsp: " + copyContentsMCSRsp.toString());
                    // The per-item results are reduced to one code. 200000400 means every item
                    // succeeded and 200000401 means some failed, and the view treats both as
                    // started.
                    String resultCode = copyResult(copyContentsMCSRsp);
                    if (resultCode.equals("200000400") || resultCode.equals("200000401")) { //复制发起成功
                        mView.copyContentsMCSSuccess(resultCode);
                    } else {
                        mView.copyContentsMCSFailed(resultCode);
                    }
                } else {
                    // A null response falls back to the same code that copyResult returns when it
                    // has nothing to evaluate.
                    mView.copyContentsMCSFailed("1809099999");
                }
            }
        });
    }

    /**
     * 解析复制返回结果
     **/
    private String copyResult(CopyContentsMCSRsp copyContentsMCSRsp) {
        // The response is checked here because the counting below would otherwise report failure
        // only when both lists are null.
        if (copyContentsMCSRsp.getContentList() == null && copyContentsMCSRsp.getCatalogList() == null) {
            return "1809099999";
        }
        int totalCount = 0, errorCount = 0;
        // errorCode keeps the last non-null reason seen, and content entries are scanned after
        // catalog entries, so a failing content item's reason wins.
        String errorCode = "1809099999";
        if (copyContentsMCSRsp.getCatalogList() != null) {
            for (IdRspInfo catalogIdRspInfo : copyContentsMCSRsp.getCatalogList()) {
                if (catalogIdRspInfo.getReason() != null) {
                    errorCode = catalogIdRspInfo.getReason();
                    errorCount++;
                }
            }
            totalCount = totalCount + copyContentsMCSRsp.getCatalogList().size();
        }
        if (copyContentsMCSRsp.getContentList() != null) {
            for (IdRspInfo contentIdRspInfo : copyContentsMCSRsp.getContentList()) {
                if (contentIdRspInfo.getReason() != null) {
                    errorCode = contentIdRspInfo.getReason();
                    errorCount++;
                }
            }
            totalCount = totalCount + copyContentsMCSRsp.getContentList().size();
        }
        // Example: 3 catalogs with 1 reason and 2 contents with none give a total of 5 and 1
        // error, so 200000401 is returned. If all 5 fail, the last reason is returned. Lists that
        // are present but empty give 0 == 0, which returns the fallback code because this branch
        // is tested before errorCount == 0.
        if (errorCount == totalCount) {
            return errorCode;
        } else if (errorCount == 0) {
            return "200000400";
        } else {
            return "200000401";
        }
    }

    /**
     * 创建批量复制任务
     **/
    @Override
    public void createBatchOprTask(String srcContentID, String destCatalogID, String[] contentIDs) {
        // The network check goes through batchOprTaskModel here, while the other requests use
        // selectCloudAlbumModel.
        if (!batchOprTaskModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        batchOprTaskModel.createBatchOprTask(srcContentID, destCatalogID, 1000, contentIDs, new FamilyCallback<CreateBatchOprTaskRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                // Every failure path of task creation reports the same value 3, and that is also
                // the type stored in the cache on success.
                mView.createBatchOprTaskFailure(3);
            }

            @Override
            public void success(CreateBatchOprTaskRsp createBatchOprTaskRsp) {
                if (createBatchOprTaskRsp != null) {
                    Log.d("createBatchOprTask", createBatchOprTaskRsp.toString());
                    // A response with a null or empty task ID counts as a failure, because later
                    // queries and cancellation need the ID.
                    if (!StringUtil.isEmpty(createBatchOprTaskRsp.getTaskID())) {
                        // The task ID and type are written to the cache before the view is
                        // notified, so the view's success handler can already read them.
                        BatchOprTaskCache.getInstance(mContext).setCurTaskID(createBatchOprTaskRsp.getTaskID());
                        BatchOprTaskCache.getInstance(mContext).setType(3);
                        mView.createBatchOprTaskSuccess(createBatchOprTaskRsp.getTaskID());
                    } else {
                        mView.createBatchOprTaskFailure(3);
                    }
                } else {
                    mView.createBatchOprTaskFailure(3);
                }
            }

        });
    }

    private BatchOprTaskModel batchOprTaskModel;

    /**
     * Unlike the methods above, this method and cancelBatchOprTask make no network check and show
     * no loading view, so they suit repeated polling.
     */
    @Override
    public void queryBatchOprTaskDetail(final String taskID) {
        batchOprTaskModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.queryBatchOprTaskDetailFailure(taskID, error.errorCode);
            }

            @Override
            public void success(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
                if (queryBatchOprTaskDetailRsp != null) {
                    if (queryBatchOprTaskDetailRsp.getBatchOprTask() != null) {
                        BatchOprTask batchOprTask = queryBatchOprTaskDetailRsp.getBatchOprTask();
                        // A task with status 2 and a task result code that is null or 3 is
                        // reported as a failure, with the task's result code turned into text.
                        // Every other status, including unfinished ones, goes to the success
                        // callback with the full task, and the view decides what to do next.
                        if ((batchOprTask.getTaskStatus()) == 2 && (batchOprTask.getTaskResultCode() == null || batchOprTask.getTaskResultCode() == 3)) {
                            mView.queryBatchOprTaskDetailFailure(taskID, batchOprTask.getResultCode() + "");
                        } else {
                            mView.queryBatchOprTaskDetailSuccess(queryBatchOprTaskDetailRsp.getBatchOprTask());
                        }
                    } else {
                        // A response without a task object is a failure that carries the
                        // response's own result code, and a null response below uses "0".
                        mView.queryBatchOprTaskDetailFailure(taskID, queryBatchOprTaskDetailRsp.getResultCode());
                    }
                } else {
                    mView.queryBatchOprTaskDetailFailure(taskID, "0");
                }
            }
        });
    }

    @Override
    public void cancelBatchOprTask(final String taskID) {
        // Any non-null response counts as a successful cancel, and every outcome passes "0" to the
        // view, so the view cannot tell failure causes apart.
        batchOprTaskModel.cancelBatchOprTask(taskID, new FamilyCallback<CancelBatchOprTaskRsp>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                mView.cancelBatchOprTaskFailure("0");
            }

            @Override
            public void success(CancelBatchOprTaskRsp cancelBatchOprTaskRsp) {
                if (cancelBatchOprTaskRsp != null) {
                    mView.cancelBatchOprTaskSuccess("0");
                } else {
                    mView.cancelBatchOprTaskFailure("0");
                }
            }
        });
    }
}
