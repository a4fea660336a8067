/*
 * Returns the device model from Build.MODEL, prefixed with the label 本机名称：.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup;

import android.os.Build;

/**
 *
 * @description  获取手机设备型号
 */

public class PhoneModelsUtils {

    public static String getPhoneModels() {
        StringBuilder sb = new StringBuilder();
        sb.append("本机名称：").append(Build.MODEL);
        return sb.toString();
    }
}
