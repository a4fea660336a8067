/*
 * Holds the data of one entry in a family activity list as a plain Serializable bean, filled
 * through its setters and read back through its getters. Its only logic is getItemType, which the
 * adapter library's MultiItemEntity contract uses to choose a layout, folding the stored itemType
 * onto the three style constants. Setters keep the references they are given, so lists passed in
 * stay shared with the caller.
 */
package com.chinamobile.mcloud.client.homepage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.SimplifyContentInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also walks commonAccountInfo and every element of
 * dynamicContInfo and dynamicCont, so those classes must be Serializable as well or writing throws
 * NotSerializableException.
 */
public class FamilyDynamicBean implements MultiItemEntity,Serializable{
    /**
     * The three view types returned by getItemType; their values 1 to 3 equal the raw itemType
     * codes that map onto them one to one.
     */
    public static final int IMG_VIDIO_STLYE = 1;
    public static final int FILE_MUSIC_STLYE = 2;
    public static final int FAMILY_NOTIFY_STLYE = 3;
    /**
     * Both flags default to false until their setters run, and the getters keep the is-prefix as
     * isOldMessage() and isShowDate().
     */
    private boolean isOldMessage ;
    private boolean isShowDate;
    private String createTime;
    private int itemType;
    private String msgCotent;
    private String  msgTitle;
    private String cloudName;
    /**
     * dynamicType, totalCount and catalogType are boxed and stay null until set, so unboxing them
     * without a null check throws NullPointerException.
     */
    private Integer dynamicType;
    private String dynamicID;
    private String nickname;
    private Integer totalCount;
    private CommonAccountInfo commonAccountInfo;
    private List<SimplifyContentInfoBean> dynamicContInfo;
    private String cloudID;
    private String catalogID;
    private String theme;
    private Integer catalogType;
    private List<String> dynamicCont;
    private String path;
    private String cloudNickName;

    public String getCatalogID() {
        return catalogID;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudName() {
        return cloudName;
    }

    public String getCloudNickName() {
        return cloudNickName;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getDynamicCont() {
        return dynamicCont;
    }

    public List<SimplifyContentInfoBean> getDynamicContInfo() {
        return dynamicContInfo;
    }

    public String getDynamicID() {
        return dynamicID;
    }

    public Integer getDynamicType() {
        return dynamicType;
    }

    @Override
    public int getItemType() {
        // Codes 1, 2 and 3 map to their matching style. Every other value falls back to
        // IMG_VIDIO_STLYE, including the default 0 of an itemType never set, so setItemType(7)
        // still yields 1 and no unknown view type reaches the adapter.
        switch (itemType) {
            case 1:
                return IMG_VIDIO_STLYE;
            case 2:
                return FILE_MUSIC_STLYE;
            case 3:
                return FAMILY_NOTIFY_STLYE;
            default:
                return IMG_VIDIO_STLYE;
        }
    }

    public String getMsgCotent() {
        return msgCotent;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPath() {
        return path;
    }

    public String getTheme() {
        return theme;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public boolean isOldMessage() {
        return isOldMessage;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public void setCloudNickName(String cloudNickName) {
        this.cloudNickName = cloudNickName;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDynamicCont(List<String> dynamicCont) {
        this.dynamicCont = dynamicCont;
    }

    public void setDynamicContInfo(List<SimplifyContentInfoBean> dynamicContInfo) {
        this.dynamicContInfo = dynamicContInfo;
    }

    public void setDynamicID(String dynamicID) {
        this.dynamicID = dynamicID;
    }

    public void setDynamicType(Integer dynamicType) {
        this.dynamicType = dynamicType;
    }

    /**
     * Stores the raw code unchecked; range handling happens only when getItemType reads it.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMsgCotent(String msgCotent) {
        this.msgCotent = msgCotent;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOldMessage(boolean oldMessage) {
        isOldMessage = oldMessage;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShowDate(boolean showDate) {
        isShowDate = showDate;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

}
