/*
 * Response bean for the remaining-package query. It has public fields for the result code and
 * message, and a nested DataBean holding the benefit status and the remaining count.
 */
package com.chinamobile.mcloud.mcsapi.csbo.response;

public class SurplusNumRsp {
    /**
     * data : {"benefitStatus":1,"benefitSurplusCount":3}
     * message : 成功
     * code : 0
     */

    public String message;
    public int code;
    public DataBean data;
    public static class DataBean {
        /**
         * benefitStatus : 1
         * benefitSurplusCount : 3
         */

        public int benefitStatus;
        public int benefitSurplusCount;
    }
}
