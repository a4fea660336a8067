/*
 * Describes one photo member as a plain bean: account info, rights and sign strings, creator and
 * default-head-picture flags, and a user image id and URL.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class shape, so changing its
 * members can stop older serialized forms from loading. When commonAccountInfo is non-null, it
 * must also be Serializable or writing the object throws NotSerializableException.
 */
public class PhotoMember implements Serializable {
    private CommonAccountInfo commonAccountInfo;

    private boolean isDefaultHeadPicture;

    private String rights;

    private String sign;

    private boolean isCreater;

    private String userImageID;

    private String userImageURL;


    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getRights() {
        return rights;
    }

    public String getSign() {
        return sign;
    }


    public boolean isCreater() {
        return isCreater;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public boolean isDefaultHeadPicture() {
        return isDefaultHeadPicture;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }


    /**
     * The field is isCreater but the accessors are setCreater and isCreater, so JavaBeans
     * introspection reports the property as creater.
     */
    public void setCreater(boolean creater) {
        isCreater = creater;
    }


    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        isDefaultHeadPicture = defaultHeadPicture;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }


    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

}
