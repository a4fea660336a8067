/*
 * Holder for a status reply: a code, a message, and data giving a province and its status.
 */
package com.huawei.mcs.cloud.safebox.bean;

public class QueryStatusOutput {
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String province;
        public int status;
    }
}
