/*
 * Builds the identity strings and addresses that requests carry. Server and H5 base addresses are
 * chosen from a preferred address, then the server type, then a fixed default. It also builds
 * user-agent strings for WebView and HTTP headers, version and channel lookups, hashes from the
 * client version, and the token-or-timestamp suffix added to URLs. Static fields cache the client
 * agent prefix, the timestamp and the token id, with no synchronization.
 */
package com.obletec.mgsdk.network.base.config;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.encrypt.Algorithm;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ScreenUtils;
import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.Date;

public class MgSdkAppInfo {
    public static final String TAG = "MgSdkAppInfo";
    public static final String CHANNEL_DEFAULT = "00000000";
    public static final String X_APP_TYPE = "3";
    /**
     * 项目渠道号
     */
    public static final String X_SOURCE_ID = "204001";

    /** 客户端版本定义用于http header **/
    private static String mClientAgent = null;

    /**
     * Set on the first getTimeStamp call and afterwards only by updateTimeStamp.
     */
    private static String mTimeStamp;

    public static final String B_TOKEN = "&tokenid=";
    public static final String B_TIME_STAMP = "&timestamp=";
    /**
     *  WebView缓存是否启用
     */
    public static final boolean WEBVIEW_CACHE_ENABLE = true;

    private static String mTokenId;

    /**
     * A non-empty token wins: with token "abc" the result is url + "&tokenid=abc", otherwise url +
     * "&timestamp=" plus the stored milliseconds. The suffix starts with '&', so url is expected
     * to already hold a query.
     */
    public static String addTokenInfo2Url(String url) {
        if (!StringUtil.isNullOrEmpty(getTokenId())) {
            url += B_TOKEN + getTokenId();
        } else {
            url += B_TIME_STAMP + getTimeStamp();
        }
        return url;
    }

    /**
     * 正式环境密码
     */
    private static String getFormalPassword() {
        return "FORMAL_PASSWORD_PLACEHOLDER";
    }

    /**
     * 测试环境密码
     */
    private static String getSitPassword() {
        return "SIT_PASSWORD_PLACEHOLDER";
    }

    /**
     * 按服务器类型返回DRM密码
     */
    public static String getDrmPassword() {
        // Server type 1 selects the formal password, 2 the test one; any other value falls back to
        // formal.
        if (MgReadSdkPreference.getMgServerType() == 1) {
            return getFormalPassword();
        } else if (MgReadSdkPreference.getMgServerType() == 2) {
            return getSitPassword();
        }
        return getFormalPassword();
    }

    /**
     * 服务器地址
     */
    public static String getServerAddress() {
        // A non-empty preferred address wins over the server type. Type 1 selects the sandbox
        // address and type 2 the test address; any other type builds the default host, with the
        // scheme chosen by ProtocolConfig.
        if (!TextUtils.isEmpty(MgReadSdkPreference.getMgServerAddress())) {
            return MgReadSdkPreference.getMgServerAddress();
        } else if (MgReadSdkPreference.getMgServerType() == 1) {
            return getShaXiangServerAddress();
        } else if (MgReadSdkPreference.getMgServerType() == 2) {
            return getSitServerAddress();
        } else {
            StringBuilder sb = new StringBuilder();
            if (ProtocolConfig.getInstance().isHttps("client2.obletec.com")) {
                sb.append("https://");
            } else {
                sb.append("http://");
            }
            sb.append("client2.reader.example");
            if (!TextUtils.isEmpty("")) {
                sb.append("");
            }
            return sb.toString();
        }
    }

    /*
    WebView 的 UserAgent
     */
    public static String getWebUserAgentClientVersion () {
        // Prefixes the version name with "V", for example "V1.2.3"; falls back to "V1.0.0" when
        // the package lookup fails.
        try {
            // "V" 开头
            return "V" + getAppVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            return "V1.0.0";
        }
    }

    /*
WebView 的 UserAgent （按H5地址是否为 https）
*/
    public static String getWebUserAgent() {
        // The scheme is taken from the H5 address, which may be the preferred server address.
        return getWebUserAgent(getH5Address().startsWith("https://"));
    }

    /**
     * Produces "CMREADBC_Android_SDK_" + resolution + "_" + client version, then "("
     * resolution;brand;model;Android release;cn;JSBridge=1.0;http or https ")". Each call also
     * stores the result via setUserWebAgent.
     */
    public static String getWebUserAgent(boolean isHttps) {
        String brand = android.os.Build.MANUFACTURER;// 手机制造商
        String model = android.os.Build.MODEL; // 手机型号
        String androidVersion = android.os.Build.VERSION.RELEASE;
        String resolution = ScreenUtils.getResolution();
        StringBuffer userAgent = new StringBuffer("CMREADBC_Android_SDK_");
        userAgent.append(resolution);
        userAgent.append("_");
        userAgent.append(getWebUserAgentClientVersion());
        userAgent.append("(");
        userAgent.append(resolution);
        userAgent.append(";");
        userAgent.append(brand);
        userAgent.append(";");
        userAgent.append(model);
        userAgent.append(";");
        userAgent.append("Android ");
        userAgent.append(androidVersion);
        userAgent.append(";");
        userAgent.append("cn;");
        userAgent.append("JSBridge=1.0");
        if (isHttps) {
            userAgent.append(";");
            userAgent.append("https");
        } else {
            userAgent.append(";");
            userAgent.append("http");
        }
        userAgent.append(")");

        MgReadSdkPreference.setUserWebAgent(userAgent.toString());
        return userAgent.toString();
    }

    /**
     * 测试地址
     */
    public static String getSitServerAddress() {
        return "http://203.0.113.7:9092";
    }

    /*
    沙箱地址
     */
    public static String getShaXiangServerAddress() {
        return "http://203.0.113.17:7480";
    }

    /**
     * 正式地址
     */
    public static String getH5Address() {
        if (!TextUtils.isEmpty(MgReadSdkPreference.getMgServerAddress())) {
            return MgReadSdkPreference.getMgServerAddress();
        } else if (ProtocolConfig.getInstance().isHttps("wap.obletec.com")) {
            return "https://wap.reader.example";
        } else {
            return "http://wap.reader.example";
        }
    }

    /**
     * 测试地址
     */
    public static String getH5SitAddress() {
        return "http://mtest.reader.example:8145";
    }

    /**
     * The bracketed device prefix is built once per process and cached, while the trailing scheme
     * is recomputed on each call because the server address can change. Only the first build can
     * throw NameNotFoundException. Example ending: "[brand/Android 13/model/1.2.3/https]".
     */
    public static String getClientAgent() throws PackageManager.NameNotFoundException {

        if (StringUtil.isBlank(mClientAgent)) {
            StringBuffer clientAgent = new StringBuffer(getClientVersion());
            clientAgent.append("/").append(ScreenUtils.getResolution());
            clientAgent.append("/").append("xxxxxxxx");
            // 设备类型/版本
            clientAgent.append("[").append(Build.BRAND);
            clientAgent.append("/").append("Android " + Build.VERSION.RELEASE);
            // 品牌/型号
            clientAgent.append("/").append(Build.MODEL);
            clientAgent.append("/").append(getAppVersionName());
            mClientAgent = clientAgent.toString();
        }

        StringBuffer sb = new StringBuffer(mClientAgent);
        // 添加是否支持 https
        if (getServerAddress().startsWith("https://")) {
            sb.append("/");
            sb.append("https");
        } else {
            sb.append("/");
            sb.append("http");
        }

        sb.append("]");
        return sb.toString();
    }

    public static String getVersionName() {
        try {
            return getAppVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0.0";
        }
    }

    /**
     * Returns -1 when the version code lookup fails.
     */
    public static int getVersionCode() {
        try {
            return ApplicationUtil.getAppVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getAppVersionName() throws PackageManager.NameNotFoundException {
        return ApplicationUtil.getAppVersionName();
    }

    public static String getChannel() {
        return MgReadApplicationUtils.getChannel();
    }

    public static String getClientVersion() {
        return MgReadApplicationUtils.getClientVersion();
    }

    /**
     * The input is the client version followed by the user id; appending "" adds nothing.
     */
    public static byte[] getRegReqDigest() {
        StringBuffer stb = new StringBuffer(getClientVersion()).append(LoginPreferences.getUserID()).append("");
        // 对接入码字串加密
        return Algorithm.getInstance().encode(stb.toString().getBytes());
    }

    /**
     * A null client version counts as empty. The hash input is version + actionCode +
     * RequestConfig password, encoded once for the log and again for the return value.
     */
    public static String buildClientHash(String actionCode) {
        String versionCode = getClientVersion();
        if (versionCode == null) {
            versionCode = "";
        }
        StringBuffer md5 = new StringBuffer(versionCode);
        md5.append(actionCode);
        md5.append(RequestConfig.getPassWord());
        Algorithm algorithm = Algorithm.getInstance();
        NLog.e(TAG, new String(algorithm.encode(md5.toString().getBytes())));
        return new String(algorithm.encode(md5.toString().getBytes()));
    }

    public static String getTimeStamp() {
        if (mTimeStamp == null) {
            NLog.e(TAG, "update time stamp because it's null !");
            updateTimeStamp();
        }
        return mTimeStamp;
    }

    /**
     * Stores the current time in milliseconds since the epoch as a decimal string.
     */
    public static void updateTimeStamp() {
        mTimeStamp = String.valueOf(new Date().getTime());
        NLog.i(TAG, "update time stamp: " + mTimeStamp);
    }

    public static String getTokenId() {
        return mTokenId;
    }

    public static void setTokenId(String tokenId) {
        mTokenId = tokenId;
    }

    /** 如果tokenid为空，则删除该项 tokenid=null */
    public static String getUrlWithoutTokenNull(String url) {
        // Only the "&tokenid=null" form is removed, so "a?x=1&tokenid=null" becomes "a?x=1", while
        // "a?tokenid=null" passes the check but stays unchanged.
        if (url != null && url.contains("tokenid=null")) {
            url = url.replace("&tokenid=null", "");
        }
        return url;
    }
}
