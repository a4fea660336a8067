/*
 * Starts the asynchronous search of the device's images and videos for the presenter. It picks a
 * pair of search arguments from the show mode and passes the presenter's handler, so finished
 * results come back as messages to handleStateMessage. cancelLoad stops the search through the
 * shared manager instance.
 */
package com.chinamobile.mcloud.client.ui.store.localalbum.localalbumselector;

import com.chinamobile.mcloud.client.logic.fileManager.LocImagesAndVideosManager;

import java.util.List;

public class LocalAlbumSelectorModel implements LocalAlbumSelectorContract.AlbumDataModel {
    private LocalAlbumSelectorPresenter presenter;

    public LocalAlbumSelectorModel(LocalAlbumSelectorPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Modes 257 and 260 share one argument pair, 258 and 261 share another, and 259 uses a third.
     * Any other mode, including the default 0, starts no search, so no finish message will ever
     * arrive.
     */
    @Override
    public void loadAlbumData(int showMode) {
        switch (showMode) {
            case 257:
            case 260:
                searchLocImageDir();
                break;
            case 258:
            case 261:
                searchLocVideo();
                break;
            case 259:
                searchLocVideoAndImageDir();
                break;
            default:
                break;
        }
    }

    /**
     * Stops the shared manager's search task only. The presenter's cancelLoad also detaches its
     * handler.
     */
    @Override
    public void cancelLoad() {
        LocImagesAndVideosManager.getInstance().closeSeachTask();
    }

    private String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }

    private void searchLocImageDir() {
        LocImagesAndVideosManager.getInstance()
                .searchLocImageAndVideo(presenter.getV().getContext(), presenter.getHandler(),
                        2, 2);
    }

    private void searchLocVideo() {
        LocImagesAndVideosManager.getInstance()
                .searchLocImageAndVideo(presenter.getV().getContext(), presenter.getHandler(),
                        3, 1);
    }

    private void searchLocVideoAndImageDir() {
        LocImagesAndVideosManager.getInstance()
                .searchLocImageAndVideo(presenter.getV().getContext(), presenter.getHandler(),
                        1, 1);
    }

}
