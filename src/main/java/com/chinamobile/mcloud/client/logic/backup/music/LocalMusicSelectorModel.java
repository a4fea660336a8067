/*
 * Implements the selector's data model by logging each request. loadMusicData and cancelLoad only
 * write the mode or the call to the log, and the presenter passed in is held.
 */
package com.chinamobile.mcloud.client.logic.backup.music;

import com.chinamobile.mcloud.client.utils.LogUtil;

public class LocalMusicSelectorModel implements LocalMusicSelectorContract.MusicDataModel {
    private String TAG = LocalMusicSelectorModel.class.getSimpleName();

    private LocalMusicSelectorPresenter presenter;

    public LocalMusicSelectorModel(LocalMusicSelectorPresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void loadMusicData(int mode) {
        LogUtil.i(TAG, "loadMusicData showMode:"+mode);

    }

    @Override
    public void cancelLoad() {
        LogUtil.i(TAG, "cancelLoad");
    }
}
