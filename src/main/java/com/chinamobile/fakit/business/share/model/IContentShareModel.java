/*
 * Declares the model calls for content sharing: creating a share of album contents with a type and
 * period, reported through a FamilyCallback, and two ways to fetch a mini program QR code for a
 * share ID.
 */
package com.chinamobile.fakit.business.share.model;

import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;

import java.util.List;

import okhttp3.Callback;

public interface IContentShareModel {

    //内容分享
    void contentShare(AlbumInfo albumInfo, String ownerContentName, String ownerAccount, List<String> contentIDList, Integer shareType, Integer period, FamilyCallback<ContentShareRsp> callback);

    //获取小程序二维码
    void getMiniProgramQRCode(String pageStatement,String shareId,Callback callback);

    //通过CSBO获取小程序二维码
    void getMiniProgramQRCodeWithCSBO(String pageStatement,String shareId,Callback callback);
}
