/*
 * Holds fixed string codes: the backend success result code and the product-line flag.
 */
package com.huawei.mcs.custom.echannel;

public class Constant {
    public static final String REQUEST_SUCCESS = "0000";           //请求后台核心逻辑数据成功
    public static final String GLOBAL_FLAG = "C001";               //标识认证产品线，固定字符串值

}
