/*
 * Handles the receiving side of a primary-device migration: it lists pending migration requests
 * and sends the user's accept or reject answer. agreeGranted builds and sends a ChangeMainDev
 * request. Its callback hides the loading view, reports the outcome when the answer was an
 * acceptance, and then calls getWaitGrantedRequest with an empty ID to reload the pending list.
 * Both methods show loading before their request and hide it in each callback that finds the view
 * still attached.
 */
package com.chinamobile.mcloud.client.devices.presenter;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.devices.iview.IDevicesWaitingAgreeGrantedView;
import com.chinamobile.mcloud.client.devices.logic.SafetyDevicesDataManager;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationRequestInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationRequestOutput;
import com.huawei.mcs.cloud.device.ChangeMainDev;
import com.huawei.mcs.cloud.device.data.ChangeMainDevInput;
import com.huawei.mcs.cloud.device.data.ChangeMainDevOutput;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

public class DevicesWaitingAgreeGrantedPresenter extends BasePresenter<IDevicesWaitingAgreeGrantedView> {

    // 处理转移主设备流程
    public void agreeGranted(final int agreeResult, String migrationID) {
        // Without a view nothing is sent, so no loading indicator is left showing.
        if (getV() == null) {
            return;
        }
        getV().showLoading();
        McsCallback callback = new McsCallback() {
            @Override
            public int mcsCallback(Object userdata, McsRequest request, McsEvent event, McsParam param) {
                if (getV() == null) {
                    return 0;
                }
                getV().hideLoading();
                // Only replies from the ChangeMainDev request are handled; for any other request
                // type the callback returns 0 without reloading the list.
                if (request instanceof ChangeMainDev) {
                    ChangeMainDev changeMainDev = (ChangeMainDev) request;
                    // For an acceptance, result code 0 shows success and any other code is shown
                    // as a toast, and either way the empty view follows. A missing output falls
                    // back to the request's mcs code, then to an empty toast, and the primary
                    // device data is queried again afterwards.
                    if (agreeResult == 1) {    //确认授权
                        ChangeMainDevOutput output;
                        if (changeMainDev != null && (output = changeMainDev.output) != null) {
                            if (output.resultCode == 0) {
                                getV().showSuccess();
                            } else {
                                getV().showToast(changeMainDev.output.resultCode + "");
                            }
                            getV().showEmptyView();
                        } else if (changeMainDev != null && changeMainDev.result != null) {
                            getV().showToast(changeMainDev.result.mcsCode);
                        } else {
                            getV().showToast("");
                        }
                        // 刷新主设备信息
                        SafetyDevicesDataManager.getInstance().querySafetyDevices();
                    }

                    //数据刷新
                    getWaitGrantedRequest("");
                }
                return 0;
            }

        };

        // 构造参数
        ChangeMainDev changeMainDev = new ChangeMainDev("ChangeMainDev", callback);
        // The input carries the user's phone number, the migration ID being answered and
        // agreeResult, where 1 means accept, as the callback checks.
        ChangeMainDevInput changeMainDevInput = new ChangeMainDevInput();
        changeMainDevInput.msisdn = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        changeMainDevInput.migrationID = migrationID;
        changeMainDevInput.result = agreeResult;
        changeMainDev.input = changeMainDevInput;
        // send starts the request; the reply comes back through the callback passed to the
        // ChangeMainDev constructor.
        changeMainDev.send();
    }

    public void getWaitGrantedRequest(String migrationId) {

        if (getV() == null) {
            return;
        }
        getV().showLoading();
        String account = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        QueryMigrationRequestInput input = new QueryMigrationRequestInput();
        input.account = account;
        input.migrationId = migrationId;
        // The query always sends destDeviceIdAccStatus 0, and an empty migrationId when called
        // from the agreeGranted refresh.
        input.destDeviceIdAccStatus = 0;
        AuthApi.queryMigrationRequest(input, new McloudCallback<QueryMigrationRequestOutput>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                if (getV() == null) {
                    return;
                }
                getV().hideLoading();
                if (error != null) {
                    if (getV() != null) {
                        getV().showWaitingAgreeRequestError(error.errorCode);
                    }
                } else {
                    if (getV() != null) {
                        getV().showWaitingAgreeRequestError("");
                    }
                }
            }

            @Override
            public void success(QueryMigrationRequestOutput input) {
                if (getV() == null) {
                    return;
                }
                getV().hideLoading();
                if (getV() != null) {
                    // The reply's migration list goes to the view unfiltered.
                    getV().showWaitingAgreeRequest(input.migrationList);
                }
            }
        });

    }

}
