/*
 * Holds the inputs for changing a member of a cloud: the cloud ID, the acting account, the member
 * account being changed, a hide flag, rights and a nickname. Each value is kept as set and
 * returned unchanged by its getter. No field is checked or defaulted, so every value stays null
 * until its setter runs.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

//- 云成员信息(CommonMemberAccountInfo)
//- 是否隐藏(IsHide) 0 不隐藏 1 隐藏
//- 权限(Rights)
//- 云相册名称(CloudNickName)
public class ModifyCloudMemberReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * The accessors for this field are getCommonMemberAccountInfo and setCommonMemberAccountInfo,
     * without the trailing s, so code that goes by bean property names sees
     * commonMemberAccountInfo while code that reads fields sees this name.
     */
    private CommonAccountInfo commonMemberAccountInfos;
    private String isHide;
    private String rights;
    private String cloudNickName;

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudNickName() {
        return cloudNickName;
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

    public String getRights() {
        return rights;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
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

    public void setRights(String rights) {
        this.rights = rights;
    }
}
