package com.chinamobile.fahjq.bean;

/**
 * 按手机号查到的合作方用户
 */
public class PersonInfo {
    private String nickname;
    private String mobileNumber;
    private String headImg;

    public String getNickname() {
        return nickname;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getHeadImg() {
        return headImg;
    }
}
