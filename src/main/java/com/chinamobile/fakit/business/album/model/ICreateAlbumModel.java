/*
 * Declares the calls for creating albums: requesting the template list, creating a photo directory
 * with a cover, and creating a cloud album under a family cloud ID.
 */
package com.chinamobile.fakit.business.album.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreatePhotoDirRsp;

/**
 * @desc : 新建相册数据接口
 */
public interface ICreateAlbumModel extends IBaseModel {

    //请求相册模版列表
    void queryTemplates();

    /**
     * Unlike queryTemplates, which takes no callback, this reports the CreatePhotoDirRsp through
     * the callback.
     */
    void createPhotoAlbum(String cloudId, String catalogName, String coverURL,
                          boolean isDefault, FamilyCallback<CreatePhotoDirRsp> callback);

    /**
     * 发起创建云相册请求
     * @param cloudId 家庭云id
     * @param photoName 相册名
     * @param callback 回调
     */
    void createCloudPhoto(String cloudId, String photoName, FamilyCallback<CreateCloudPhotoRsp> callback);
}
