/*
 * Declares the callbacks a photo-album presenter uses to report results to its screen: loading
 * state, the photo list or its absence, album creation, cluster permission, city lookups, paged
 * category and album queries, and query status.
 */
package com.chinamobile.fakit.business.family.view;

import android.support.annotation.StringRes;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;

import java.util.List;

public interface IAlbumView extends IBaseView {

    /**
     * resId is a string resource shown as the loading message.
     */
    void showLoadingView(@StringRes int resId);

    void hideLoadingView();

    /**
     * 返回照片数据，无需用户
     */
    void hasAlbumsView(List<CloudPhoto> cloudPhotos);


    /**
     *  网络不好，获取云相册失败
     */
    void showNoNetView();

    /**
     * Called when there are no albums at all, as opposed to noMoreAlbumList, which signals the end
     * of further pages.
     */
    void noAlbumList();

    void noMoreAlbumList();
    /**
     * 创建家庭相册成功
     */
    void createCloudPhotoSuccess();

    /**
     * 创建家庭相册失败
     * @param needDo  isNeedDoubleCheck  true 需要再次校验    false 不需要再次校验
     */
    void createCloudPhotoFail(boolean needDo);

    /**
     * hasAgreed tells the view whether the clustering permission has been granted.
     */
    void updateClusterPermission(boolean hasAgreed);

    void showSetIntelligent();

    /**
     * 获取城市列表成功
     */
    void getCloudCitySuccess(List<QueryCloudCityRsp.CityInfoListBean> citySet);
    /**
     * 获取地区名称失败
     */
    void getCloudCityFailure(String msg);

    /**
     * 【获取事物分类面板的信息-成功】
     */
    void queryThingsClassSuccess(List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> cloudCategoryBasicList, boolean isLastPage, int requestIndex);

    /**
     * 【获取事物分类-失败】
     */
    void queryThingsClassFailure(String error);

    /**
     * 【获取日历端相册分类-成功】
     */
    void getAlbumClassSuccess(List<AlbumInfo> albumInfos, boolean isLastPage, int requestIndex);

    /**
     * 【获取日历端相册分类-失败】
     */
    void getAlbumClassFailure(String error);

    /**
     *【更新查询云相册的状态】
     */
    void updateQueryPhotoStatus(int queryPhotoStatus);

    /**
     * 【获取照片墙-失败】
     */
    void getAlbumFailure(String error);
}
