/*
 * Screen contract for SafetyDevicesPresenter: loading state, errors, a safety tip, the device list
 * or an empty view, messages chosen by result code, and the outcome of checking one device.
 */
package com.chinamobile.mcloud.client.devices.iview;

import com.chinamobile.mcloud.client.devices.models.SafetyDevicesInfo;
import com.chinamobile.mcloud.client.devices.presenter.SafetyDevicesPresenter;
import com.chinamobile.mcloud.client.mvp.IView;

import java.util.List;

public interface ISafetyDevicesView extends IView<SafetyDevicesPresenter> {
    void showLoading(boolean isLoading);
    void showErrorView();
    //显示安全提醒，是否安全
    void showSafetyTip(boolean isShow,boolean isSafe);
    void showSafetyDevices(List<SafetyDevicesInfo> list);
    void hideLoading();
    void showEmptyView();
    void showDelMsgByResultCode(String resultCode);

    /**
     * 验证成功
     * @param safetyDevicesInfo
     */
    void checkSuccess(SafetyDevicesInfo safetyDevicesInfo);
    /**
     * Failure counterpart of checkSuccess; it carries a message along with the same device entry
     * that was checked.
     */
    void checkFial(String Msg,SafetyDevicesInfo safetyDevicesInfo);
}
