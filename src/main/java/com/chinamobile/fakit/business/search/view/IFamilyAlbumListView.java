/*
 * Callbacks through which the album-list presenter updates its screen: load-more outcomes with the
 * paging flag, deletions by content id, renames, and single-album refreshes.
 */
package com.chinamobile.fakit.business.search.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

import java.util.List;

public interface IFamilyAlbumListView extends IBaseView{

    void showLoadMoreResult(boolean success, boolean networkBad, boolean canLoadMore, List<AlbumInfo> albumInfos);

    void delete(List<String> contentIds);

    void rename(String oldName,String newName);

    void updateAlbumView(String newName, int position, List<String> contentIds);


}
