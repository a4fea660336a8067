/*
 * Response bean that adds a single ServiceDiskInfo object and a list of UserInfo records to
 * BaseRsp, each with a plain getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;

import java.util.List;

public class GetUserInfoRsp extends BaseRsp {

    private ServiceDiskInfo serviceDiskInfo;

    /**
     * Held by reference and null until set; an empty list and a missing list stay distinct, so
     * callers must check for both.
     */
    private List<UserInfo> userInfoList;

    public ServiceDiskInfo getServiceDiskInfo() {
        return serviceDiskInfo;
    }

    public List<UserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setServiceDiskInfo(ServiceDiskInfo serviceDiskInfo) {
        this.serviceDiskInfo = serviceDiskInfo;
    }

    public void setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }
}
