/*
 * Changes a class in a cloud: its name and its cover, identified by classID. It is a bean on top
 * of BaseJsonBean with one getter and one setter per field.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class ModifyAIClassInfoReq extends BaseJsonBean{
    /**
     * This uses the psbo account type, not the core one used elsewhere here.
     */
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private String classID;
    /**
     * The class id and cover id are independent strings. Nothing here ties the cover to the class.
     */
    private String coverID;
    /**
     * This is null when unset. Nothing in the bean tells "leave unchanged" apart from "set empty".
     */
    private String className;

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCoverID() {
        return coverID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCoverID(String coverID) {
        this.coverID = coverID;
    }
}
