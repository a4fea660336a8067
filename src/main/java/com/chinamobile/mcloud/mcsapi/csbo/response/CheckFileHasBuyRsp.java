package com.chinamobile.mcloud.mcsapi.csbo.response;

/**
 * Response of checkFileHasBuy; code 6000/6003 bought, 6001 converting, 6002 not bought.
 */
public class CheckFileHasBuyRsp {

    private int code;

    public int getCode() {
        return code;
    }
}
