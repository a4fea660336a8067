package com.chinamobile.fahjq.bean;

/**
 * 请求：按手机号
 */
public class QueryByPhoneReq {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
