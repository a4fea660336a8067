/*
 * Declares the presenter call that pushes an album-updated message carrying the album, the photo
 * count and the photo ids.
 */
package com.chinamobile.fakit.business.template.choosePic.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

import java.util.List;

public interface ITemplateChoosePicPresenter {
    /**
     * 推送相册已更新的消息
     */
    void pushMessage(AlbumInfo info, int num, List<String> photoid, String albumCloudId);
}
