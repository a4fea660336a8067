package com.chinamobile.fakit.thirdparty.okgo.exception;

/**
 * 传输任务的错误
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public static HttpException NET_ERROR() {
        return new HttpException("网络异常，请检查网络");
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
