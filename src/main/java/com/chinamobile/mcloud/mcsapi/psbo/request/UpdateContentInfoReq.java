/*
 * Request for updating the details of a file or folder: its ID and type codes, plus an optional
 * new name, description and tag list, along with account info. All codes are kept as Strings such
 * as "0" or "1". No check here ties cloudID to cloudType, or path to the kind of content.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 更新文件或文件夹信息
 */
public class UpdateContentInfoReq extends BaseJsonBean {
    /**
     * 目录ID类型
     * 0-私有目录ID，1-公共目录ID，2-共享目录ID
     * 必选
     */
    private String catalogType;

    /**
     * 家庭云ID
     * cloudID=0为个人云，非零值为家庭云
     * 必选
     */
    private String cloudID;

    /**
     * 家庭云标志，0为个人云，非零值为家庭云
     * 可空
     */
    private String cloudType;

    /**
     * 内容ID
     * 传的是cataloginfo/contentinfo的id(这个是目录或文件的id号)
     * 必选
     */
    private String contentID;

    /**
     * 内容名称
     * 长度与上传保持一致，32字节 为头，支持unicode
     * 可空,有名称编辑，备注，标签三种类型
     *
     */
    private String contentName;

    /**
     * 文件描述
     * 可空,有名称编辑，备注，标签三种类型
     */
    private String Desc;

    /**
     * 文件类型，0-文件夹，1-文件，2-相簿，3-影集
     * 必选
     */
    private String path;

    /**
     * 用户认证信息
     * 必选
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 标签列表
     * 可空,有名称编辑，备注，标签三种类型
     */
    private String[] tagList;

    public String getCatalogType() {
        return catalogType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudType() {
        return cloudType;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    /**
     * Reads the capitalized field Desc, while the accessor pair still follows the getDesc/setDesc
     * pattern.
     */
    public String getDesc() {
        return Desc;
    }

    /**
     * Returns the type code stored by setPath, such as "1", with no conversion.
     */
    public String getPath() {
        return path;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * Returns the same array the caller passed to setTagList, so edits on either side show in
     * both.
     */
    public String[] getTagList() {
        return tagList;
    }

    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    /**
     * Writes Desc without this. because the parameter desc differs in case, so nothing is
     * shadowed.
     */
    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setTagList(String[] tagList) {
        this.tagList = tagList;
    }
}
