/*
 * Holds four request values (account info, docLibName, cloudID and path), each set and read
 * through a plain accessor pair with no checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class CreateCloudDocReq extends BaseJsonBean {
    /**
     * All four fields are object references and stay null until their setters run.
     */
    private CommonAccountInfo commonAccountInfo;
    private String docLibName;
    private String cloudID;
    private String path;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getDocLibName() {
        return docLibName;
    }

    public String getPath() {
        return path;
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

    public void setPath(String path) {
        this.path = path;
    }
}
