/*
 * Holds a change of member rights: account info, a photo ID, a rights value, an action type, a
 * sign string, a hide flag and a second account object. All values are stored and returned as
 * given, and the class applies no rule about which action needs which fields.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * <p>
 * Title: 成员权限变更
 * </p>
 * <p>
 * Description: 修改成员权限
 * </p>
 * 
 */
public class ModifyPhotoMemberReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;
    private String photoID;
    private String isHide;

    private String sign;
    private String rights;
    private String actionType;
    /**
     * Kept apart from commonAccountInfo. Its getter and setter are named
     * getCommonMemberAccountInfo and setCommonMemberAccountInfo, without the trailing s of the
     * field.
     */
    private CommonAccountInfo commonMemberAccountInfos;

    public String getActionType() {
        return actionType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public CommonAccountInfo getCommonMemberAccountInfo() {
        return commonMemberAccountInfos;
    }

    public String getIsHide() {
        return isHide;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getRights() {
        return rights;
    }

    public String getSign() {
        return sign;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCommonMemberAccountInfo(
            CommonAccountInfo commonMemberAccountInfos) {
        this.commonMemberAccountInfos = commonMemberAccountInfos;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
