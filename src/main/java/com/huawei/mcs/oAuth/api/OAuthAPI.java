/*
 * Static entry points for the OAuth flow: building the authorization-code URL, reading the code
 * back from a redirect, creating the login and refresh operations, reporting token state and
 * resetting stored configuration. They share state only through McsConfig and OAuthLoginUtil:
 * OAuthLogin and OAuthRefresh write the token, expiry and time values that oAuthState reads.
 * OAuthLogin calls oAuthClean just before it stores new tokens.
 */
package com.huawei.mcs.oAuth.api;

import android.content.Context;
import android.net.Uri;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.oAuth.operation.OAuthCallback;
import com.huawei.mcs.oAuth.operation.OAuthLogin;
import com.huawei.mcs.oAuth.operation.OAuthRefresh;
import com.huawei.mcs.oAuth.util.OAuthLoginUtil;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.database.UserDBUtils;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.net.URLEncoder;
import java.util.HashMap;

public class OAuthAPI {

    private static final String TAG = "OAuthAPI";

    /**
     * Slots in order are the portal address, client id, URL-encoded redirect URI, and an optional
     * suffix built from URL_STATE_FMT or left empty.
     */
    private static final String URL_FMT = "%s?response_type=code&client_id=%s&scope=nd_cloud&redirect_uri=%s%s";

    private static final String URL_STATE_FMT = "&state=%s";

    /**
     * 恢复默认配置
     */
    public static void oAuthClean() {
        // close
        UserDBUtils.closeDB(McsRuntime.getContext());
        // 配置恢复默认
        McsConfig.cleanUserConfig();
        // 恢复服务器地址
        HashMap<String, String> map = new HashMap<String, String>();
        // The map is filled only with the server entries and saved after cleanUserConfig, so those
        // values are written after the reset.
        OAuthLoginUtil.addServerInfo2Map(map);
        McsConfig.save(map);
    }

    /**
     * 拼接获取authcode的URL
     * @param appId
     * @param redirectUrl
     * @param state
     * @return 返回拼接好的URL
     */
    public static String oAuthGenUrl(String appId, String redirectUrl, String state) {
        String url;
        String portalAddr = McsConfig.get("addr_oauth_portal");
        // A missing portal address becomes empty, so the result starts directly with
        // "?response_type=code&...".
        if (portalAddr == null) {
            portalAddr = "";
        }
        String rdurl = "";
        // A null or unencodable redirect throws here, and the catch leaves rdurl empty, so the URL
        // is still built with an empty redirect_uri.
        try {
            rdurl = URLEncoder.encode(redirectUrl, "UTF-8");
        }
        catch (Exception ex) {
            Logger.e(TAG, "encodeURL failed ", ex);
        }
        // For example, state "xy" appends "&state=xy" unencoded, while a null state leaves the
        // parameter out entirely.
        url = String.format(
                URL_FMT,
                portalAddr,
                appId,
                rdurl,
                state == null ? "" : String.format(URL_STATE_FMT, state));
        return url;
    }

    /**
     * 重定向URL里拿authcode
     * @param uri
     * @return 返回授权码
     */
    public static String oAuthGetCode(String uri) {
        // A null input gives an empty string, but a URI without a code parameter gives null from
        // getQueryParameter.
        if (uri == null)
            return "";
        Uri mUri = Uri.parse(uri);
        String url = mUri.getQueryParameter("code");
        return url;
    }

    /**
     * 获取OAuth授权登陆实例
     * @param invoker
     * @param callback
     * @param context
     * @param clientId
     * @param clientKey
     * @param uri
     * @param state
     * @return 实例对象
     */
    public static McsOperation oAuthLogin(Object invoker, OAuthCallback callback, Context context, String clientId, String clientKey, String uri, String state) {
        // The operation is only constructed here; nothing happens until the caller invokes exec.
        McsOperation operation = new OAuthLogin(invoker, callback, context, clientId, clientKey, uri, state);
        return operation;
    }

    /*
     * 获取OAuth刷新token实例
     * @param invoker
     * @param callback
     * @param forceTag
     * @return 实例对象
     */
    public static McsOperation oAuthRefresh(Object invoker, OAuthCallback callback, Boolean forceTag) {
        McsOperation operation = new OAuthRefresh(invoker, callback, forceTag);
        return operation;
    }

    /*
     * 获取oAuth状态
     * @return 0：无账号信息 1：用户信息和应用信息存在、token未过期 2：用户信息和应用信息存在、token过期
     */
    public static int oAuthState() {

        // Both the access and the refresh token must be non-empty, otherwise the state is 0
        // without checking expiry.
        if ((!StringUtil.isNullOrEmpty(McsConfig.get("user_token_oauth_access"))) && (!StringUtil.isNullOrEmpty(McsConfig.get("user_token_oauth_refresh")))) {
            // 当前token是否过期
            long currentTime = System.currentTimeMillis();
            // Expiry is the last token time plus the stored expire value, e.g. 1,000,000 + 7,200 =
            // 1,007,200; a current time below that gives 1, an equal or later time gives 2.
            long preTime = OAuthLoginUtil.getLastTokenTime() + Integer.parseInt(McsConfig.get("user_token_expire"));
            if (preTime > currentTime) {
                return 1; // 用户信息和应用信息存在、token未过期
            }
            else {
                return 2; // 用户信息和应用信息存在、token过期
            }
        }
        else {
            return 0; // 无账号信息
        }
    }

}
