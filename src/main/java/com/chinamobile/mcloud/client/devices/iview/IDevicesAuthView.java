/*
 * Callbacks that let DevicesAuthPresenter report auth work: the fetched UserAuthInfo list or an
 * error code, the auth flag that was set, migration query codes and a valid-auth signal.
 */
package com.chinamobile.mcloud.client.devices.iview;

import com.chinamobile.mcloud.client.devices.presenter.DevicesAuthPresenter;
import com.chinamobile.mcloud.client.mvp.IView;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.UserAuthInfo;

import java.util.List;

public interface IDevicesAuthView extends IView<DevicesAuthPresenter> {

    void onGetAuthInfoSuccess(List<UserAuthInfo> list);

    void onGetAuthInfoFail(String errorCode);

    void onSetAuthInfoSuccess(boolean isAuth);

    void onSetAuthInfoFail();

    void showQueryMigrationResult(String errorCode, int resultCode);

    void onGetAuthInfoValid();
}
