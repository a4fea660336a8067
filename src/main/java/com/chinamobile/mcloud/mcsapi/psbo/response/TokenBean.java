/*
 * Holds a nested result whose public resultCode and resultDesc strings are read directly.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class TokenBean {

    public ResultBean result;

    public static class ResultBean {

        public String resultCode;
        public String resultDesc;
    }
}
