/*
 * Answers questions about the running OS and network address family. Version checks use the
 * version string prefix and Build.VERSION.SDK_INT. The IPv6 check parses each of the two AAS URLs
 * from GlobalConstants with URI, resolves the host through InetAddress, and logs each step.
 */
package com.chinamobile.mcloud.client.utils;

import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConstants;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

/**
 * OS相关工具类
 *
 */
public class OSUtil {

    public static final int KITKAT_SDK_VERSION = 19;
    private static final String TAG = "OSUtil";

    /**
     * 判断系统是否是system4系统
     *
     * @param sysVersion
     * @return
     */
    public static boolean isSystem4(String sysVersion) {
        if (StringUtils.isNotEmpty(sysVersion)) {
            // Only the leading character is tested, so "4.4.2" and "4" both match.
            return sysVersion.startsWith("4");
        }
        return false;

    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isBeyKitKatSDKVersion() {
        // True on SDK 19 (KitKat) and every later release.
        return getSDKVersion() >= KITKAT_SDK_VERSION;
    }

    /**
     * check whether the AAS hosts resolve to an IPv6 address.
     */
    public static boolean isDeviceUnderIPv6Env() {
        String httpStr = GlobalConstants.Common.AAS_URL_HTTP;
        String httpsStr = GlobalConstants.Common.AAS_URL_HTTPS;
        // The HTTPS URL is checked only when the HTTP one is not found to be IPv6; each check does
        // a DNS lookup, which blocks the calling thread.
        return isHostUnderIPv6(httpStr) || isHostUnderIPv6(httpsStr);
    }

    private static boolean isHostUnderIPv6(String url) {
        LogUtil.i(TAG, "isHostUnderIPv6 :" + url);
        try {
            URI oUri = new URI(url);
            String host = oUri.getHost();
            // An unknown host or an unparseable URL is logged in the catch blocks and yields
            // false.
            InetAddress[] addrs = InetAddress.getAllByName(host);
            if (addrs != null && addrs.length > 0) {
                String[] addrArr = new String[addrs.length];
                for (int m = 0; m < addrs.length; m++) {
                    addrArr[m] = addrs[m].getHostAddress();
                    if (addrs[m] != null && TextUtils.equals(addrs[m].getHostName(), host)) {
                        String hostAddress = addrs[m].getHostAddress();
                        LogUtil.i(TAG, hostAddress);
                        // An address counts as IPv6 only if its text contains "::" after the first
                        // character; a full IPv6 address with no compressed zero run does not
                        // match.
                        if (hostAddress.indexOf("::") > 0) {
                            LogUtil.i(TAG, "isHostUnderIPv6 : true");
                            return true;
                        }
                    }
                }
            }
        } catch (UnknownHostException e) {
            LogUtil.e(TAG, e.getMessage());
        } catch (URISyntaxException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return false;
    }
}
