/*
 * Runs a content share for the view. It first checks the network, then asks ContentShareModel to
 * create the share. On success it queries the share info by the new share ID so the response can
 * carry an expiry time before it reaches the view. Failures are sorted into view calls: four
 * listed error codes are passed on as the message, one exact null-pointer message becomes a
 * localized string, and anything else, or a null response, shows a generic failure. The model is
 * built in create(), which the constructor calls after attaching the view.
 */
package com.chinamobile.fakit.business.share.presenter;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.share.model.ContentShareModel;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryShareInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryShareInfoRsp;

import java.util.List;

public class ContentSharePresenter extends BasePresenter<IContentShareView> implements IContentSharePresenter {
    private ContentShareModel contentShareModel;

    /**
     * Stores the context used by the network check and the string lookup, attaches the view, and
     * builds the model; contentShare would meet a null model if create() were skipped.
     */
    public ContentSharePresenter(Context context, IContentShareView view) {
        mContext = context;
        attachView(view);
        create();
    }

    @Override
    public void contentShare(AlbumInfo albumInfo, String ownerContentName, String ownerAccount, List<String> contentIDList, Integer shareType, Integer period) {
        // With no connection the request is never sent and only showNotNetView is called.
        if (!NetworkUtil.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }
        contentShareModel.contentShare(albumInfo, ownerContentName, ownerAccount, contentIDList, shareType, period, new FamilyCallback<ContentShareRsp>() {
            @Override
            public void failure(McloudError mcloudError, Throwable error) {
                //这些错误码直接交给页面处理
                if ("1809010116".equals(mcloudError.errorCode) || "1809012303".equals(mcloudError.errorCode)
                        ||"1809011501".equals(mcloudError.errorCode) || "1809011402".equals(mcloudError.errorCode)) {
                    // Here the view receives the raw error code string, not display text.
                    mView.shareContentFailure(mcloudError.errorCode);
                } else {
                    //相册不存在时会报空指针
                    if("Attempt to invoke virtual method 'java.util.List com.chinamobile.mcloudtv.bean.net.common.GetDiskResult.getContentList()' on a null object reference".equals(error.getMessage())){
                        // The whole message text must match exactly, so any change in its wording
                        // falls through to showFail.
                        String message =mContext.getResources().getString(R.string.fasdk_album_not_exist_no_share);
                        mView.shareContentFailure(message);
                    }else {
                        mView.showFail();
                    }

                }
            }

            @Override
            public void success(final ContentShareRsp contentShareRsp) {
                if (contentShareRsp != null) {
                    TvLogger.i("ContentSharePresenter", contentShareRsp.toString());
                    UserInfo userInfo= UserInfoHelper.getUserInfo();
                    QueryShareInfoReq req=new QueryShareInfoReq();
                    // Without a cached user the request goes out with no account info set.
                    if (userInfo !=null){
                        req.commonAccountInfo=userInfo.getCommonAccountInfo();
                    }
                    req.shareID=contentShareRsp.getShareID();
                    //查询分享信息以获取过期时间
                    FamilyAlbumApi.queryShareInfo(req, new FamilyCallback<QueryShareInfoRsp>() {
                        @Override
                        public void failure(McloudError mcloudError, Throwable error) {
                            // A failed lookup still reports success, just without an expiry time
                            // added.
                            mView.shareContentSuccess(contentShareRsp);
                        }

                        @Override
                        public void success(QueryShareInfoRsp result) {
                            // Any exception while reading the expiry, such as a missing shareInfo,
                            // is printed and the share is still reported as successful.
                            try {
                                contentShareRsp.expiredTime = result.shareInfo.expiredTime;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            mView.shareContentSuccess(contentShareRsp);
                        }
                    });
                } else {
                    mView.showFail();
                }
            }
        });
    }

    @Override
    public void create() {
        contentShareModel = new ContentShareModel();
    }

}
