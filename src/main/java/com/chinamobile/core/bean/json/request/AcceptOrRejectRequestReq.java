/*
 * Holds the fields of a request that carries an action type, two account records and a photo ID. A
 * caller fills it through the setters and reads it back through the getters, with no logic in
 * between.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class AcceptOrRejectRequestReq extends BaseJsonBean {
    /**
     * Stored as given, and nothing here checks its value, so any string or null passes through
     * unchanged.
     */
    private String actionType;
    private CommonAccountInfo commonAccountInfo;
    /**
     * A second CommonAccountInfo kept apart from commonAccountInfo, with its own setter and
     * getter.
     */
    private CommonAccountInfo commonMemberAccountInfo;
    private String photoID;

    public String getActionType() {
        return this.actionType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public CommonAccountInfo getCommonMemberAccountInfo() {
        return this.commonMemberAccountInfo;
    }

    public String getPhotoID() {
        return this.photoID;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo) {
        this.commonMemberAccountInfo = commonMemberAccountInfo;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
