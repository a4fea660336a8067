package com.chinamobile.mcloud.client.devices.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.devices.iview.IDevicesWaitingSimAuthView;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.device.ApplySIMCertInput;
import com.chinamobile.mcloud.mcsapi.aas.device.ApplySIMCertOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.QuerySendSingleMsgResultOutput;

/**
 * 更换主设备的 SIM 卡认证：申请认证后每 5 秒查询一次结果，5 分钟内有效
 */
public class DevicesWaitingSimAuthPresenter extends BasePresenter<IDevicesWaitingSimAuthView> {

    private static final String TAG = "DevicesWaitingSimAuthPresenter";

    private static final long AUTH_VALID_MILLIS = 5 * 60 * 1000;
    private static final long QUERY_INTERVAL_MILLIS = 5 * 1000;

    private CountDownTimer timer;
    private String taskID;
    private boolean finished;

    public void startSimAuth(String destDeviceID) {
        if (getV() == null) {
            return;
        }
        getV().showLoading();
        ApplySIMCertInput input = new ApplySIMCertInput();
        input.account = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        input.destMainDeviceId = destDeviceID;
        AuthApi.applySIMCert(input, new McloudCallback<ApplySIMCertOutput>() {
            @Override
            public void success(ApplySIMCertOutput output) {
                if (getV() == null) {
                    return;
                }
                getV().hideLoading();
                if (output == null || TextUtils.isEmpty(output.taskID)) {
                    getV().showSimAuthFail();
                    return;
                }
                taskID = output.taskID;
                finished = false;
                getV().showSimWaiting();
                startQuery();
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtil.e(TAG, "applySIMCert failure: " + (error == null ? "" : error.toString()), throwable);
                if (getV() == null) {
                    return;
                }
                getV().hideLoading();
                getV().showSimAuthFail();
            }
        });
    }

    private void startQuery() {
        getV().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelTimer();
                timer = new CountDownTimer(AUTH_VALID_MILLIS, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (getV() == null) {
                            cancelTimer();
                            return;
                        }
                        int second = (int) (millisUntilFinished / 1000);
                        getV().showCountDownTime(second);
                        if ((AUTH_VALID_MILLIS - millisUntilFinished) / 1000 % (QUERY_INTERVAL_MILLIS / 1000) == 0) {
                            querySimAuthResult();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!finished && getV() != null) {
                            finished = true;
                            getV().showSimAuthFail();
                        }
                    }
                };
                timer.start();
            }
        });
    }

    /**
     * simResultCode 为 "0" 表示认证通过；其余非空结果表示认证不通过；为空时继续等待
     */
    private void querySimAuthResult() {
        AuthApi.querySendSingleMsgResult(CCloudApplication.getContext(), taskID, new McloudCallback<QuerySendSingleMsgResultOutput>() {
            @Override
            public void success(QuerySendSingleMsgResultOutput output) {
                if (finished || getV() == null || output == null || TextUtils.isEmpty(output.simResultCode)) {
                    return;
                }
                finished = true;
                cancelTimer();
                if (TextUtils.equals("0", output.simResultCode)) {
                    String migrationID = output.extInfo != null ? output.extInfo.get("migrationID") : null;
                    getV().showSimAuthSuccess(TextUtils.isEmpty(migrationID) ? output.token : migrationID, output.expiretime);
                } else {
                    getV().showSimAuthFail();
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtil.e(TAG, "querySendSingleMsgResult failure: " + (error == null ? "" : error.toString()), throwable);
            }
        });
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void detachV() {
        cancelTimer();
        super.detachV();
    }
}
