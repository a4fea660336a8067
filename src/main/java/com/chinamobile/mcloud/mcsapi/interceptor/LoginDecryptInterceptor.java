/*
 * For requests whose path ends in thirdlogin.do, the request runs first. The XML request body is
 * then parsed into ThirdLoginInput, an AES key is derived from its fields, and the response body
 * is replaced with the decrypted text. Requests on other paths, with a missing body or with an
 * unparsable request are returned unchanged. If decryption fails, the original response text is
 * rewrapped.
 */
package com.chinamobile.mcloud.mcsapi.interceptor;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginInput;
import com.chinamobile.mcloud.mcsapi.tools.DecodeUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * 第三方登录响应解密拦截器
 */

public class LoginDecryptInterceptor implements Interceptor {

    public LoginDecryptInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Decryption works on the response, so the request is sent before anything else happens.
        Response response = chain.proceed(request);
        if (request.url().encodedPath().endsWith("thirdlogin.do")) {
            RequestBody requestBody = request.body();
            if (requestBody == null) {
                return response;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return response;
            }

            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            MediaType requestContentType = requestBody.contentType();
            Charset requestCharset = null;
            if (requestContentType != null) {
                requestCharset = requestContentType.charset();
            }

            ThirdLoginInput thirdLoginInput = null;
            try {
                // Any parse failure leaves thirdLoginInput null, and the response is then returned
                // as received.
                Persister serializer = new Persister(new AnnotationStrategy());
                Charset bodyCharset = requestCharset == null ? Charset.forName("UTF-8") : requestCharset;
                String requestBodyStr = requestBuffer.readString(bodyCharset);
                thirdLoginInput = serializer.read(ThirdLoginInput.class, requestBodyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                responseBody = response.body();
            }
            if (thirdLoginInput != null && responseBody != null) {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE buffers the whole body. Reading from a clone leaves
                // the buffered bytes in the source.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();

                MediaType contentType = responseBody.contentType();
                // 响应未声明类型时沿用请求的字符集
                Charset charset = requestCharset;
                // A declared type without a charset yields null here. That falls through to UTF-8,
                // not to the request charset.
                if (contentType != null) {
                    charset = contentType.charset();
                }
                if (charset == null) {
                    charset = Charset.forName("UTF-8");
                }
                String originStr = buffer.clone().readString(charset);

                try {
                    // By default, and for pintype "20" or "8", the card number is the MD5 of
                    // dycpwd. For pintype "9", secinfo is used as it is.
                    String cardNo = DecodeUtil.toMD5(thirdLoginInput.dycpwd);

                    if (TextUtils.equals("20", thirdLoginInput.pintype) || TextUtils.equals("8", thirdLoginInput.pintype)) {
                        cardNo = DecodeUtil.toMD5(thirdLoginInput.dycpwd);
                    } else if (TextUtils.equals("9", thirdLoginInput.pintype)) {
                        cardNo = thirdLoginInput.secinfo;
                    }

                    // The key is the first 16 characters of the MD5 of the card number plus a
                    // fixed suffix, in upper case. A result shorter than 16 characters throws and
                    // reaches the catch below.
                    String secKey = DecodeUtil.toMD5(cardNo + "YOUR_MD5_SALT").substring(0, 16).toUpperCase();

                    String decryptStr = DecodeUtil.decryptAES(originStr, secKey);

                    // The new body keeps the response's declared content type, which may be null.
                    ResponseBody newResponseBody = ResponseBody.create(contentType, decryptStr);
                    Response newResponse = response.newBuilder()
                            .body(newResponseBody)
                            .build();
                    return newResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    ResponseBody newResponseBody = ResponseBody.create(contentType, originStr);
                    Response newResponse = response.newBuilder()
                            .body(newResponseBody)
                            .build();
                    return newResponse;
                }
            }
        }
        return response;
    }
}
