/*
 * Callbacks used by AccountFrozenPresenter: success has no data, and failure passes a message and
 * the ModUserSerStatusOutput returned.
 */
package com.chinamobile.mcloud.client.devices.iview;

import com.chinamobile.mcloud.client.devices.presenter.AccountFrozenPresenter;
import com.chinamobile.mcloud.client.mvp.IView;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ModUserSerStatusOutput;

public interface IAccountFrozenView extends IView<AccountFrozenPresenter> {
    void onSuccess();
    void onFail(String message, ModUserSerStatusOutput result);
}
