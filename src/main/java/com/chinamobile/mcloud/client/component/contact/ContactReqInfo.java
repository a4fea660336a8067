package com.chinamobile.mcloud.client.component.contact;

import java.util.ArrayList;

/**
 * 通讯录请求应答对象封装
 */
public class ContactReqInfo {

    /**
     * 通讯录请求码数
     */
    public int RequestCode;
    /**
     * 请求时间戳
     */
    public long RequestTime;
    /**
     * 关键字，可为null
     */
    public String keyWord;

    /**
     * 发送的手机号列表
     */
    public ArrayList<String> phoneNumList;


}
