/*
 * Request for updating a user's profile: nickname, avatar ID and URL, a default-avatar flag and a
 * notify flag, plus account info. The byte limits in the field notes are not enforced here.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 设置用户信息
 */
public class SetUserInfoReq extends BaseJsonBean {

    /**
     * 用户认证信息
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 用户昵称 32字节
     * 可空
     */
    private String nickname;

    /**
     * 头像图片ID	暂不支持此功能  64字节
     * 可空
     */
    private String userImageID;

    /**
     * 头像图片URL	暂不支持此功能 256字节
     * 可空
     */
    private String userImageURL;

    /**
     * Primitive boolean, so it reads false unless set. Its accessors are isDefaultHeadPicture and
     * setDefaultHeadPicture, and the setter drops the "is" prefix.
     */
    private boolean isDefaultHeadPicture;

    /**
     * 当使用邮箱，微信登录时，用来标识是否需要重新生成用户信息和个人目录
     */
    private boolean isNotify;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getNickname() {
        return nickname;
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

    public boolean isNotify() {
        return isNotify;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * Assigns the field directly, because the parameter name differs from the field name.
     */
    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        isDefaultHeadPicture = defaultHeadPicture;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Follows the same naming pattern as the head-picture flag, and stays false unless set to
     * true.
     */
    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }
}
