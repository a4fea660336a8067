/*
 * Declares the callbacks a screen implements on top of IBaseView for loading show and hide, a
 * no-network state, cloud photo query results and the family cloud list result.
 */
package com.chinamobile.fakit.business.familyparadise.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

public interface PhotoGrashSetringView extends IBaseView {
    void hideLoadingView();

    void showLoadView();
    /**
     * 显示无网络状况
     */
    void showNotNetView();
    /**
     * 查询云相册成功回调
     * @param queryCloudPhotoRsp 反馈
     */
    void queryCloudPhotoSuccess(QueryCloudPhotoRsp queryCloudPhotoRsp,int errFlag);

    /**
     * The error callback gets the int flag and a message, but no response.
     */
    void queryCloudPhotoError(int errFlag,String errMes);

    void queryFamilyCloudListSuccess(QueryFamilyCloudRsp familyInfoRsp);
}
