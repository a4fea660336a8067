/*
 * Requests a merge of classes into one class within a cloud. It carries the target class id and
 * name, plus the ids of the classes being merged. Each field has a plain getter and setter.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class MergeAIClassTaskReq extends BaseJsonBean{
    /**
     * This account type is imported from the psbo data package, not the core one used by most
     * requests here.
     */
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private String classID;
    /**
     * The list of ids is kept by reference, not copied. It is not checked for null, empty or
     * duplicate entries, and it can include classID itself.
     */
    private List<String> mergedClassIDList;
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

    public List<String> getMergedClassIDList() {
        return mergedClassIDList;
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

    public void setMergedClassIDList(List<String> mergedClassIDList) {
        this.mergedClassIDList = mergedClassIDList;
    }
}
