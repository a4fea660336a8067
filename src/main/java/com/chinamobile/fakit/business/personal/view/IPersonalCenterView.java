/*
 * Callbacks a presenter uses to report results to a personal-center screen: task-status checks,
 * disk info reads, user info updates and membership info. Most operations have a paired success
 * and failure method.
 */
package com.chinamobile.fakit.business.personal.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.MemberShipInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;

import java.util.List;

public interface IPersonalCenterView extends IBaseView {
    void checkTaskStatusSuccess(boolean isSigned);

    void checkTaskStatusFail();

    void getUserInfoSuccess(ServiceDiskInfo diskInfo);

    void getUserInfoFail(String errorMsg);

    void setUserInfoSuccess(String errorMsg);

    void setUserInfoFail(String errorMsg);

    void getVipInfoSuccess(List<MemberShipInfo> info);
}
