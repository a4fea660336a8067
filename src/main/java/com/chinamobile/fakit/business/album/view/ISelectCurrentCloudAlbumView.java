/*
 * Defines callbacks for querying the current cloud album: the response, a failure, or no network.
 */
package com.chinamobile.fakit.business.album.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

public interface ISelectCurrentCloudAlbumView extends IBaseView {


    void onQueryCloudPhotoInfoSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp);

    void onQueryCouldPhotoInfoFail();

    void noNetWork();
}
