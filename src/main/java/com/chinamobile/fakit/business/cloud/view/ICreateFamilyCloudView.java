/*
 * Declares the callbacks a create-album screen implements: the created result or a reached-limit
 * signal, loading and no-network display, and the user's disk account details once fetched.
 */
package com.chinamobile.fakit.business.cloud.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;

/**
 * 创建相册时候的view
 */
public interface ICreateFamilyCloudView extends IBaseView {

    void createFamilyCloudSuccess(CreateFamilyCloudRsp data);

    /**
     * Takes no argument, unlike the success callback, so it can only signal that the limit was
     * hit.
     */
    void createFamilyCloudReachedLimit();

    void showLoadView(String message);

    void hideLoadView();

    void showNotNetView();

    /**
     * 获取用户账号详情成功
     *
     * @param serviceDiskInfo
     */
    void getUserInfoSuccess(ServiceDiskInfo serviceDiskInfo);
}
