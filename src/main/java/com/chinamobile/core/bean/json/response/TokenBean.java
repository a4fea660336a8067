/*
 * Holds a nested result with a code and description in public fields.
 */
package com.chinamobile.core.bean.json.response;

public class TokenBean {
    public ResultBean result;
    public static class ResultBean {
        public String resultCode;
        public String resultDesc;
    }
}
