/*
 * Adds an x-ExpRoute-Code routing header to requests that do not already carry one. The account
 * comes from the user_account config value or, if that is empty, from the first <msisdn> element
 * in the request body, with any CDATA wrapper removed. getMsisdnType then maps the account to a
 * numeric type, and the header carries both the account and that type.
 */
package com.chinamobile.mcloud.mcsapi.interceptor;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.LogWrapper;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * aas请求拦截器
 *
 */

public class AasHeaderInterceptor implements Interceptor {
    private static final String TAG = "AasHeaderInterceptor";

    /**
     * An account made only of digits is a phone number only when it has exactly this many
     * characters.
     */
    private static final int PHONE_NUM_LENGTH = 11;

    /**
     * These type codes are written after "type=" in the routing header.
     */
    public static final int TYPE_ACCOUNT = 2;
    public static final int TYPE_PHONE_NUM = 10;
    public static final int TYPE_PASS_ID = 5;
    public static final int TYPE_EMAIL = 11;

    /**
     * 获取Msisdn类型
     *
     * @param msisdn 账号
     * @return 账号类型
     */
    public int getMsisdnType(String msisdn) {
        if (msisdn.matches("\\d*")) {
            if (msisdn.length() == PHONE_NUM_LENGTH) {
                return TYPE_PHONE_NUM;
            } else {
                return TYPE_PASS_ID;
            }
        } else if (msisdn.contains("@")) {
            return TYPE_EMAIL;
        } else {
            return TYPE_ACCOUNT;
        }
    }

    public AasHeaderInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();
        String expRouteCode = headers.get("x-ExpRoute-Code");
        String accountName = McsConfig.get("user_account");
        // The body is read only when no account is configured and the body reports a positive
        // length, so a body of unknown length (-1) is skipped.
        if (TextUtils.isEmpty(accountName) && request.body() != null && request.body().contentLength() > 0) {
            Buffer buffer = new Buffer();
            RequestBody requestBody = request.body();
            requestBody.writeTo(buffer);
            MediaType contentType = requestBody.contentType();
            Charset charset = Charset.forName("UTF-8");
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            String requestBodyValue = buffer.readString(charset);//获取请求body体

            // The lookbehind and lookahead keep the tags out of the match, and the lazy .*? stops
            // at the first closing tag. Because . does not cross line breaks, a value that spans
            // lines is not found.
            Pattern pattern = Pattern.compile("(?<=(<msisdn>)).*?(?=(</msisdn>))");
            Matcher matcher = pattern.matcher(requestBodyValue);
            String account = "";
            if (matcher.find()) {
                account = matcher.group();
                if (!TextUtils.isEmpty(account) && account.startsWith("<![CDATA[") && account.endsWith("]]>")) {
                    // 9 is the length of "<![CDATA[", so "<![CDATA[12345]]>" becomes "12345".
                    account = account.substring(9, account.indexOf("]]>"));
                }
                LogWrapper.d(TAG, "match account：" + account);

                accountName = account;
            }
        }

        // A header the caller already set is never overwritten, and nothing is added when no
        // account was found.
        if (TextUtils.isEmpty(expRouteCode) && !TextUtils.isEmpty(accountName)) {
            int type = getMsisdnType(accountName);
            // For example, account "12345" produces "routeCode=12345,type=5".
            Headers newHeaders = headers.newBuilder().set("x-ExpRoute-Code",  "routeCode=" + accountName +",type="+type).build();
            Request newRequest = request.newBuilder().headers(newHeaders).build();
            return chain.proceed(newRequest);
        }
        return chain.proceed(request);
    }
}
