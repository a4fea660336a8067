/*
 * Callbacks for DevicesWaitingSimAuthPresenter: a countdown in seconds, success with an auth code
 * and its expiry seconds, failure, waiting and loading; getActivity hands the presenter an
 * Activity.
 */
package com.chinamobile.mcloud.client.devices.iview;

import android.app.Activity;

import com.chinamobile.mcloud.client.devices.presenter.DevicesWaitingSimAuthPresenter;
import com.chinamobile.mcloud.client.mvp.IView;

public interface IDevicesWaitingSimAuthView extends IView<DevicesWaitingSimAuthPresenter> {
    void showCountDownTime(int second);

    void showSimAuthSuccess(String authCode, long authCodeExpireSec);

    void showSimAuthFail();

    void showSimWaiting();

    Activity getActivity();

    void showLoading();

    void hideLoading();
}
