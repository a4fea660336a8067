package com.chinamobile.mcloud.mcsapi.csbo.response;

/**
 * Response of convertFileByBenefit; code 200, 6000 or 6003 means the conversion started.
 */
public class ConvertFileByBenefitRsp {

    private int code;

    public int getCode() {
        return code;
    }
}
