/*
 * Checked exception for a parameter error, with constructors that take a message, a cause or both
 * and pass them to Exception.
 */
package com.huawei.mcs.transfer.api.patch.exception;

public class TepParamErrorException extends Exception {


    private static final long serialVersionUID = 2776706592079641112L;

    public TepParamErrorException(String detailMessage) {
        super(detailMessage);
    }

    public TepParamErrorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public TepParamErrorException(Throwable throwable) {
        super(throwable);
    }
}
