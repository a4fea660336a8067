/*
 * Callbacks for SafetyLoginRecordPresenter: the login-info result or a failure, and
 * startForResult, which lets the presenter start an activity for a result through the view.
 */
package com.chinamobile.mcloud.client.devices.iview;

import android.content.Intent;

import com.chinamobile.mcloud.client.devices.presenter.SafetyLoginRecordPresenter;
import com.chinamobile.mcloud.client.mvp.IView;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserLoginInfoOutput;

public interface SafetyLoginRecordIView extends IView<SafetyLoginRecordPresenter> {
    void onRequestSuccess(GetUserLoginInfoOutput getUserLoginInfoOutputs);

    void onRequestFail();

    void startForResult(Intent intent, int requestCode);
}
