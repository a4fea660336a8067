/*
 * Declares the callbacks a family paradise screen implements on top of IBaseView: results of
 * querying the AR list and AR gifts, of uploading an AR gift and of uploading an event, plus a
 * no-network state and loading show and hide.
 */
package com.chinamobile.fakit.business.familyparadise.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArGiftsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadArGiftRsp;

public interface IFamilyParadiseView extends IBaseView {
    void queryArListSuccess(QueryArListRsp rsp);
    /**
     * Unlike queryArGiftsFail, a failed list query carries a message string.
     */
    void queryArListFail(String failMgs);

    /**
     * Ar资源列表数据回调成功
     */
    void queryArGiftsSuc(QueryArGiftsRsp queryArGiftsRsp);

    /**
     * 显示无网络状况
     */
    void showNotNetView();

    /**
     * Ar资源列表数据回调失败
     */
    void queryArGiftsFail();

    /**
     * 分享信息上传成功的接口返回
     */
    void  uploadArGiftSuccess(UploadArGiftRsp uploadArGiftRsp);

    void uploadArGiftFail(String errorMsg);

    /**
     * 重点事件更新成功返回
     */
    void  uploadEventSuc(int cout);

    void  uploadEventFail(String errorMsg);

    void hideLoading();

    void showLoading();


}
