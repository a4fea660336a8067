/*
 * Describes one member of a cloud: the cloud's ID, the member's account details, an integer
 * relation, nicknames, profile image details, a creation time and a hidden-on-TV value. It is a
 * plain Serializable holder with a getter and setter per field and no logic, so every field stays
 * null, 0 or false until set.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class CloudMember implements Serializable
{
    /**
     * Fixed so that serialized forms stay readable across builds of this class as long as the
     * fields stay compatible; changing it makes previously serialized members fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -1247245885073389471L;

    /**
     * Serialized along with the member; CommonAccountInfo implements Serializable, so this
     * reference does not block serialization.
     */
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private int relation;
    private String nickname;
    private boolean defaultHeadPicture;
    private String cloudNickName;
    private String userImageID;
    private String userImageURL;
    private String createTime;
    /**
     * A String rather than a boolean, so callers have to compare its text; null until set.
     */
    private String hiddenOnTV;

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

    public String getCreateTime()
    {
        return createTime;
    }

    public String getHiddenOnTV()
    {
        return hiddenOnTV;
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getRelation()
    {
        return relation;
    }

    public String getUserImageID()
    {
        return userImageID;
    }

    public String getUserImageURL()
    {
        return userImageURL;
    }

    public boolean isDefaultHeadPicture()
    {
        return defaultHeadPicture;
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

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setDefaultHeadPicture(boolean defaultHeadPicture)
    {
        this.defaultHeadPicture = defaultHeadPicture;
    }

    public void setHiddenOnTV(String hiddenOnTV)
    {
        this.hiddenOnTV = hiddenOnTV;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setRelation(int relation)
    {
        this.relation = relation;
    }

    public void setUserImageID(String userImageID)
    {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL)
    {
        this.userImageURL = userImageURL;
    }

}
