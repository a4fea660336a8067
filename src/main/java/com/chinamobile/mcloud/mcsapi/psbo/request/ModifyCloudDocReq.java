/*
 * Holds the cloud ID, account info, document library name and ID, and path for one request, each
 * set and read through plain accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 描述：请求修改共享相册基本信息
 */
public class ModifyCloudDocReq extends BaseJsonBean {
    private String cloudID;
    /**
     * Set to 3 at construction. The class has no getter or setter for catalogType, so its methods
     * never change or expose that value.
     */
    private int catalogType = 3;
    private CommonAccountInfo commonAccountInfo;
    /**
     * docLibName and docLibraryID are independent strings; setting one never updates the other.
     */
    private String docLibName;//共享相册名称
    private String docLibraryID;//共享相册id
    private String path; //路径信息

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getDocLibName() {
        return docLibName;
    }

    public String getDocLibraryID() {
        return docLibraryID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDocLibName(String docLibName) {
        this.docLibName = docLibName;
    }



    public void setDocLibraryID(String docLibraryID) {
        this.docLibraryID = docLibraryID;
    }


}
