package com.obletec.mgsdk.network.response;

import java.util.Map;

/**
 * A raw HTTP reply: status, headers and body.
 */
public class ResponseResult {
    private int rspStatusCode;
    private Map<String, String> rspHeader;
    private byte[] rspByteArray;

    public int getRspStatusCode() {
        return rspStatusCode;
    }

    public void setRspStatusCode(int rspStatusCode) {
        this.rspStatusCode = rspStatusCode;
    }

    public Map<String, String> getRspHeader() {
        return rspHeader;
    }

    public void setRspHeader(Map<String, String> rspHeader) {
        this.rspHeader = rspHeader;
    }

    public byte[] getRspByteArray() {
        return rspByteArray;
    }

    public void setRspByteArray(byte[] rspByteArray) {
        this.rspByteArray = rspByteArray;
    }
}
