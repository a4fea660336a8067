/*
 * Both methods build the same Base64 redirect token, left empty when no user_token is stored.
 * getJumpUrl puts the token into a new /ccopapi/auth/redirect address on the market host, while
 * transformUrl substitutes it into placeholders of a given http address. Neither method writes the
 * token to the log.
 */
package com.chinamobile.mcloud.client.discovery.net;

import android.text.TextUtils;
import android.util.Base64;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 跳转H5时url处理类
 */
public class UrlUtils {
    private static final String TAG = "UrlUtils" ;

    /**
     * redirectToken 为 Base64["mobile:" + 手机号 + ":" + token]
     *
     * @param fromType 跳转来源类型
     * @param state 跳转附带的状态值，非空时URL编码后拼接
     * @return 跳转地址
     */
    public static String getJumpUrl(int fromType, String state) {
        String ssoToken = "";
        //token不为空则拼接
        if (!StringUtils.isEmpty(McsConfig.get("user_token"))){
            // 此处认为masid就为手机号

            ssoToken = "mobile:"+ ConfigUtil.getPhoneNumber(BaseApplication.getInstance())+":"+McsConfig.get("user_token");

            try {
                // NO_WRAP keeps the encoded token on one line so no line break enters the URL; if
                // encoding fails the token falls back to empty.
                ssoToken =  Base64.encodeToString(ssoToken.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ssoToken = "";
            }
        }

        // The market server the login reply named comes first, as in DiscoveryRequest.
        String hostUrl = McsConfig.get("Info_marketurl");
        if (StringUtils.isEmpty(hostUrl)) {
            hostUrl = Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv ?
                    " http://203.0.113.10:12630" : "https://market.example";
        }

        StringBuilder sBuilder = new StringBuilder(hostUrl);
        sBuilder.append("/ccopapi/auth/redirect");
        sBuilder.append("?redirectToken=");
        sBuilder.append(ssoToken);
        sBuilder.append("&fromType=");
        sBuilder.append(fromType);

        // Example: fromType 3 and state "a b" give
        // host/ccopapi/auth/redirect?redirectToken=T&fromType=3&state=a+b, where T is the token; a
        // null or empty state adds no state parameter.
        if (!TextUtils.isEmpty(state)) {
            try {
                // If encoding fails, the raw state is still appended.
                state = URLEncoder.encode(state, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // url拼接state参数
            sBuilder.append("&state=");
            sBuilder.append(state);
        }

        // 地址中含有redirectToken，不写入日志
        LogUtil.d(TAG, "getJumpUrl : fromType="+fromType);
        return sBuilder.toString();
    }

    /**
     * 替换url中的${redirectToken}、${fromType}、${state}占位符
     *
     * @param url
     * @param fromType
     * @param state
     */
    public static String transformUrl(String url, String fromType, String state) {
        // Addresses that do not start with http come back unchanged, and no token is built for
        // them.
        if (!url.startsWith("http")) {
            return url;
        }

        String ssoToken = "";
        //token不为空则拼接
        if (!StringUtils.isEmpty(McsConfig.get("user_token"))) {

            // 此处认为masid就为手机号
            ssoToken = "mobile:"+ ConfigUtil.getPhoneNumber(BaseApplication.getInstance())+":"+McsConfig.get("user_token");

            try {
                ssoToken =  Base64.encodeToString(ssoToken.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                ssoToken = "";
            }
        }

        // Removing "amp;" turns an escaped "&amp;" into "&" before placeholders are filled. Every
        // occurrence of each placeholder is replaced. Example: "h?x=${fromType}&amp;s=${state}"
        // with 2 and ok becomes "h?x=2&s=ok".
        url = url.replaceAll("amp;", "").replace("${redirectToken}", ssoToken).replace("${fromType}", fromType).replace("${state}", state);

        // 地址中含有redirectToken，不写入日志
        LogUtil.d(TAG, "transformUrl : fromType="+fromType);
        return url;
    }
}
