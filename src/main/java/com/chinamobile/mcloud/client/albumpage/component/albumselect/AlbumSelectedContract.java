/*
 * Declares the contract between the album-selection screen, its presenter and its data source. The
 * data manager fetches cloud album pages and reports them to an
 * AlbumDataPresenter.AlbumDataListener. The presenter keeps selection state for picture items and
 * their date-title rows. The viewer shows loading, tips, errors and fetched pages.
 */
package com.chinamobile.mcloud.client.albumpage.component.albumselect;

import android.support.annotation.StringRes;

import com.chinamobile.mcloud.client.albumpage.component.albumselect.entity.AlbumSelectedEntity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface AlbumSelectedContract {
    interface AlbumSelectedViewer {

        void showTips(@StringRes int id);
       void showTips(String str);

        void loadMoreSelectedOverLimit();

        void startLoading();

        void stopLoading();

        void fetchDataError(String error, boolean resetFetchPageIndex);

        /**
         * Hands over both the raw fetched models and the display entities built from them, with
         * the same resetFetchPageIndex flag that fetchDataError carries.
         */
        void fetchDataSuccess(List<CloudFileInfoModel> orginalItemList, List<AlbumSelectedEntity> resultItemList, boolean resetFetchPageIndex);

        void showNoMoreDataTip();
    }

    interface AlbumSelectedPresenter {
        //初始化时，设置选中状态
        void initFetchListAlbumSelectedState(List<AlbumSelectedEntity> itemList);

        void setInputSelectedList(List<AlbumSelectedEntity> selectedList);

        /**
         * Returns a boolean result for selecting a date title, unlike the void unselect
         * counterpart, which also takes the date key and a notify flag.
         */
        boolean setCreateTimeTitleSelected(AlbumSelectedEntity selectedItem, boolean mIsSelected);

        void setCreateTimeTitleUnSelected(AlbumSelectedEntity selectedItem, String createTime, boolean notify);

        boolean isAllSameDayAlbumSelected(AlbumSelectedEntity selectedItem);

        void onAlbumItemSelected(AlbumSelectedEntity selectedItem, boolean isSelected, boolean needFetchData);

        ArrayList<CloudFileInfoModel> adapterOutputSelectedList();

        void setMysteryTimeTitleSelectState(boolean resetFetchPageIndex);

        void addSelectedDayMap(String key, AlbumSelectedEntity entity);

        Map<String, AlbumSelectedEntity> getSelectedDayMap();

        int getOutputListSize();

        List<AlbumSelectedEntity> adjustListData(List<AlbumSelectedEntity> entities);

        List<AlbumSelectedEntity> getOutPutAlbumList();
    }

    interface AlbumSelectedDataManager {
        void getCloudAlbumList();

        void setAlbumDataListener(AlbumDataPresenter.AlbumDataListener listener);

        void resetRefreshParams();
    }
}
