/*
 * Holds account info, a nickname, an image ID, an image URL and two boolean flags that start
 * false.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class SetUserInfoReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    /**
     * Under JavaBeans naming, isDefaultHeadPicture() and setDefaultHeadPicture() form a property
     * called defaultHeadPicture, but the field is named isDefaultHeadPicture. Anything that reads
     * fields instead of accessors sees the longer name.
     */
    private boolean isDefaultHeadPicture;
    /**
     * Same pattern: the accessors give a property named notify, while the field is isNotify.
     */
    private boolean isNotify;
    private String nickname;
    private String userImageID;
    private String userImageURL;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getUserImageID() {
        return this.userImageID;
    }

    public String getUserImageURL() {
        return this.userImageURL;
    }

    public boolean isDefaultHeadPicture() {
        return this.isDefaultHeadPicture;
    }

    public boolean isNotify() {
        return this.isNotify;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDefaultHeadPicture(boolean isDefaultHeadPicture) {
        this.isDefaultHeadPicture = isDefaultHeadPicture;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }
}
