/*
 * Carries one int code, which is 0 until setCode is called.
 */
package com.chinamobile.mtkit.upload.event;

/**
 * 功能:分享提示
 */
public class ShareTipEvent {

    private int Code;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }
}
