/*
 * Drives the template picture-choosing screen. It keeps a per-user, per-cloud, per-album sort
 * order in the local greenDAO store. It also queries recently uploaded photos over the network,
 * reporting the result to the attached view, and sends a push message announcing an album upload
 * without waiting on its result. create() must run before the count, recent-section and recommend
 * calls, because it builds the three models they delegate to. The view and context are inherited
 * fields, and query outcomes reach the view only through getRecentUploadSuccess or
 * getRecentUploadFailure.
 */
package com.chinamobile.fakit.business.template.choosePic.presenter;

import android.content.Context;
import android.util.Log;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.OrderByTypeDao;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.album.model.AddToOtherAlbumModel;
import com.chinamobile.fakit.business.album.model.AlbumDetailModel;
import com.chinamobile.fakit.business.discover.model.DiscoveryDetailModel;
import com.chinamobile.fakit.business.template.choosePic.view.ITemplateChoosePiclView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.AlbumDetailCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.OrderByType;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.PushMessageReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.PushMessageRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateChoosePicPresenter extends BasePresenter<ITemplateChoosePiclView> implements ITemplateChoosePicPresenter {
    /**
     * Built in create() and null until then, so every call that delegates to these models depends
     * on create() having run.
     */
    private AlbumDetailModel albumDetailModel;
    private AddToOtherAlbumModel addToOtherAlbumModel;
    private DiscoveryDetailModel discoveryDetailModel;

    @Override
    public void create() {
        albumDetailModel = new AlbumDetailModel();
        addToOtherAlbumModel = new AddToOtherAlbumModel();
        discoveryDetailModel = new DiscoveryDetailModel();
    }
    /**
     * 获取当前排序方式
     */
    public int queryOrderBy(String useId, String cloudId, String albumId) {
        AbstractDao abstractDao = DbManager.getInstance().getOrderByTypeDao();
        // The three equality filters are combined, so only rows matching user, cloud and album
        // together are returned, and only the first one is used.
        List<OrderByType> list = abstractDao.queryBuilder().where(OrderByTypeDao.Properties.UserId.eq(useId))
                .where(OrderByTypeDao.Properties.CloudId.eq(cloudId))
                .where(OrderByTypeDao.Properties.AlbumId.eq(albumId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0).getOrderByType();
        }
        // When no stored choice matches, the default 5 is returned.
        return 5;
    }

    /**
     * 保存排序方式
     */
    public void saveOrderByType(String useId, String cloudId, String albumId, int orderByType) {
        AbstractDao abstractDao = DbManager.getInstance().getOrderByTypeDao();
        // Uses the same three-key lookup as queryOrderBy, so a value saved here is what that
        // method later returns.
        List<OrderByType> list = abstractDao.queryBuilder().where(OrderByTypeDao.Properties.UserId.eq(useId))
                .where(OrderByTypeDao.Properties.CloudId.eq(cloudId))
                .where(OrderByTypeDao.Properties.AlbumId.eq(albumId)).list();
        if (list != null && list.size() > 0) {
            // Only the first matching row is removed before the insert, so with one stored row the
            // key ends up holding just the new value.
            abstractDao.delete(list.get(0));
        }
        OrderByType type = new OrderByType();
        type.setUserId(useId);
        type.setCloudId(cloudId);
        type.setAlbumId(albumId);
        type.setOrderByType(orderByType);
        abstractDao.save(type);
    }

    /**
     * 获取当前相册照片总个数
     */
    public int getNodeCount() {
        return albumDetailModel.getNodeCount();
    }

    public TimeSection getRecentAll() {
        return discoveryDetailModel.getRecentAll();
    }

    /**
     * 查询最近上传
     */
    public void queryRecentRecommend(TimeSection timeSection, String userId, PageInfo pageInfo) {
        // Stops without any view callback when no context is attached.
        Context mContext = this.mContext;
        if (mContext == null) {
            return;
        }
        // When offline, the view gets onNetworkError and no request is sent.
        if (!albumDetailModel.isNetWorkConnected(mContext)) {
            mView.onNetworkError();
            return;
        }
        // Without a cached family cloud nothing is queried and the view receives no callback at
        // all.
        if (FamilyCloudCache.getFamilyCloud() != null) {
            discoveryDetailModel.queryRecommend(userId, timeSection, pageInfo,  new FamilyCallback<QueryRecommendRsp>() {
                @Override
                public void success(QueryRecommendRsp rsp) {
                    // A success with a null body is reported to the view as a failure with an
                    // empty error code.
                    if(rsp != null) {
                        // Hands the view the cached album-detail item list together with the
                        // response, not a list built from rsp.
                        mView.getRecentUploadSuccess(AlbumDetailCache.getInstance().getAlbumDetailItemList(), rsp);
                    }else {
                        mView.getRecentUploadFailure("");
                    }
                }

                @Override
                public void failure(McloudError mcloudError, Throwable throwable) {
                    // Only the error code is forwarded; the throwable is not passed on.
                    mView.getRecentUploadFailure(mcloudError.errorCode);
                }
            });
        }
    }


    /**
     * 推送相册已更新的消息
     */
    @Override
    public void pushMessage(AlbumInfo info, int num, List<String> photoid, String albumCloudId) {
        PushMessageReq req = new PushMessageReq();
        req.setClientID("");
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setMessageType("1");
        // The conditions map carries the push payload. For example, num 3 with album name Trip
        // gives the msgCnt text 在《Trip》上传了3张照片.
        Map<String, Object> map = new HashMap<>();
        // Reads the cached user object stored under fasdk_user_info, whose nickname becomes the
        // message title.
        UserInfo userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info", UserInfo.class);
        map.put("photoID", info.getPhotoID());
        map.put("catalogID", info.getPhotoID());
        map.put("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
        map.put("contentIDs", photoid);
        map.put("msgTitle", userInfo.getNickname());
        map.put("msgCnt", "在《" + info.getPhotoName() + "》上传了" + num + "张照片");
        req.setConditions(map);
        Log.d("pushMessage", req.toString());
        // Sent asynchronously through Retrofit; both callbacks are empty, so nothing reaches the
        // view whatever the outcome.
        FamilyAlbumApi.pushMessage(req, new Callback<PushMessageRsp>() {
            @Override
            public void onResponse(Call<PushMessageRsp> call, Response<PushMessageRsp> response) {
            }

            @Override
            public void onFailure(Call<PushMessageRsp> call, Throwable t) {

            }
        });
    }
}
