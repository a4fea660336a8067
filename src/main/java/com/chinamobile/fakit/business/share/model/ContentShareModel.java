package com.chinamobile.fakit.business.share.model;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.ContentShareReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;

import java.util.List;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 分享相册内容，以及取小程序码
 */
public class ContentShareModel {

    /**
     * 分享相册里的内容；period 是分享渠道（有效期）编号，放在 shareChannel 里
     */
    public void contentShare(AlbumInfo albumInfo, String ownerContentName, String ownerAccount,
                             List<String> contentIDList, Integer shareType, Integer period,
                             FamilyCallback<ContentShareRsp> callback) {
        ContentShareReq req = new ContentShareReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(albumInfo.getCloudID());
        req.setCatalogID(albumInfo.getPhotoID());
        req.setContIDList(contentIDList);
        req.setShareName(ownerContentName);
        req.setShareDesc(ownerAccount);
        req.setShareType(shareType);
        req.setShareChannel(period);
        TvLogger.d("ContentShareReq: " + req);
        FamilyAlbumApi.contentSahre(req, callback);
    }

    /** 取小程序码图片（成功时应答体是图片，失败时是 JSON） */
    public void getMiniProgramQRCodeWithCSBO(String shareId, String beFrom, Callback callback) {
        HttpUrl base = HttpUrl.parse(Address.CSBO_BASE_MINI_PROGRAM_QRCODE_URL);
        if (base == null) {
            return;
        }
        HttpUrl url = base.newBuilder().addQueryParameter("shareId", shareId).addQueryParameter("beFrom", beFrom).build();
        new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }
}
