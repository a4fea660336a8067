/*
 * Fetches the account's trusted-device list through `UserApi` and turns each `UserTrustDevInfo`
 * into a `SafetyDevicesInfo` ready for display. `transfer` does that conversion for both query
 * methods. `querySafetyDevices` refreshes a shared cache and announces the outcome through
 * `MessageCenter`. `querySafetyMobileDevices` asks only for client types "1" and "2" and hands its
 * list straight to a caller's callback without caching it. Both queries save the device ID to
 * preferences when the first converted entry is primary. A single instance holds the cache, and
 * `getTrustDevInfos` hands out copies of it.
 */
package com.chinamobile.mcloud.client.devices.logic;

import android.text.TextUtils;
import android.util.Base64;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.devices.models.SafetyDevicesInfo;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.DelUserTrustDevInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserTrustDevInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserTrustDevInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.UserTrustDevInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 可信设备数据管理类
 */
public class SafetyDevicesDataManager {
    /**
     * A copy-on-write list lets `getTrustDevInfos` copy the cache while a query callback is
     * clearing and refilling it, without a `ConcurrentModificationException`.
     */
    private CopyOnWriteArrayList<SafetyDevicesInfo> trustDevInfos = new CopyOnWriteArrayList<>();

    /**
     * The holder class is loaded, and the instance built, only on the first `getInstance` call,
     * and class loading makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static SafetyDevicesDataManager instance = new SafetyDevicesDataManager();
    }

    public static SafetyDevicesDataManager getInstance() {
        return SingletonHolder.instance;
    }

    private SafetyDevicesDataManager() {
    }

    /**
     * Returns null, not an empty list, for a null or empty input. The first primary entry and the
     * first non-primary entry are each marked `isWithTitle`. A non-primary entry shows the operate
     * button only if a local primary device came before it in the list. For example, [primary
     * local, A, B] gives A a title and a button and gives B only a button; if A came before the
     * primary, A would get no button.
     */
    private List<SafetyDevicesInfo> transfer(List<UserTrustDevInfo> userTrustDevInfoList) {
        if (userTrustDevInfoList == null || userTrustDevInfoList.isEmpty()) {
            return null;
        }

        List<SafetyDevicesInfo> trustDevInfos = new ArrayList<>();
        boolean isWithTitle = false;
        boolean isWithOtherTitle = false;
        // Primary entries never get the button, and this flag only affects entries that come after
        // it is set, so the server's order matters.
        boolean isHostDevice = false;//判断所属设备是否是主账号，显示删除按钮
        for (UserTrustDevInfo info : userTrustDevInfoList) {
            SafetyDevicesInfo deviceInfo = new SafetyDevicesInfo();
            if (info.isPrimaryDevice == 1) {
                if (info.isLocal == 1) {
                    isHostDevice = true;
                }
                if (!isWithTitle) {
                    deviceInfo.isWithTitle = true;
                    isWithTitle = true;
                }
                deviceInfo.isShowOprateBtn = false;
            }else {
                if (!isWithOtherTitle){
                    deviceInfo.isWithTitle = true;
                    isWithOtherTitle = true;
                }
                if (isHostDevice){
                    deviceInfo.isShowOprateBtn = true;
                }

            }
            // This must be set first, because the name check below reads `deviceInfo.clientType`.
            deviceInfo.clientType = info.clientType;
            String deviceName = null;
            // For client types "5", "6" and "7", the name is the URL-decoded `sdkChannelSrc`; if
            // decoding throws, the raw value is kept.
            if (TextUtils.equals("5", deviceInfo.clientType) || TextUtils.equals("6", info.clientType)
                    || TextUtils.equals("7", info.clientType)) {
                try {
                    deviceInfo.deviceName = URLDecoder.decode(info.sdkChannelSrc, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    deviceInfo.deviceName = info.sdkChannelSrc;
                    e.printStackTrace();
                }
            } else {
                // Extension parameters are flattened into a map, so a repeated key keeps its last
                // value and null entries are skipped. Only the "deviceName" value is
                // Base64-decoded, using the platform default charset when turning the bytes into a
                // string.
                if (info.extInfo != null && !info.extInfo.isEmpty()) {
                    HashMap<String, String> map = new HashMap<>();
                    for (ExtParam param : info.extInfo) {
                        if (param != null) {
                            map.put(param.key, param.value);
                        }
                    }
                    if (!map.isEmpty()) {
                        deviceName = map.get("deviceName");
                        if (!TextUtils.isEmpty(deviceName)) {
                            deviceName = new String(Base64.decode(deviceName, Base64.DEFAULT));
                        }
                    }
                    deviceInfo.extInfo = map;
                }
                // When there is no name from the extension parameters, the name falls back to
                // URL-decoded brand and model joined by a space and trimmed. For example, brand
                // "X" with an empty model gives "X " and then "X". If both are empty, `deviceName`
                // is left unset.
                if (!TextUtils.isEmpty(deviceName)) {
                    deviceInfo.deviceName = deviceName;
                } else {
                    String deviceBrand;
                    try {
                        deviceBrand = info.deviceBrand != null ? URLDecoder.decode(info.deviceBrand, "UTF-8") : "";
                    } catch (UnsupportedEncodingException e) {
                        deviceBrand = info.deviceBrand;
                        e.printStackTrace();
                    }
                    String deviceModel;
                    try {
                        deviceModel = info.deviceModel != null ? URLDecoder.decode(info.deviceModel, "UTF-8") : "";
                    } catch (UnsupportedEncodingException e) {
                        deviceModel = info.deviceModel;
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(deviceBrand) || !TextUtils.isEmpty(deviceModel)){
                        deviceInfo.deviceName = deviceBrand + " " + deviceModel;
                        if (deviceInfo.deviceName != null){
                            deviceInfo.deviceName = deviceInfo.deviceName.trim();
                        }
                    }
                }
            }
            deviceInfo.deviceID = info.deviceID;
            deviceInfo.firstLoginTime = info.firstLoginTime;
            deviceInfo.isLocal = info.isLocal;
            deviceInfo.operationInfo = info.operationInfo;
            deviceInfo.isPrimaryDevice = info.isPrimaryDevice;
            trustDevInfos.add(deviceInfo);
        }

        return trustDevInfos;
    }

    public void delTrustDevice(String deviceId, McloudCallback<DelUserTrustDevInfoOutput> callback) {
        UserApi.delTrustDevice(deviceId, callback);
    }

    /**
     * Returns a new list, so callers can change it without touching the shared cache.
     */
    public List<SafetyDevicesInfo> getTrustDevInfos() {
        List<SafetyDevicesInfo> replicas = new ArrayList<>();
        replicas.addAll(trustDevInfos);
        return replicas;
    }

    /**
     * Passes null for client types to `UserApi`, which this method uses for the unfiltered list.
     * The result reaches listeners only as a `GET_TRUST_DEVICES_SUCCESS` or
     * `GET_TRUST_DEVICES_FAIL` message, and those listeners then read the cache with
     * `getTrustDevInfos`.
     */
    public void querySafetyDevices() {
        UserApi.getTrustDevices(null, new McloudCallback<GetUserTrustDevInfoOutput>() {
            @Override
            public void success(GetUserTrustDevInfoOutput response) {
                if (response == null || response.getUserTrustDevInfoRes == null) {
                    // trust device list query failed
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.DeviceMessage.GET_TRUST_DEVICES_FAIL);
                    return;
                }
                // The cache is cleared before conversion, so an empty or null device list leaves
                // the cache empty while still reporting success.
                trustDevInfos.clear();
                List<SafetyDevicesInfo> safetyDevicesInfos = transfer(response.getUserTrustDevInfoRes.userTrustDevInfoList);
                if (safetyDevicesInfos != null) {
                    if (!safetyDevicesInfos.isEmpty()) {
                        // Only the first entry is checked; the primary device's ID is saved only
                        // if that entry is primary.
                        SafetyDevicesInfo hostDevice = safetyDevicesInfos.get(0);//第一个是主设备
                        if (hostDevice != null && hostDevice.isPrimaryDevice == 1) {
                            Preferences preferences = Preferences.getInstance(CCloudApplication.getContext());//保存主设备的id
                            preferences.putPrimDeviceId(hostDevice.deviceID);
                        }
                    }
                    trustDevInfos.addAll(safetyDevicesInfos);
                }
                // trust device list query succeeded
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.DeviceMessage.GET_TRUST_DEVICES_SUCCESS);
            }

            @Override
            public void failure(McloudError error, Throwable th) {
                // trust device list query failed
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.DeviceMessage.GET_TRUST_DEVICES_FAIL);
            }
        });
    }

    /**
     * The list is not written to the cache. `onSuccess` can receive null when the server returns
     * no devices.
     */
    public void querySafetyMobileDevices(final SafetyDeviceCallback safetyDeviceCallback) {
        ArrayList<String> clientTypes = new ArrayList<>();
        clientTypes.add("1");
        clientTypes.add("2");

        UserApi.getTrustDevices(clientTypes, new McloudCallback<GetUserTrustDevInfoOutput>() {
            @Override
            public void success(GetUserTrustDevInfoOutput response) {
                if (response == null || response.getUserTrustDevInfoRes == null) {
                    if (safetyDeviceCallback != null)
                        safetyDeviceCallback.onFail("" + (response != null ? response.resultCode : ""));
                    return;
                }
                List<SafetyDevicesInfo> safetyDevicesInfos = transfer(response.getUserTrustDevInfoRes.userTrustDevInfoList);
                if (safetyDevicesInfos != null) {
                    if (!safetyDevicesInfos.isEmpty()) {
                        SafetyDevicesInfo hostDevice = safetyDevicesInfos.get(0);//第一个是主设备
                        if (hostDevice != null && hostDevice.isPrimaryDevice == 1) {
                            Preferences preferences = Preferences.getInstance(CCloudApplication.getContext());//保存主设备的id
                            preferences.putPrimDeviceId(hostDevice.deviceID);
                        }
                    }
                }
                if (safetyDeviceCallback != null)
                    safetyDeviceCallback.onSuccess(safetyDevicesInfos);
            }

            @Override
            public void failure(McloudError error, Throwable th) {
                // Only an error whose `errorType` is 1 passes its `errorCode` on; every other
                // failure, including a null error, reports an empty string.
                if (error != null && 1 == error.errorType) {
                    if (safetyDeviceCallback != null)
                        safetyDeviceCallback.onFail(error.errorCode);
                } else {
                    if (safetyDeviceCallback != null)
                        safetyDeviceCallback.onFail("");
                }
            }
        });
    }

    /**
     * Success and failure are each delivered once per `querySafetyMobileDevices` call, and only
     * when a non-null callback was given.
     */
    public interface SafetyDeviceCallback {
        void onSuccess(List<SafetyDevicesInfo> list);
        void onFail(String code);
    }
}
