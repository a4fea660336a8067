package com.chinamobile.fakit.thirdparty.okgo.convert;

import okhttp3.ResponseBody;

/**
 * 应答体按字符串读出
 */
public class StringConvert implements Converter<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            return body.string();
        } finally {
            response.close();
        }
    }
}
