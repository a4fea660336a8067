/*
 * Carries the values for changing a member's relation to a shared photo entry: the action type
 * code, the acting account, one target member account, a hide flag, rights, the photo ID and a
 * sign value. Every field is a plain reference stored by its setter and returned by its getter.
 * Codes such as actionType and isHide are passed as Strings and are not checked against allowed
 * values.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

//- 共享动态ID(PhotoID)
//- 执行人登录账号
//- Action Type(昵称)11 action 12 cancelaction 权限21rights 22cancelrights
//- 是否隐藏(IsHide)
//- 共享和取消权限关联关系(CommonMemberAccountInfo),目前一个Rights只包含一个CommonAccountInfo
//-权限
public class ModifyPhotoMemberReq extends BaseJsonBean {
    private String actionType;
    private CommonAccountInfo commonAccountInfo;
    /**
     * Typed as a single CommonAccountInfo, not a collection, even though the field name ends in s;
     * its accessors drop that s, so the bean property is commonMemberAccountInfo.
     */
    private CommonAccountInfo commonMemberAccountInfos;
    private String isHide;
    private String photoID;
    private String rights;
    private String sign;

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

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfos) {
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
