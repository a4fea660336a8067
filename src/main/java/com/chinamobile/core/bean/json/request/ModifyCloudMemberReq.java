/*
 * Updates a member of a family cloud: its nickname, its hidden flag and its rights. The request
 * names both the acting account and the member account. It is a bean on top of BaseJsonBean with
 * plain accessors.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class ModifyCloudMemberReq extends BaseJsonBean
{
    private String cloudID;

    /**
     * 更新家庭昵称
     */
    private String cloudNickName;
    
    /**
     * 设置家庭是否隐藏
     */
    private String isHide;
    
    /**
     * The rights value is free text. Nothing in the bean checks or parses it.
     */
    private String rights;
    
    private CommonAccountInfo commonAccountInfo;
    
    /**
     * The field name ends in s, but it holds a single account object, and its accessors drop the
     * s.
     */
    private CommonAccountInfo commonMemberAccountInfos;

    public String getCloudID()
    {
        return cloudID;
    }

    public String getCloudNickName()
    {
        return cloudNickName;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    /**
     * This returns the field commonMemberAccountInfos. The getter name differs from the field
     * name.
     */
    public CommonAccountInfo getCommonMemberAccountInfo()
    {
        return commonMemberAccountInfos;
    }

    public String getIsHide()
    {
        return isHide;
    }

    public String getRights()
    {
        return rights;
    }

    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }

    public void setCloudNickName(String cloudNickName)
    {
        this.cloudNickName = cloudNickName;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfos)
    {
        this.commonMemberAccountInfos = commonMemberAccountInfos;
    }

    public void setIsHide(String isHide)
    {
        this.isHide = isHide;
    }

    public void setRights(String rights)
    {
        this.rights = rights;
    }
    
    
}
