/*
 * Declares the callbacks a discovery screen gets: album classes or their failure, opening an
 * album's detail, no network, and the family cloud ID query outcome.
 */
package com.chinamobile.fakit.business.discover.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

import java.util.List;

public interface IDiscoveryView extends IBaseView {

    void getAlbumClassSuccess(List<AlbumInfo> list);

    void getAlbumClassFailure(String message);

    void startToDetail(AlbumInfo albumInfo);

    void showNotNetView();

    void queryFamilyCloudSuccess(List<String> cloudID);

    void queryFamilyCloudFailed();
}
