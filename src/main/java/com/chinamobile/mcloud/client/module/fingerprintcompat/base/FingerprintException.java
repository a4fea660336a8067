package com.chinamobile.mcloud.client.module.fingerprintcompat.base;

/**
 * 指纹操作失败：code 为系统错误码（-1 为本模块的错误），desc 为可显示的说明
 */
public class FingerprintException extends Exception {
    public final int code;

    public final String desc;

    public FingerprintException(int code, String desc) {
        super(desc);
        this.code = code;
        this.desc = desc;
    }
}
