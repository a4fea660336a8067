/*
 * Checked exception carrying an HTTP status code the caller did not accept; the message embeds the
 * code and getHttpCode returns it.
 */
package com.huawei.mcs.transfer.api.patch.exception;

public class UnsupportedHttpCodeException extends Exception {

    private static final long serialVersionUID = -8435566044402044583L;

    private int httpCode;

    public UnsupportedHttpCodeException(int httpCode){
        super("Unsupported http code: " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
