package com.chinamobile.mcloud.client.devices.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.devices.activity.DevicesAgreeGrantedActivity;
import com.chinamobile.mcloud.client.devices.activity.DevicesAuthActivity;
import com.chinamobile.mcloud.client.devices.activity.DevicesHelpTextActivity;
import com.chinamobile.mcloud.client.devices.activity.DevicesWaitingSimAuthActivity;
import com.chinamobile.mcloud.client.devices.activity.PrimaryDeviceChooseActivity;
import com.chinamobile.mcloud.client.devices.iview.ISafetyDevicesView;
import com.chinamobile.mcloud.client.devices.logic.SafetyDevicesDataManager;
import com.chinamobile.mcloud.client.devices.models.SafetyDevicesInfo;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.DelUserTrustDevInfoOutput;

import android.os.Message;

import java.util.List;

/**
 * 安全中心“信任设备”：查询、删除信任设备，以及进入更换主设备 / 授权 / 帮助页面
 */
public class SafetyDevicesPresenter extends BasePresenter<ISafetyDevicesView> {

    private static final String TAG = "SafetyDevicesPresenter";

    /** SafetyDevicesDataManager 查询信任设备成功 / 失败的消息 */
    protected static final int MSG_QUERY_SUCCESS = 1426063361;
    protected static final int MSG_QUERY_FAIL = 1426063362;

    private boolean registered;

    @Override
    public void init() {
        super.init();
        if (!registered) {
            MessageCenter.getInstance().addHandler(getHandler());
            registered = true;
        }
    }

    @Override
    public void destory() {
        MessageCenter.getInstance().removeHandler(getHandler());
        registered = false;
        super.destory();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        if (getV() == null) {
            return;
        }
        if (msg.what == MSG_QUERY_SUCCESS) {
            getV().hideLoading();
            showDevices(SafetyDevicesDataManager.getInstance().getTrustDevInfos());
        } else if (msg.what == MSG_QUERY_FAIL) {
            getV().hideLoading();
            getV().showErrorView();
        }
    }

    /**
     * 先显示缓存的信任设备（如有）
     */
    public void getSafetyDevices() {
        List<SafetyDevicesInfo> list = SafetyDevicesDataManager.getInstance().getTrustDevInfos();
        if (getV() != null && !list.isEmpty()) {
            showDevices(list);
        }
    }

    /**
     * 从服务端刷新信任设备列表，结果由 handleStateMessage 处理
     */
    public void loadSafetyDevices(boolean isShowLoading) {
        if (getV() == null) {
            return;
        }
        getV().showLoading(isShowLoading);
        SafetyDevicesDataManager.getInstance().querySafetyDevices();
    }

    /**
     * 第一条为主设备时，提示是否有主设备以及本机是否为主设备
     */
    protected void showDevices(List<SafetyDevicesInfo> list) {
        if (list == null || list.isEmpty()) {
            getV().showEmptyView();
            return;
        }
        SafetyDevicesInfo first = list.get(0);
        boolean hasPrimary = first != null && first.isPrimaryDevice == 1;
        getV().showSafetyTip(hasPrimary, hasPrimary && first.isLocal == 1);
        getV().showSafetyDevices(list);
    }

    public void delTrustDev(String deviceID) {
        if (getV() == null) {
            return;
        }
        getV().showLoading(true);
        SafetyDevicesDataManager.getInstance().delTrustDevice(deviceID, new McloudCallback<DelUserTrustDevInfoOutput>() {
            @Override
            public void success(DelUserTrustDevInfoOutput output) {
                if (getV() == null) {
                    return;
                }
                getV().hideLoading();
                String resultCode = output == null ? "" : output.getResultCode();
                getV().showDelMsgByResultCode(resultCode);
                if (TextUtils.equals("0", resultCode)) {
                    loadSafetyDevices(false);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtil.e(TAG, "delTrustDev failure: " + (error == null ? "" : error.toString()), throwable);
                if (getV() == null) {
                    return;
                }
                getV().hideLoading();
                getV().showDelMsgByResultCode(error == null ? "" : error.errorCode);
            }
        });
    }

    public void gotoChooseDevice(Activity activity) {
        PrimaryDeviceChooseActivity.start(activity);
    }

    public void gotoHelpActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DevicesHelpTextActivity.class));
    }

    /**
     * 主设备：进入设备授权页（无扫码内容时轮询待授权记录）
     */
    public void gotoGrantPrivilegeActivity(Activity activity) {
        DevicesAuthActivity.lanch(activity, null);
    }

    /**
     * 非主设备：进入待处理的主设备转移申请
     */
    public void gotoMigratePrimaryDevice(Activity activity) {
        DevicesAgreeGrantedActivity.start(activity, ConfigUtil.getPhoneNumber(CCloudApplication.getContext()), "");
    }

    /**
     * 更换主设备前的校验，由 PrimaryDeviceChoosePresenter 实现
     */
    public void checkToChangePrimaryDevice(SafetyDevicesInfo item) {
    }

    public void gotoWaitSimAuth(Activity activity, SafetyDevicesInfo item) {
        DevicesWaitingSimAuthActivity.start(activity, item);
    }
}
