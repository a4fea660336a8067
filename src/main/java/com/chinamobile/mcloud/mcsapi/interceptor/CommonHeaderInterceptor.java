/*
 * Appends a common set of headers to every request: network type, device info, service type,
 * channel source and application release. The device info comes from the X_DEVICE_INFO config
 * value. Before it is sent, its first two "|"-separated fields are refreshed with the current
 * network type and IP through NetworkUtil, using the stored Context.
 */
package com.chinamobile.mcloud.mcsapi.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.mcsapi.tools.NetworkUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共请求头拦截器
 */

public class CommonHeaderInterceptor implements Interceptor {
    private static final String TAG = "CommonHeaderInterceptor";
    /**
     * Used only for the network type and IP lookups done on each request.
     */
    private Context context;

    public CommonHeaderInterceptor(Context context) {
        this.context = context;
    }

    /**
     * 更新设备信息网络类型和IP
     *
     * @param deviceInfo 以"|"分隔的设备信息
     * @return 更新后的设备信息
     */
    private String updateXDeviceInfo(String deviceInfo) {
        if (TextUtils.isEmpty(deviceInfo)) {
            return "";
        }
        LogWrapper.d(TAG, "xdeviceinfo:" + deviceInfo);
        final String regex = "\\|";
        // A limit of -1 keeps trailing empty fields, so "a|b|" splits into three elements.
        String[] infoArr = deviceInfo.split(regex, -1);

        // Input with fewer than two fields keeps its original values.
        if (infoArr != null && infoArr.length >= 2) {
            infoArr[0] = NetworkUtil.getNetworkType(context);
            infoArr[1] = NetworkUtil.getIPAddress(context);
        }
        StringBuilder builder = new StringBuilder();
        if (infoArr != null && infoArr.length >= 1) {
            // The loop stops before the last element and puts "|" after each field it writes. For
            // example, "w|i|model|" becomes "NET|IP|model|", and a single field "abc" gives "".
            for (int i = 0; i < infoArr.length - 1; i++) {
                builder.append(infoArr[i] == null ? "" : infoArr[i]);
                builder.append("|");
            }
            deviceInfo = builder.toString();
            LogWrapper.d(TAG, "xdeviceinfo end:" + deviceInfo);
        }
        return deviceInfo;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        String release = McsConfig.get("mcs_application_release");
        // A missing release is sent as "000".
        String newRelease = TextUtils.isEmpty(release)?"000":release;
        String userAgent = McsConfig.get("X_DEVICE_INFO");
        //更新X_DEVICE_INFO中的网络类型和IP

        userAgent = updateXDeviceInfo(userAgent);

        String networkType = NetworkUtil.getNetworkType(context);

        // add appends instead of replacing, so a header already present on the request ends up
        // with two values.
        Headers newHeaders = headers.newBuilder()
                .add("Connection", "keep-alive")
                .add("x-NetType", networkType)
                .add("x-DeviceInfo", userAgent)
                .add("x-SvcType", "1")
                .add("x-huawei-channelSrc", "10232200")
                .add("x-MM-Source", newRelease)
                .build();
        Request newRequest = request.newBuilder().headers(newHeaders).build();

        return chain.proceed(newRequest);
    }

}
