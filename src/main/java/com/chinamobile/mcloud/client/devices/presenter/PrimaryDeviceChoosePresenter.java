package com.chinamobile.mcloud.client.devices.presenter;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.devices.logic.SafetyDevicesDataManager;
import com.chinamobile.mcloud.client.devices.models.SafetyDevicesInfo;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.cloud.device.ChangeMainDevCheck;
import com.huawei.mcs.cloud.device.data.ChangeMainDevCheckInput;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

/**
 * 更换主设备：只列出手机设备（客户端类型 1、2），选中后先向服务端校验能否更换
 */
public class PrimaryDeviceChoosePresenter extends SafetyDevicesPresenter {

    @Override
    public void init() {
        // 不需要 MessageCenter：列表由回调直接返回
    }

    @Override
    public void getSafetyDevices() {
    }

    @Override
    public void loadSafetyDevices(boolean isShowLoading) {
        if (getV() == null) {
            return;
        }
        getV().showLoading(isShowLoading);
        SafetyDevicesDataManager.getInstance().querySafetyMobileDevices(new SafetyDevicesDataManager.SafetyDeviceCallback() {
            @Override
            public void onSuccess(List<SafetyDevicesInfo> list) {
                if (getV() == null) {
                    return;
                }
                getV().hideLoading();
                getV().showSafetyTip(true, true);
                getV().showSafetyDevices(list);
            }

            @Override
            public void onFail(String code) {
                if (getV() == null) {
                    return;
                }
                getV().hideLoading();
                getV().showErrorView();
            }
        });
    }

    /**
     * 校验成功（resultCode 为 0）回调 checkSuccess，否则 checkFial 带上错误码
     */
    @Override
    public void checkToChangePrimaryDevice(final SafetyDevicesInfo item) {
        if (getV() == null) {
            return;
        }
        getV().showLoading(true);
        McsCallback callback = new McsCallback() {
            @Override
            public int mcsCallback(Object userdata, McsRequest request, McsEvent event, McsParam param) {
                if (getV() == null) {
                    return 0;
                }
                getV().hideLoading();
                ChangeMainDevCheck check = (ChangeMainDevCheck) request;
                if (check.output != null && check.output.resultCode == 0) {
                    getV().checkSuccess(item);
                } else if (check.output != null) {
                    getV().checkFial(String.valueOf(check.output.resultCode), item);
                } else {
                    getV().checkFial(check.result != null ? check.result.mcsCode : "", item);
                }
                return 0;
            }
        };
        ChangeMainDevCheck check = new ChangeMainDevCheck("ChangeMainDevCheck", callback);
        ChangeMainDevCheckInput input = new ChangeMainDevCheckInput();
        input.msisdn = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        input.destMainDeviceId = item.deviceID;
        check.input = input;
        check.send();
    }
}
