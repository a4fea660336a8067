/*
 * Declares the callbacks for picking which family cloud receives copied content: the family cloud
 * list query, loading and no-network states, and copy outcomes.
 */
package com.chinamobile.fakit.business.file.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

/**
 * showAlbumListNoNetView takes a request type, so the view can tell which request failed, while
 * showNotNetView takes none.
 */
public interface ISelectFamilyCloudView extends IBaseView {
    /**
     * 查询家庭云列表失败
     *
     * @param desc 错误消息描述
     */
    void queryFamilyCloudListFail(String desc);

    /**
     * 查询家庭云列表成功
     *
     * @param queryFamilyCloudRsp 家庭云结果对象
     */
    void queryFamilyCloudListSuccess(QueryFamilyCloudRsp queryFamilyCloudRsp);

    /**
     * 显示异常界面
     */
    void showAlbumListNoNetView(int requestType);

    /**
     * 显示LoadView
     */
    void showLoadView();

    /**
     * 显示无网络界面
     */
    void showNotNetView();

    /**
     * 隐藏LoadView
     */
    void hideLoadingView();

    /**
     * 批量保存成功
     */
    void copyContentsMCSSuccess(String targetParentID);

    /**
     * 3.0账号，文件拷贝超标
     */
    void copyContentsMCSOverLimit();

    /**
     * 文件限制超标
     */
    void copyContentsMCSOverSize(int maxSize);

    /**
     * 拷贝文件失败回调
     */
    void copyContentsMCSFailed(String errorMsg);
}
