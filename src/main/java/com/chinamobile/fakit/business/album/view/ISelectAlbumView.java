/*
 * Defines callbacks for picking a target album: the album list or an empty state, then a copy
 * outcome of success, an error code or over-limit.
 */
package com.chinamobile.fakit.business.album.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

import java.util.List;

public interface ISelectAlbumView extends IBaseView {

    void queryAlbumSuccess(List<AlbumInfo> albums);

    void queryAlbumEmpty();

    void hideLoadingView();

    void showNotNetView();

    void showLoadView();


    void copyContentsMCSSuccess(String result);


    void copyContentsMCSFailed(String errorCode);

    void copyContentsMCSOverLimit();
}
