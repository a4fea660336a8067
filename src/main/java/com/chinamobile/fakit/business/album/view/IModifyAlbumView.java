/*
 * Defines callbacks for renaming or deleting an album. Unlike the other views, its loading show
 * and hide methods take a message string.
 */
package com.chinamobile.fakit.business.album.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyCloudPhotoRsp;

public interface IModifyAlbumView extends IBaseView {

    void modifyAlbumNameSuccess(ModifyCloudPhotoRsp modifyCloudPhotoRsp);

    void hideLoadingView(String msg);

    void showNotNetView();

    void showLoadView(String msg);

    void modifyAlbumFail();

    void deleteAlbumSuccess();
}
