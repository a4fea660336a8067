/*
 * Plain holder for an error's category, description and code, with a readable toString.
 */
package com.chinamobile.mcloud.mcsapi;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class McloudError {

    /**
     * Source-retention IntDef lets lint check that values marked ErrorType are one of the four
     * constants, and it is absent at run time.
     */
    @IntDef({MCS_ERROR, HTTP_ERROR, NETWORK_ERROR, OTHER_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }

    public static final int MCS_ERROR = 1;
    public static final int HTTP_ERROR = 2;
    public static final int NETWORK_ERROR = 3;
    public static final int OTHER_ERROR = 4;

    public int errorType;
    public String errorDesc;
    public String errorCode = "";

    @Override
    public String toString() {
        return "McsResult [errorType=" + getErrorTypeName(errorType) + ", errorDesc=" + errorDesc + ", errorCode=" + errorCode + "]";
    }

    /**
     * Any value outside the four constants, including the default 0 of an unset errorType, prints
     * as OTHER_ERROR.
     */
    private String getErrorTypeName(int errorType) {
        switch (errorType) {
            case MCS_ERROR:
                return "MCS_ERROR";
            case HTTP_ERROR:
                return "HTTP_ERROR";
            case NETWORK_ERROR:
                return "NETWORK_ERROR";
            case OTHER_ERROR:
            default:
                return "OTHER_ERROR";
        }
    }

}
