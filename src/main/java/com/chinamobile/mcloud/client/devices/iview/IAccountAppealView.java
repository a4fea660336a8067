/*
 * Screen contract for AccountAppealPresenter: success carries no data, and failure carries a
 * message plus the ModUserSerStatusOutput result.
 */
package com.chinamobile.mcloud.client.devices.iview;

import com.chinamobile.mcloud.client.devices.presenter.AccountAppealPresenter;
import com.chinamobile.mcloud.client.mvp.IView;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ModUserSerStatusOutput;

public interface IAccountAppealView extends IView<AccountAppealPresenter> {
    void onSuccess();
    void onFail(String message,ModUserSerStatusOutput result);
}
