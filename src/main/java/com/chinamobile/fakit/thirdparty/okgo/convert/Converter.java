package com.chinamobile.fakit.thirdparty.okgo.convert;

/**
 * 把 okhttp 的应答转成 T
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
