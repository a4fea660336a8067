/*
 * Holds an action type, a list of class IDs, a cloud ID and account info, each stored and returned
 * unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class TopAIClassReq extends BaseJsonBean {
    /**
     * Primitive int, so it reads 0 until setActionType is called.
     */
    private int actionType;
    private List<String> classIDList;
    private String cloudID;
    /**
     * This CommonAccountInfo comes from the mcsapi psbo data package, not the core data package
     * that most sibling classes use, so an instance of that other type cannot be passed to
     * setCommonAccountInfo.
     */
    private CommonAccountInfo commonAccountInfo;

    public int getActionType() {
        return this.actionType;
    }

    public List<String> getClassIDList() {
        return this.classIDList;
    }

    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setClassIDList(List<String> classIDList) {
        this.classIDList = classIDList;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
