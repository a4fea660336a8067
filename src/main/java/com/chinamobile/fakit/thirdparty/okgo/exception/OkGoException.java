package com.chinamobile.fakit.thirdparty.okgo.exception;

/**
 * 传输任务的错误
 */
public class OkGoException extends Exception {

    private static final long serialVersionUID = 1L;

    public static OkGoException BREAKPOINT_NOT_EXIST() {
        return new OkGoException("断点续传的文件不存在");
    }

    public static OkGoException BREAKPOINT_EXPIRED() {
        return new OkGoException("断点续传的文件已过期");
    }

    public static OkGoException UNKNOWN() {
        return new OkGoException("未知错误");
    }

    public OkGoException(String detailMessage) {
        super(detailMessage);
    }
}
