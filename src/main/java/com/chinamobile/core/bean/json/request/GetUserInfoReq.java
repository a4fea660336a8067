/*
 * Asks for user information about a list of accounts, plus an int service code, as a bean on top
 * of BaseJsonBean. Each field has a plain getter and setter.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

/**
 * 查询用户信息请求json
 */
public class GetUserInfoReq extends BaseJsonBean {
    /**
     * The list is stored by reference, so it is neither copied nor checked for null or empty.
     */
    private List<CommonAccountInfo> commonAccountInfoList;
    /**
     * This is a primitive, so it is 0 unless set.
     */
    private int service;
    public List<CommonAccountInfo> getCommonAccountInfoList() {
        return commonAccountInfoList;
    }

    public int getService() {
        return service;
    }

    public void setCommonAccountInfoList(List<CommonAccountInfo> commonAccountInfoList) {
        this.commonAccountInfoList = commonAccountInfoList;
    }

    public void setService(int service) {
        this.service = service;
    }
}
