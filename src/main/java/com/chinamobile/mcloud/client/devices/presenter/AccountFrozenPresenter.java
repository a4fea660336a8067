/*
 * Follows the same flow as the appeal request, but with status value 1 and no token. It asks the
 * user API to change the account's service status and maps the reply onto the view. "0" goes to
 * onSuccess, other result codes go to onFail with the output, and transport failures go to onFail
 * with just the error code.
 */
package com.chinamobile.mcloud.client.devices.presenter;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.devices.activity.AccountFrozenActivity;
import com.chinamobile.mcloud.client.devices.iview.IAccountFrozenView;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ModUserSerStatusOutput;

public class AccountFrozenPresenter extends BasePresenter<IAccountFrozenView> {

    public void handleConfirm(AccountFrozenActivity context, String composedPhoneNumber, String accountInfo, String phoneNumber) {
        UserApi.modUserSerStatus(composedPhoneNumber, accountInfo, phoneNumber, null, 1, new McloudCallback<ModUserSerStatusOutput>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {

                if (getV() != null) {
                    getV().onFail(error.errorCode, null);
                }

            }

            @Override
            public void success(ModUserSerStatusOutput status) {

                // Both checks share one condition, so a null output or a detached view leaves the
                // callback silent.
                if (status != null && getV() != null) {
                    if (status.resultCode.equals("0")) {
                        getV().onSuccess();
                    } else {
                        getV().onFail(status.resultCode, status);
                    }
                }
            }
        });
    }
}
