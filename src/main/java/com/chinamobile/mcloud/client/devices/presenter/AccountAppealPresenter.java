/*
 * Sends an account service-status change with status value 2 and a token, then reports the outcome
 * to the attached view. A result code of "0" means success. Any other code goes to onFail together
 * with the full output, while a transport failure passes only the error code.
 */
package com.chinamobile.mcloud.client.devices.presenter;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.devices.activity.AccountAppealActivity;
import com.chinamobile.mcloud.client.devices.iview.IAccountAppealView;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ModUserSerStatusOutput;

public class AccountAppealPresenter extends BasePresenter<IAccountAppealView> {
    public void handleConfirm(AccountAppealActivity context, String composedPhoneNumber, String accountInfo, String phoneNumber, String token) {
        UserApi.modUserSerStatus(composedPhoneNumber, accountInfo, phoneNumber, token, 2, new McloudCallback<ModUserSerStatusOutput>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {

                // The callback can arrive after the view has detached, so it stops when getV() is
                // null.
                if (getV() == null) {
                    return;
                }
                getV().onFail(error.errorCode, null);

            }

            @Override
            public void success(ModUserSerStatusOutput status) {
                if (getV() == null) {
                    return;
                }
                // A null output reaches neither onSuccess nor onFail, so the view hears nothing in
                // that case.
                if (status != null) {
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
