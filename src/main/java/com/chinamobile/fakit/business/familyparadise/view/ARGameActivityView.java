/*
 * Declares the callbacks an AR game screen implements on top of IBaseView: showing and hiding
 * loading, a no-network state, and success and failure results for querying AR gifts, uploading an
 * AR gift and uploading an event.
 */
package com.chinamobile.fakit.business.familyparadise.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArGiftsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadArGiftRsp;

/**
 * AR游戏相关view 接口
 */
public interface ARGameActivityView extends IBaseView {
    void hideLoadingView();
    void showLoadView(String shareMsg);
    /**
     * 显示无网络状况
     */
    void showNotNetView();
    /**
     * Ar资源列表数据回调成功
     */
    void queryArGiftsSuc(QueryArGiftsRsp queryArGiftsRsp);
    /**
     * Ar资源列表数据回调失败
     */
    void queryArGiftsFail();

    /**
     * 分享信息上传成功的接口返回
     */
    void  uploadArGiftSuccess(UploadArGiftRsp uploadArGiftRsp);

    /**
     * Failure hands over only an error message, with no response object.
     */
    void uploadArGiftFail(String errorMsg);

    /**
     * 重点事件更新成功返回
     */
    void  uploadEventSuc(int cout);

    void  uploadEventFail(String errorMsg);

}
