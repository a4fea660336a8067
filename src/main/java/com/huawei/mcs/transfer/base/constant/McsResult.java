package com.huawei.mcs.transfer.base.constant;

/** Outcome of a request: the error kind, the server's result code and text, and the HTTP code. */
public class McsResult {
    public McsError mcsError;
    public String mcsCode;
    public String mcsDesc;
    public String httpCode;

    @Override
    public String toString() {
        return "McsResult [mcsError=" + mcsError + ", mcsCode=" + mcsCode + ", mcsDesc=" + mcsDesc
                + ", httpCode=" + httpCode + "]";
    }
}
