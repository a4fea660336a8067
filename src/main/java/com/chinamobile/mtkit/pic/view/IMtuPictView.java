/*
 * Callbacks a view receives while loading a paged cloud album: a loaded page with its selection
 * entries and a more-pages flag, a tip when no further data exists, a failure with its message and
 * whether it came from a pull-down, and a stop of loading.
 */
package com.chinamobile.mtkit.pic.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mtkit.pic.model.AlbumSelectedEntity;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;

import java.util.List;

public interface IMtuPictView extends IBaseView {


    /**
     * @desc 云端相册加载成功
     */
    void fetchCloudAlbumSuccess(List<CloudFileInfoModel> data, List<AlbumSelectedEntity> fileList, boolean hasMoreData);


    /**
     *
     * @desc 上拉加载至没有更多数据
     */
    void showNoMoreDataTip();

    /**
     *
     * @desc 加载失败
     */
    void fetchCloudAlbumFailed(String msg,boolean isDownPull);

    void stopLoading();
}
