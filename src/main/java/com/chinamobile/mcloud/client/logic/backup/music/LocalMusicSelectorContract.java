/*
 * Declares the three roles of the music folder selector: a view that shows loading, results or an
 * empty state and reports the user's selection, a presenter that starts loading, confirms and
 * cancels, and a data model that loads by mode and cancels.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import android.content.Context;

import com.chinamobile.mcloud.client.mvp.IPresent;
import com.chinamobile.mcloud.client.mvp.IView;

import java.util.List;
import java.util.Map;

public class LocalMusicSelectorContract {

    interface View extends IView<LocalMusicSelectorPresenter> {

        void showLoading(boolean isShow);
        void onLoadFinish(List<String> idList, Map<String, MusicDirectory> directoryMap);

        void showEmptyView();
        Context getContext();

        List<MusicDirectory> getSelectedList();

        List<String> getSelectedIdList();

        List<String> getUnselectedList();
    }

    interface Presenter extends IPresent<View> {
        void loadMusicList(int selectionId, int localMediaFilter);

        void confirmClick();

        void cancelLoad();

        View getV();
    }

    interface MusicDataModel {
        void loadMusicData(int mode);

        void cancelLoad();
    }
}
