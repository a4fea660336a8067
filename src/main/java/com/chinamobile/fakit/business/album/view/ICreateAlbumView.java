/*
 * Defines callbacks for creating an album: the creation response, loading and no-network display,
 * and a distinct limit callback.
 */
package com.chinamobile.fakit.business.album.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;

public interface ICreateAlbumView extends IBaseView {

    void createCloudPhotoSuccess(CreateCloudPhotoRsp createCloudPhotoRsp);

    void hideLoadingView();


    void showNotNetView();


    void showLoadView();

    void createPhotoAlbumLimit();
}
