/*
 * Pairs a list of UserInfo entries with one ServiceDiskInfo over BaseRsp. ServiceDiskInfo is
 * imported from the mcsapi psbo data package, while UserInfo comes from this project's data
 * package.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.ServiceDiskInfo;
import com.chinamobile.core.bean.json.data.UserInfo;

import java.util.List;

/**
 * 查询用户信息Rsp
 *
 */
public class GetUserInfoRsp extends BaseRsp {
    /**
     * 用户信息列表
     */
    private List<UserInfo> userInfoList;

    /**
     * 网盘信息
     */
    private ServiceDiskInfo serviceDiskInfo;

    /**
     * @return 返回 userInfoList
     */
    public List<UserInfo> getUserInfoList() {
        // Returns the stored list itself, so edits through it change this object; null until set.
        return userInfoList;
    }

    /**
     * @param userInfoList 要设置的 userInfoList
     */
    public void setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    /**
     * @return 返回 serviceDiskInfo
     */
    public ServiceDiskInfo getServiceDiskInfo() {
        // Set independently of userInfoList, so either may be present without the other.
        return serviceDiskInfo;
    }

    /**
     * @param serviceDiskInfo 要设置的 serviceDiskInfo
     */
    public void setServiceDiskInfo(ServiceDiskInfo serviceDiskInfo) {
        this.serviceDiskInfo = serviceDiskInfo;
    }

}
