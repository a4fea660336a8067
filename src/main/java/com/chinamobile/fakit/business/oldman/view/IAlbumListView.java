/*
 * Callbacks the album-list screen implements so results can report albums, an empty or finished
 * list, a failure message, or the no-network and empty states.
 */
package com.chinamobile.fakit.business.oldman.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;

import java.util.List;

public interface IAlbumListView  extends IBaseView {

    void hasAlbumsView(List<CloudPhoto> albums);

    void noAlbumList();

    void getAlbumFailure(String msg);

    void noMoreAlbumList();

    void showNoNetView();

    void showEmptyView();
}
