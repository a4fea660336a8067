package com.huawei.mcs.transfer.base.constant;

/** Thrown while a request is prepared (bad input, missing configuration...). */
public class McsException extends Exception {
    private static final long serialVersionUID = 1L;

    public McsError mcsError = McsError.sdkInnerError;
    public int errorCode;

    public McsException(McsError error, String desc, int errorCode) {
        super(desc);
        this.mcsError = error;
        this.errorCode = errorCode;
    }

    public McsException(String desc) {
        super(desc);
    }

    public McsException(Throwable cause) {
        super(cause);
    }
}
