/*
 * Declares the callbacks a smart album list screen receives: top update progress and results,
 * character merge progress and results, and name editing. It also covers album and category list
 * queries with total counts, the cloud city authorization query, selection mode changes, and
 * scrolling to an item. Query results arrive as a success method carrying data, paired with a
 * failure method that takes an error code.
 */
package com.chinamobile.fakit.business.time.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;

import java.util.List;

/**
 * 智能相册界面接口
 */
public interface ICharacterAlbumListView extends IBaseView {

    void showNotNetView(boolean needDismissTopView);




    /**
     * 隐藏或显示更新progressBar
     */
    void showTopProgressDialog(boolean showOrGone);

    /**
     * 根据代理返回更新结果
     */
    void showTopResult(boolean success, boolean notNet, boolean contains, String title, List<String> collectList, int successCount);

    void showMergeCharacteProgressDialog(Integer current);

    void setMergeCharacteProgressDialog(Integer current, Double percent);

    void showMergeCharacteResult(Integer modelType, boolean success, boolean notNet, String title);

    void updateSmartAlbum();


    /**
     * 展示编辑信息中
     */
    void showEditNameLoadingView();

    void showEditNameResult(boolean success, boolean notNet, String title, String addResultId);

    /**
     * 获取智能相册列表  (人脸相册和物体相册)
     */
    void getAlbumClassSuccess(List<AlbumInfo> rspItem,boolean fromOnCreate, int totalCount);
    void getAlbumClassFailure(String errorCode);


    // 获取物品分类列表
    void queryThingsClassSuccess(boolean is_update, int totalCount, List<QueryCatagoryListRsp.CloudCategoryBasicList.CloudCategoryBasic> albumList);
    void queryThingsClassFailure(String errorCode);


    //查询用户有无授权
    void getCloudCitySuccess(QueryCloudCityRsp queryCloudCitySuccess);
    void getCloudCityFailure(String errorCode);

    //人脸 合并时选中状态数量显示
    void updateSelectCount(boolean selectMode);

    //人脸编辑名称时更新适配器，进入选中模式
    void updateSelectModeAndPosition(boolean selectMode, int selectPosition);

    void scrollToShowItem(int position);

}
