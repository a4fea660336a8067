package com.chinamobile.fakit.business.search.view;

import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.SearchHistory;

import java.util.List;

/**
 * View contract for the family-cloud search screen. Through it the screen shows and refreshes
 * combined album, image and file results with their totals, maintains search history, and switches
 * among loading, empty and error states. It also tracks selection, opens the full album or image
 * list with its paging flag, and applies deletions, renames and album refreshes.
 */
public interface ISearchFamilyView extends IBaseView{


    /**
     * 显示搜索结果
     * @param success true 成功，否则失败
     */
    void showSearchResult(boolean success, boolean isNoNet, String keyword, String cloudId, String searchType, List<AlbumInfo> albumInfos, List<FamilySpecifiedCriteriaContent> images,
                          List<FamilyFileContent> contents, int albumTotal, int imageTotal, int fileTotal);

    /**
     * 更新搜索历史
     * @param searchHistories
     */
    void updateSearchHistory(List<SearchHistory> searchHistories, boolean clear);

    /**
     * 刷新结果界面
     * @param success
     * @param searchType
     */
    void updateResultView(boolean success, String searchType, String cloudId, List<AlbumInfo> albums, List<FamilySpecifiedCriteriaContent> images, int albumTotal, int imageTotal, int fileTotal);


    /**
     * Scrolls the result list so the item at this position is visible.
     */
    void scrollToShowItem(int position);

    void showErrorView(boolean isNetworkBad, boolean isSearchImage);

    void showLoadingView();

    void showEmptyView();


    void updateSelectCount();

    /**
     * Sets selection mode on or off, together with the position it concerns.
     */
    void updateSelectModeAndPosition(boolean selectable, int position);

    /**
     * 跳转到相册列表界面
     */
    void showAlbumListActivity(String keyword, List<AlbumInfo> albums, int albumTotal, boolean canLoadMore);

    /**
     * 下载之类页面返回
     */
    void backActivity();

    /**
     * 跳转到图片列表界面
     */
    void showImageListActivity(String searhK, List<FamilySpecifiedCriteriaContent> images, int imageTotal, boolean canLoadMore);

    /**
     * Takes content ids and catalog ids separately and returns an int to the caller.
     */
    int deleteData(List<String> contentIds, List<String> catalogIds);

    void updateData(boolean isContent, String contentName, String groupUrl);

    /**
     * Counterpart of IFamilyAlbumListView.updateAlbumView, with its first argument named groupUrl
     * here.
     */
    void updateAlbumView(String groupUrl, int position, List<String> contentIds);
}
