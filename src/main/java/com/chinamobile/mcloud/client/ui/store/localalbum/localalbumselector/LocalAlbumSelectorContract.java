/*
 * Declares the three roles of the album selector: the view that shows states and exposes the
 * selection, the presenter that loads albums and applies the selection, and the model that starts
 * the device search.
 */
package com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.model.AlbumDirectory;
import com.chinamobile.mcloud.client.mvp.IPresent;
import com.chinamobile.mcloud.client.mvp.IView;

import java.util.List;
import java.util.Map;

public class LocalAlbumSelectorContract {

    interface View extends IView<LocalAlbumSelectorPresenter> {
        void showEmptyView();

        void showLoading(boolean loading);

        void onLoadFinish(List<String> idList, Map<String, AlbumDirectory> localAlbumGroupMap);

        Context getContext();

        List<AlbumDirectory> getSelectedList();

        List<String> getSelectedIdList();
    }

    interface Presenter extends IPresent<LocalAlbumSelectorContract.View> {
        void cancelLoad();

        void loadAlbumList(int showMode, int localMediaFilter);

        LocalAlbumSelectorContract.View getV();

        void confirmClick();
    }

    /**
     * Takes only the mode; results come back through the presenter's handler, not through a return
     * value.
     */
    interface AlbumDataModel {
        void cancelLoad();

        void loadAlbumData(int showMode);
    }
}
