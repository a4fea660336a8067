/*
 * Screen contract for DevicesWaitingAgreeGrantedPresenter. The presenter supplies the pending
 * MigrationInfo list, an empty state or an error code, and also calls for success, toast text and
 * showing or hiding the loading view.
 */
package com.chinamobile.mcloud.client.devices.iview;

import com.chinamobile.mcloud.client.devices.presenter.DevicesWaitingAgreeGrantedPresenter;
import com.chinamobile.mcloud.client.mvp.IView;
import com.chinamobile.mcloud.mcsapi.aas.device.MigrationInfo;

import java.util.ArrayList;

public interface IDevicesWaitingAgreeGrantedView extends IView<DevicesWaitingAgreeGrantedPresenter> {
    void showWaitingAgreeRequest(ArrayList<MigrationInfo> migrationInfoList);

    void showEmptyView();

    void showWaitingAgreeRequestError(String errorCode);

    void showSuccess();

    void showToast(String info);

    void showLoading();

    void hideLoading();
}
