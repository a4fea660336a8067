/*
 * Presenter behind the add-to-other-album screen: each public method issues one asynchronous
 * request through the album model, the family-cloud model or the album API, then turns the
 * callback into calls on the view. The two model fields are set in create(), so create() must run
 * before any other method except pushMessage. Batch-task creation writes the new task ID to
 * BatchOprTaskCache, and family-cloud paging reads and rewrites FamilyCloudCache. pushMessage also
 * reads FamilyCloudCache, so a current family cloud must already be cached before it runs.
 */
package com.chinamobile.fakit.business.album.presenter;

import android.content.Intent;
import android.util.Log;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.model.AddToOtherAlbumModel;
import com.chinamobile.fakit.business.album.view.CreateFanilyCloudLimitDialog;
import com.chinamobile.fakit.business.album.view.IAddToOtherAlbumView;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.PushMessageReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentToPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.PushMessageRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加到其他相册presenter
 */
public class AddToOtherAlbumPresenter extends BasePresenter<IAddToOtherAlbumView> implements IAddToOtherAlbumPresenter {

    /**
     * Created in create(); every method but pushMessage dereferences it, at least for the network
     * check.
     */
    private AddToOtherAlbumModel mModel;
    /**
     * Used only by queryFamilyCloud for the paged family cloud listing.
     */
    private FamilyCloudModel familyCloudModel;

    @Override
    public void addOtherAlbum(List<String> useContentList, String toCatalogID, AlbumInfo albumInfo) {
        // With no connection the view shows its offline state, and no loading view or request is
        // started.
        if(!mModel.isNetWorkConnected(mContext)){
            mView.showNotNetView();
        }else {
            mView.showLoadView();
            mModel.addToOtherAlbum(useContentList, toCatalogID, new FamilyCallback<CopyContentToPhotoDirRsp>() {
                @Override
                public void success(CopyContentToPhotoDirRsp copyContentToPhotoDirRsp) {
                    mView.hideLoadingView();
                    // A null response hides the loader but reports neither success nor failure to
                    // the view.
                    if (copyContentToPhotoDirRsp != null) {
                        TvLogger.d("CopyContentToPhotoDirRsp : \n" + copyContentToPhotoDirRsp.toString());
                        mView.addOtherAlbumSuccess(copyContentToPhotoDirRsp);
                    }
                }

                @Override
                public void failure(McloudError e, Throwable throwable) {
                    // Failures only dismiss the loader; no error reaches the view.
                    mView.hideLoadingView();
                }

            });
        }

    }

    @Override
    public void cancelBatchOprTask(final String taskid) {

        // No network check is made here, and the task ID is not passed back: both outcomes report
        // the fixed string "0".
        mModel.cancelBatchOprTask(taskid, new FamilyCallback<CancelBatchOprTaskRsp>() {
            @Override
            public void success(CancelBatchOprTaskRsp cancelBatchOprTaskRsp) {
                if(cancelBatchOprTaskRsp != null){
                    mView.cancelBatchOprTaskSuccess("0");
                }else{
                    mView.cancelBatchOprTaskFailure("0");
                }
            }

            @Override
            public void failure(McloudError e, Throwable throwable) {
                mView.cancelBatchOprTaskFailure("0");
            }
        });
    }

    @Override
    public void copyContents(String srcCloudID, String srcCatalogID, String destCloudID, String destCatalogID, List<String> contentIDs) {
        if(!mModel.isNetWorkConnected(mContext)){
            mView.showNotNetView();
        }else{
            mView.showLoadView();
            // The model takes a String[], so the list is copied into an array of the same size.
            mModel.copyContents(srcCloudID, srcCatalogID, destCloudID, destCatalogID, contentIDs.toArray(new String[contentIDs.size()]),
                    new FamilyCallback<CopyContentsRsp>() {
                @Override
                public void success(CopyContentsRsp copyContentsRsp) {
                    mView.hideLoadingView();
                    if (copyContentsRsp != null) {
                        TvLogger.d("CopyContentsRsp: \n" + copyContentsRsp.toString());
                        mView.onCopyToOtherAlbumSuccess(copyContentsRsp);
                    }else{
                        mView.onCopyToOtherAlbumFailed(mContext.getResources().getString(R.string.fasdk_add_failure),true);
                    }
                }

                @Override
                public void failure(McloudError e, Throwable throwable) {
                    // When the error code equals this constant, a dialog activity about
                    // insufficient family space is started and the view gets the space-limit
                    // message with flag false. Every other error, like a null success response,
                    // gives the generic add-failure message with flag true.
                    if("1809010017".equals(e.errorCode)){
                        Intent intent = new Intent(mContext,CreateFanilyCloudLimitDialog.class);
                        intent.putExtra("title","该家庭空间不足");
                        intent.putExtra("content1","家庭成员上传内容将占用家庭创建者空间,目前该家庭空间不足,无法上传内容了,家庭创建者可进入“个人中心”页面开通会员扩容哦");
                        mContext.startActivity(intent);
                        mView.onCopyToOtherAlbumFailed(mContext.getResources().getString(R.string.fasdk_add_failure_by_space_limit),false);
                    }else{
                        mView.onCopyToOtherAlbumFailed(mContext.getResources().getString(R.string.fasdk_add_failure),true);
                    }
                }

            });

        }
    }




    @Override
    public void create() {
        // Both models are built here; calling other methods before this would dereference null
        // fields.
        mModel = new AddToOtherAlbumModel();
        familyCloudModel = new FamilyCloudModel();
    }

    @Override
    public void createBatchOprTask(String srcCloudID, String srcCatalogID, String destCloudID, String destCatalogID, List<String> contentIDs) {
        if(!mModel.isNetWorkConnected(mContext)){
            mView.showNotNetView();
        }else{
            // Passes type 1 as the first argument, the same value stored in BatchOprTaskCache on
            // success and reported to the view on failure.
            mModel.createBatchOprTask(1,srcCloudID,srcCatalogID,destCloudID,destCatalogID,contentIDs.toArray(new String[contentIDs.size()]),new FamilyCallback<CreateBatchOprTaskRsp>(){

                @Override
                public void success(CreateBatchOprTaskRsp data) {
                    if (data != null) {
                        Log.d("createBatchOprTask",data.toString());
                        // Only a non-empty task ID counts as success. The cache gets the task ID
                        // and type before the view is told, so the cache already holds the new
                        // task when createBatchOprTaskSuccess runs.
                        if(!StringUtil.isEmpty(data.getTaskID())){
                            BatchOprTaskCache.getInstance(mContext).setCurTaskID(data.getTaskID());
                            BatchOprTaskCache.getInstance(mContext).setType(1);
                            mView.createBatchOprTaskSuccess(data.getTaskID());
                        }else{
                            mView.createBatchOprTaskFailure(1);
                        }
                    } else {
                        mView.createBatchOprTaskFailure(1);
                    }
                }

                @Override
                public void failure(McloudError mcloudError,Throwable e) {
                    mView.createBatchOprTaskFailure(1);
                }
            });

        }
    }

    /**
     * 消息广播
     */
    public void pushMessage(String albumId, String albumName, int count, List<String> contentIds,
                             String content) {
        // Builds a broadcast request whose conditions map carries the album ID under both photoID
        // and catalogID. It also carries the cached family cloud's ID, the content IDs and, as
        // title, the nickname of the user stored in shared preferences.
        PushMessageReq pushMessageReq = new PushMessageReq();
        pushMessageReq.setClientID("");
        pushMessageReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        pushMessageReq.setMessageType("1");
        Map<String,Object> map = new HashMap<>();
        UserInfo userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
        map.put("photoID",albumId);
        map.put("catalogID",albumId);
        map.put("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
        map.put("contentIDs",contentIds);
        map.put("msgTitle",userInfo.getNickname());
        // With count 3 and albumName Trip, the body becomes 在《Trip》上传了3张照片.
        map.put("msgCnt","在《" + albumName + "》上传了" + count + "张照片");
        pushMessageReq.setConditions(map);
        Log.d("pushMessage",pushMessageReq.toString());
        // Fire-and-forget: the response body is only logged, failures are ignored, and the view is
        // never told.
        FamilyAlbumApi.pushMessage(pushMessageReq, new Callback<PushMessageRsp>() {
            @Override
            public void onResponse(Call<PushMessageRsp> call, Response<PushMessageRsp> response) {
                if(response.body() != null){
                    TvLogger.d("pushMessage : \n" + response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<PushMessageRsp> call, Throwable t) {

            }
        });

    }

    @Override
    public void queryBatchOprTaskDetail(final String taskID) {

        mModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp queryBatchOprTaskDetailRsp) {
                if (queryBatchOprTaskDetailRsp != null) {
                    if(queryBatchOprTaskDetailRsp.getBatchOprTask() != null){
                        BatchOprTask batchOprTask = queryBatchOprTaskDetailRsp.getBatchOprTask();
                        // A task with status 2 whose result code is null or 3 is reported as a
                        // failure, carrying the task's own result code as a string. Any other
                        // combination is passed on as success with the task object.
                        if (batchOprTask.getTaskStatus() == 2
                                        && (batchOprTask.getTaskResultCode() == null
                                                || batchOprTask.getTaskResultCode() == 3)) {
                            mView.queryBatchOprTaskDetailFailure(taskID, batchOprTask.getResultCode()+"");
                        } else {
                            mView.queryBatchOprTaskDetailSuccess(queryBatchOprTaskDetailRsp.getBatchOprTask());
                        }
                    }else{
                        // Without task details, the response-level result code is reported; a null
                        // response reports "0" instead.
                        mView.queryBatchOprTaskDetailFailure(taskID, queryBatchOprTaskDetailRsp.getResultCode());
                    }
                } else {
                    mView.queryBatchOprTaskDetailFailure(taskID,"0");
                }
            }

            @Override
            public void failure(McloudError e, Throwable throwable) {
                mView.queryBatchOprTaskDetailFailure(taskID, e.errorCode);
            }
        });
    }

    @Override
    public void queryCloudPhoto(final String cloudID, final int position){
        // Offline, a toast is shown and only the row at position gets its no-network state.
        // Position is carried through every callback so the view can update that single entry.
        if(!mModel.isNetWorkConnected(mContext)){
            ToastUtil.showInfo(mContext,"请检查网络设置",1);
            mView.showAlbumListNoNetView(position);
            return;
        }
        mModel.queryCloudPhoto(cloudID, 1, new FamilyCallback<QueryCloudPhotoRsp> () {
            @Override
            public void success(final QueryCloudPhotoRsp response) {
                if (response != null) {
                    TvLogger.d("QueryCloudPhotoRsp : \n" + response.toString());
                    // Up to 99 items, the first response is delivered as is. Above that, a second
                    // query with argument 2 is made, and its photo list is appended to the first
                    // response's list. If the second query fails or returns nothing, the first
                    // response is still delivered through queryAlbumSuccess.
                    if (response.getTotalCount() <= 99) {
                        mView.queryAlbumSuccess(response, position);
                    } else {
                        mModel.queryCloudPhoto(cloudID, 2, new FamilyCallback<QueryCloudPhotoRsp> () {
                            @Override
                            public void success(QueryCloudPhotoRsp rsp) {
                                List<CloudPhoto> nebulaCatalogInfoList = rsp != null ? rsp.getCloudPhotoList() : null;
                                if (nebulaCatalogInfoList != null && nebulaCatalogInfoList.size() > 0) {
                                    response.getCloudPhotoList().addAll(nebulaCatalogInfoList);
                                }
                                mView.queryAlbumSuccess(response, position);
                            }

                            @Override
                            public void failure(McloudError e, Throwable throwable) {
                                mView.queryAlbumSuccess(response, position);
                            }

                        });
                    }
                } else {
                    mView.queryAlbumFailed(position);
                }
            }

            @Override
            public void failure(McloudError e, Throwable throwable) {
                mView.queryAlbumFailed(position);
            }

        });
    }



    @Override
    public void queryFamilyCloud(final PageInfo pageInfo) {
        if(!mModel.isNetWorkConnected(mContext)){
            mView.showNotNetView();
            return;
        }
        mView.showLoadView();
        familyCloudModel.queryFamilyCloud(pageInfo, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void success(QueryFamilyCloudRsp queryFamilyCloudRsp) {
                if (queryFamilyCloudRsp != null && queryFamilyCloudRsp.getTotalCount() > 0) {
                    // Page 1 replaces the cached family cloud list. Later pages append to the
                    // cached list and write the merged list back into the response, so the view
                    // receives every page fetched so far.
                    if (pageInfo.getPageNum() == 1) {
                        FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                    } else {
                        List<FamilyCloud> familyClouds = FamilyCloudCache.getFamilyCloudList();
                        familyClouds.addAll(queryFamilyCloudRsp.getFamilyCloudList());
                        queryFamilyCloudRsp.setFamilyCloudList(familyClouds);
                        FamilyCloudCache.setFamilyCloudList(queryFamilyCloudRsp);
                    }
                    // Paging recurses until pageSize × pageNum reaches the total. With size 20 and
                    // total 45, page 1 (20) and page 2 (40) request the next page, and page 3 (60
                    // ≥ 45) delivers all 45 cached entries. Each recursive call rechecks the
                    // network and shows the loading view again.
                    if (pageInfo.getPageSize() * pageInfo.getPageNum() >= queryFamilyCloudRsp.getTotalCount()) {
                        mView.queryFamilyCloudListSuccess(queryFamilyCloudRsp);
                    } else {
                        PageInfo p = new PageInfo(pageInfo.getPageSize(), pageInfo.getPageNum() + 1);
                        queryFamilyCloud(p);
                    }
                } else {
                    // A null response or a zero total is reported as failure, on any page.
                    mView.queryFamilyCloudListFail();
                }
            }

            @Override
            public void failure(McloudError e, Throwable throwable) {
                mView.queryFamilyCloudListFail();
            }
        });
    }
}
