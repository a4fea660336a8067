/*
 * Declares the callbacks the picture-choosing presenter uses to report album load states, network
 * errors and recent-upload results to the screen.
 */
package com.chinamobile.fakit.business.template.choosePic.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;

import java.util.List;

public interface ITemplateChoosePiclView extends IBaseView {
    /**
     * 加载时相册内容为空， 异常
     */
    void onLoadAlbumEmpty();

    /**
     * 加载时相册异常
     */
    void onLoadAlbumError();

    /**
     * 网络异常
     */
    void onNetworkError();

    /**
     * Receives the cached album items along with the recommend response.
     */
    void getRecentUploadSuccess(List<AlbumDetailItem> imageList, QueryRecommendRsp rsp);

    /**
     * Receives the server error code, or an empty string when the response body was null.
     */
    void getRecentUploadFailure(String errorCode);
}
