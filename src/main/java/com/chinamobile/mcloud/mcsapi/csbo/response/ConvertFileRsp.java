package com.chinamobile.mcloud.mcsapi.csbo.response;

/**
 * Response of convertfile and convertOffice2Pdf; code 200 means the conversion started.
 */
public class ConvertFileRsp {

    private int code;

    public int getCode() {
        return code;
    }
}
