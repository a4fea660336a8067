/*
 * Holds a list of CommonAccountInfo entries and an int service value for one request, each stored
 * and returned as given.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class GetUserInfoReq extends BaseJsonBean {
    /**
     * The setter keeps the caller's list rather than a copy, and the getter returns null until the
     * list is set.
     */
    private List<CommonAccountInfo> commonAccountInfoList;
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
