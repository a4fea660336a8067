/*
 * Drives an album's detail screen. It forwards view requests to AlbumDetailModel,
 * AddToOtherAlbumModel and FamilyCloudModel, and turns their database or network callbacks into
 * IAlbumDetailView calls. Loaded content goes into the shared AlbumDetailCache singleton, which
 * loadContentInfo and loadContentInfoDB refill before handing items to the view. Deletion runs as
 * a server batch task: its ID is stored in BatchOprTaskCache and can then be polled with
 * queryBatchOprTaskDetail. The per-album sort order is kept in a local table keyed by user, family
 * cloud and album. create() must run before any method that touches a model, because those fields
 * are used without null checks.
 */
package com.chinamobile.fakit.business.album.presenter;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.db.ContentInfoDao;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.OrderByTypeDao;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLoggerTime;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.album.model.AddToOtherAlbumModel;
import com.chinamobile.fakit.business.album.model.AlbumDetailModel;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.album.view.IAlbumDetailView;
import com.chinamobile.fakit.business.cloud.model.FamilyCloudModel;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.TopTitlePopupWindow;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.sys.IteratorsUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.thirdparty.okgo.db.DownloadManager;
import com.chinamobile.fakit.thirdparty.okgo.db.UploadManager;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.BatchOprTask;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.OrderByType;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.PushMessageReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.PushMessageRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumDetailPresenter extends BasePresenter<IAlbumDetailView> implements IAlbumDetailPresenter {

    /**
     * Handles content loading, download URL lookup and the connectivity checks, and supplies the
     * node count reported with each loaded page.
     */
    private AlbumDetailModel albumDetailModel;

    /**
     * Built on the first showBottomMorePopupWindow call and reused afterwards, so later calls only
     * refresh its sort order.
     */
    private TopTitlePopupWindow mPopupWindow;

    /**
     * Serves deletion batch tasks, album queries and task-detail polling.
     */
    private AddToOtherAlbumModel addToOtherAlbumModel;

    /**
     * Used only by queryFamilyCloud.
     */
    private FamilyCloudModel mFamilyCloudModel;

    /**
     * Builds fresh models on each call, so calling it again drops any state the previous models
     * held.
     */
    @Override
    public void create() {
        albumDetailModel = new AlbumDetailModel();
        addToOtherAlbumModel = new AddToOtherAlbumModel();
        mFamilyCloudModel = new FamilyCloudModel();
    }

    /**
     * Reads the count straight from the model, so it needs create() to have run.
     */
    public int getNodeCount() {
        return albumDetailModel.getNodeCount();
    }


    public int getTransferCount() {
        // With no logged-in user, 0 is returned without querying the transfer managers.
        if (null == UserInfoHelper.getUserInfo()) {
            return 0;
        }
        String userID = UserInfoHelper.getUserInfo().getUserID();
        // Only the user info is null-checked; the common account info is taken as present once a
        // user exists.
        String accountStr = UserInfoHelper.getCommonAccountInfo().getAccount();
        // Pending uploads plus pending downloads for this user and account, e.g. 2 uploads and 3
        // downloads give 5.
        return UploadManager.getInstance().getCount(userID, accountStr) + DownloadManager.getInstance().getCount(userID, accountStr);
    }

    /**
     * Two-stage load: the DB callback shows cached rows first, and the network callback then
     * refreshes the view. When offline, the view gets onNetworkError and neither callback runs.
     */
    @Override
    public void loadContentInfo(AlbumInfo albumInfo, final int flag, int offset, boolean clearSort) {
        if (!albumDetailModel.isNetWorkConnected(mContext)) {
            mView.onNetworkError();
            return;
        }
        albumDetailModel.loadContentInfo(albumInfo, flag, offset,
                /** 先加载本地数据库缓存 */
                new AlbumDetailModel.DbCallBack<Iterable<ContentInfo>>() {
                    @Override
                    public void onSuccess(Iterable<ContentInfo> allAlbumInfoList) {
                        // The cache is cleared before the DB rows are stored, so rows from an
                        // earlier load are not mixed with this album's cached rows.
                        AlbumDetailCache.getInstance().clearAlbumDetailList();
                        AlbumDetailCache.getInstance().setAlbumDetailList(allAlbumInfoList);
                        mView.onLoadAlbumFromDbSuccess(AlbumDetailCache.getInstance().getAlbumDetailItemList());
                    }

                    @Override
                    public void onFailed(String failMessage) {
                    }
                },
                new AlbumDetailModel.NetCallBack<Iterable<ContentInfo>>() {
                    @Override
                    public void onSuccess(Iterable<ContentInfo> allAlbumInfoList) {
                        // Flag 1 marks a fresh load that replaces the cache. Any other flag leaves
                        // earlier pages in the cache before this page is stored.
                        if (flag == 1) {
                            AlbumDetailCache.getInstance().clearAlbumDetailList();
                        }
                        AlbumDetailCache.getInstance().setAlbumDetailList(allAlbumInfoList);
                        // The list passed is the whole cached list, while the last argument counts
                        // only this page, using a fresh iterator over the page.
                        mView.onLoadAlbumSuccess(AlbumDetailCache.getInstance().getAlbumDetailItemList(),
                                albumDetailModel.getNodeCount(), IteratorsUtil.size(allAlbumInfoList.iterator()));
                    }

                    @Override
                    public void onFailed(String failMessage) {
                        mView.loadFail(failMessage);
                    }
                }, clearSort);
    }

    /**
     * Silent variant. When offline it returns without notifying the view, the DB callback does
     * nothing, and results go to onCheckAlbumSuccess without touching AlbumDetailCache.
     */
    @Override
    public void loadContentInfoCheck(AlbumInfo info, final int flag, int offset, boolean clearSort) {
        if (!albumDetailModel.isNetWorkConnected(mContext)) {
            return;
        }
        albumDetailModel.loadContentInfoCheck(info, flag, offset,
                new AlbumDetailModel.DbCallBack<Iterable<ContentInfo>>() {
                    @Override
                    public void onSuccess(Iterable<ContentInfo> allAlbumInfoList) {

                    }

                    @Override
                    public void onFailed(String failMessage) {
                    }
                },
                new AlbumDetailModel.NetCallBack<Iterable<ContentInfo>>() {
                    @Override
                    public void onSuccess(Iterable<ContentInfo> allAlbumInfoList) {
                        // Copied into a List because the view takes a List while the model
                        // delivers an Iterable.
                        List<ContentInfo> contentInfoList = new ArrayList<>();
                        for (ContentInfo item : allAlbumInfoList) {
                            contentInfoList.add(item);
                        }
                        mView.onCheckAlbumSuccess(contentInfoList, albumDetailModel.getNodeCount(), IteratorsUtil.size(allAlbumInfoList.iterator()));
                    }

                    @Override
                    public void onFailed(String failMessage) {
                        mView.onCheckAlbumError(failMessage);
                    }
                });
    }

    /**
     * Offline load from the local ContentInfo table only, with no network request.
     */
    @Override
    public void loadContentInfoDB(AlbumInfo info, int flag, int offset, boolean clearSort) {

        String accountNickName = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
        if (!StringUtil.isEmpty(accountNickName)) {
            // Rows are keyed by account joined to the album's photo ID, e.g. account abc and photo
            // ID 123 give the tag abc123.
            String photoTag = accountNickName + info.getPhotoID();
            LogUtilsFile.i("wxp", "loadContentInfoDB photoTag " + photoTag);
            List<ContentInfo> imageInfoList = DbManager.getInstance().getContentInfoDao().queryBuilder()
                    .where(ContentInfoDao.Properties.PhoneTag.eq(photoTag))
                    .list();
            // An empty result and a missing account both reach loadFailDB with the same message.
            if (imageInfoList != null && imageInfoList.size() > 0) {
                LogUtilsFile.i("wxp", "loadContentInfoDB imageInfoList.size: " + imageInfoList.size());
                // Only a non-empty result replaces the cache, so a failed lookup leaves the
                // previous list in place.
                AlbumDetailCache.getInstance().clearAlbumDetailList();
                AlbumDetailCache.getInstance().setAlbumDetailList(imageInfoList);

                mView.onLoadAlbumSuccessDB(imageInfoList);
            } else {
                mView.loadFailDB("on next error");
            }
        } else {
            mView.loadFailDB("on next error");
        }
    }


    /**
     * Sends a notification about new uploads to the family cloud. Both callbacks are empty, so
     * success or failure is not reported to the view.
     */
    @Override
    public void pushMessage(AlbumInfo ai, int msgCnt, List<String> contentIDList, String albumName) {
        PushMessageReq req = new PushMessageReq();
        req.setClientID("");
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setMessageType("1");
        Map map = new HashMap();
        // The sender's nickname comes from the user info stored in shared preferences under
        // fasdk_user_info, not from UserInfoHelper.
        UserInfo userInfo = (UserInfo) SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
        map.put("photoID", ai.getPhotoID());
        map.put("catalogID", ai.getPhotoID());
        map.put("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
        map.put("contentIDs", contentIDList);
        map.put("msgTitle", userInfo.getNickname());
        // The message body embeds the album name and the count, e.g. album Trip with msgCnt 3 says
        // 3 photos were uploaded to 《Trip》.
        map.put("msgCnt", "在《" + ai.getPhotoName() + "》上传了" + msgCnt + "张照片");
        req.setConditions(map);
        Log.d("pushMessage", req.toString());
        FamilyAlbumApi.pushMessage(req, new Callback<PushMessageRsp>() {
            @Override
            public void onResponse(Call<PushMessageRsp> call, Response<PushMessageRsp> response) {

            }

            @Override
            public void onFailure(Call<PushMessageRsp> call, Throwable t) {

            }
        });
    }

    /**
     * Deletion is asynchronous. This call only creates a server batch task of type 2 and hands its
     * ID to the view; the task's progress then comes from queryBatchOprTaskDetail.
     */
    @Override
    public void deletePhoto(String cloudID, ArrayList<String> oriPhotoIDList, ArrayList<String> contentIDList, ArrayList<String> modifiedTimeList, boolean backIfFail) {
        if (!albumDetailModel.isNetWorkConnected(mContext)) {
            mView.onNetworkError();
            return;
        }
        // The first entry of oriPhotoIDList is used as the source catalog, so the list must be
        // non-empty or get(0) throws.
        String catalogID = oriPhotoIDList.get(0);
        String[] contentIDs = new String[contentIDList.size()];
        // Fills the presized array, turning the IDs into the String[] the model takes.
        contentIDs = contentIDList.toArray(contentIDs);

        addToOtherAlbumModel.createBatchOprTask(2, cloudID, null, null, catalogID, contentIDs, new FamilyCallback<CreateBatchOprTaskRsp>() {
            @Override
            public void success(CreateBatchOprTaskRsp data) {
                if (null != data) {
                    Log.d("createBatchOprTask", data.toString());
                    if (!StringUtil.isEmpty(data.getTaskID())) {
                        // The task ID and type 0 are recorded in BatchOprTaskCache before the view
                        // is told, so the cache already holds the current task when the view
                        // reacts.
                        BatchOprTaskCache.getInstance(mContext).setCurTaskID(data.getTaskID());
                        BatchOprTaskCache.getInstance(mContext).setType(0);
                        mView.createBatchOprTaskSuccess(data.getTaskID());
                    } else {
                        // A blank task ID, a null response and a transport failure all report
                        // failure code 0.
                        mView.createBatchOprTaskFailure(0);
                    }
                } else {
                    mView.createBatchOprTaskFailure(0);
                }
            }

            @Override
            public void failure(McloudError error, Throwable t) {
                mView.createBatchOprTaskFailure(0);
            }
        });
    }

    /**
     * First timed stage of a download. It records the start time, logs when the platform responds,
     * and passes the URL response to the view together with the uid.
     */
    @Override
    public void getDownloadFileUrl(String uid, String contentID, CommonAccountInfo commonAccountInfo, String path, int fileType, long size, String appName) {
        if (!albumDetailModel.isNetWorkConnected(mContext)) {
            mView.onNetworkError();
            return;
        }

        /** 下载阶段打点：第一阶段：获取下载地址 */
        long startOne = System.currentTimeMillis();
        TvLoggerTime.d(contentID, "第一阶段开始下载时间：" + DateUtils.formatDate3(startOne));
        // The start time is stored in shared preferences under the content ID so it can be read
        // back after this call returns. A later download of the same content overwrites it.
        SharedPreferenceFamilyUtil.putLong(contentID, startOne);

        albumDetailModel.getDownloadFileUrl(contentID, commonAccountInfo, path, fileType, size, appName, new FamilyCallback<GetDownloadFileURLRsp>() {

            @Override
            public void success(GetDownloadFileURLRsp data) {
                // The response time is logged only on success; failures record no end time.
                long endOne = System.currentTimeMillis();
                TvLoggerTime.d(contentID, "第一阶段平台响应时间：" + DateUtils.formatDate3(endOne));
                if (null != data) {
                    mView.getDownloadFileUrlSuccess(contentID, uid, data);
                } else {
                    mView.getDownloadFileUrlFailed();
                }
            }

            @Override
            public void failure(McloudError error, Throwable t) {
                mView.getDownloadFileUrlFailed();
            }

        });
    }

    /**
     * When offline it returns without notifying the view. A null response reports an empty
     * message, while a failure passes on the server error code.
     */
    @Override
    public void queryCloudPhoto(String catalogID, int offset) {
        if (!albumDetailModel.isNetWorkConnected(mContext)) {
            return;
        }
        addToOtherAlbumModel.queryCloudPhoto(catalogID, offset, new FamilyCallback<QueryCloudPhotoRsp>() {
            @Override
            public void success(QueryCloudPhotoRsp data) {
                if (null != data) {
                    mView.queryAlbumSuccess(data);
                } else {
                    mView.queryAlbumFailed("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable t) {
                mView.queryAlbumFailed(error.errorCode);
            }
        });
    }

    /**
     * Makes no connectivity check. Only the first cloud in the response list is reported, and a
     * non-null response whose list is null or empty reaches neither view callback.
     */
    @Override
    public void queryFamilyCloud(String cloudID, PageInfo pageInfo) {
        mFamilyCloudModel.queryFamilyCloud(cloudID, pageInfo, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void success(QueryFamilyCloudRsp data) {
                if (null != data) {
                    if (null != data.getFamilyCloudList() && data.getFamilyCloudList().size() > 0) {
                        FamilyCloud familyCloud = data.getFamilyCloudList().get(0);
                        mView.queryFamilyCloudSuccess(familyCloud);
                    }
                } else {
                    mView.querFamilyCloudFail("");
                }
            }

            @Override
            public void failure(McloudError error, Throwable t) {
                mView.querFamilyCloudFail("");
            }
        });
    }

    @Override
    public void queryBatchOprTaskDetail(String taskID) {
        addToOtherAlbumModel.queryBatchOprTaskDetail(taskID, new FamilyCallback<QueryBatchOprTaskDetailRsp>() {
            @Override
            public void success(QueryBatchOprTaskDetailRsp data) {
                if (null != data) {
                    if (null != data.getBatchOprTask()) {
                        BatchOprTask batchOprTask = data.getBatchOprTask();
                        // Status 2 is reported as a failure, carrying the task's resultCode, when
                        // the task result code is missing or equals 3. For example, status 2 with
                        // taskResultCode 1 goes to success, as does any status other than 2.
                        if (batchOprTask.getTaskStatus() == 2 && (batchOprTask.getTaskResultCode()==null||batchOprTask.getTaskResultCode() == 3)) {
                            mView.queryBatchOprTaskDetailFailure(taskID, batchOprTask.getResultCode() + "");
                        } else {
                            mView.queryBatchOprTaskDetailSuccess(data.getBatchOprTask());
                        }
                    } else {
                        // Without a task object, the response-level result code is passed on; a
                        // null response uses "0".
                        mView.queryBatchOprTaskDetailFailure(taskID,data.getResultCode());
                    }
                } else {
                    mView.queryBatchOprTaskDetailFailure(taskID, "0");
                }
            }

            @Override
            public void failure(McloudError error, Throwable t) {
                mView.queryBatchOprTaskDetailFailure(taskID, error.errorCode);
            }
        });
    }

    /**
     * Shows the popup above the anchor view, near the right edge of the screen; without a context
     * it does nothing.
     */
    public void showBottomMorePopupWindow(View view, TopTitlePopupWindow.OnClickEvent onNewAlbumClick) {
        if (mContext == null) {
            return;
        }
        if (null == mPopupWindow) {
            // Width is 130 dp converted to pixels. A newly created window is not given the sort
            // order; only a reused window receives AlbumDetailActivity.orderByType.
            mPopupWindow = new TopTitlePopupWindow(mContext, ScreenUtil.dip2px(mContext, 130), false);
        } else {
            mPopupWindow.setOrderByType(AlbumDetailActivity.orderByType);
        }
        int[] myLocation = new int[2];
        int[] param = new int[]{};
        mPopupWindow.setAlbumDetailPageTitles(param);
        mPopupWindow.setOnClickEvent(onNewAlbumClick);
        // Fills myLocation with the anchor's on-screen x and y in pixels.
        view.getLocationOnScreen(myLocation);
        // x leaves 40 px between the window and the right screen edge, e.g. screen width 1080 and
        // window width 360 give 680.
        int offx = ScreenUtil.getScreenWidth(mContext) - mPopupWindow.getWidth() - 40;
        // y puts the popup's bottom 20 px above the anchor's top, e.g. anchor top 1500 and popup
        // height 300 give 1180.
        int offy = myLocation[1] - 20 - mPopupWindow.getPopHeight();
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, offx, offy);
    }

    /**
     * Returns the saved sort order for this user, cloud and album. It falls back to 4 when any ID
     * is empty, no row matches or the query throws.
     */
    public int queryOrderBy(String userID, String familyID, String catalogID) {
        try {
            if (!StringUtil.isEmpty(userID) && !StringUtil.isEmpty(familyID) && !StringUtil.isEmpty(catalogID)) {
                List<OrderByType> orders = DbManager.getInstance().getOrderByTypeDao().queryBuilder()
                        .where(OrderByTypeDao.Properties.UserId.eq(userID))
                        .where(OrderByTypeDao.Properties.CloudId.eq(familyID))
                        .where(OrderByTypeDao.Properties.AlbumId.eq(catalogID))
                        .list();
                if (orders != null && orders.size() > 0) {
                    // Only the first matching row is read. saveOrderByType deletes the existing
                    // row before saving, so normally only one row matches.
                    OrderByType orderByType = orders.get(0);
                    return orderByType.getOrderByType();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 4;
    }

    /**
     * Replaces rather than updates: the first matching row is deleted and a new row saved. Unlike
     * queryOrderBy, the IDs are not checked for emptiness and database exceptions reach the
     * caller.
     */
    public void saveOrderByType(String userID, String familyID, String catalogID, int orderByType) {
        OrderByTypeDao orderByTypeDao = DbManager.getInstance().getOrderByTypeDao();
        List<OrderByType> orders = orderByTypeDao.queryBuilder()
                .where(OrderByTypeDao.Properties.UserId.eq(userID))
                .where(OrderByTypeDao.Properties.CloudId.eq(familyID))
                .where(OrderByTypeDao.Properties.AlbumId.eq(catalogID))
                .list();
        if (orders != null && orders.size() > 0) {
            OrderByType old = orders.get(0);
            orderByTypeDao.delete(old);
        }

        OrderByType newOder = new OrderByType();
        newOder.setUserId(userID);
        newOder.setCloudId(familyID);
        newOder.setAlbumId(catalogID);
        newOder.setOrderByType(orderByType);
        orderByTypeDao.save(newOder);
    }
}
