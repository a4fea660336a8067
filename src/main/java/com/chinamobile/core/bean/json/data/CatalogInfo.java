/*
 * Describes one catalog as a set of mutable properties: identity, name, type and level, parent and
 * path, owner and modifier, cover photo, sharing details, extension strings and state flags. Every
 * method reads or writes a single field directly, so nothing validates values or keeps fields
 * consistent with each other. The class is Serializable and holds a nested CommonAccountInfo.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class CatalogInfo implements Serializable {
    private String catalogID;

    /**
     * Declared public, so it can be read or written directly as well as through getCatalogLevel
     * and setCatalogLevel.
     */
    public Integer catalogLevel;

    private String catalogName;

    private Integer catalogType;

    /**
     * The setter stores the same CommonAccountInfo object it receives, so later changes to that
     * object show through this one.
     */
    private CommonAccountInfo commonAccountInfo;

    private String createTime;

    /**
     * dirEtag is a boxed Long and stays null until set.
     */
    private Long dirEtag;

    /**
     * 提示客户端如何自动刷新数据
     */
    private Integer eTagOprType;

    /**
     * extProp1 to extProp5 are five free-form strings that this class gives no meaning to and
     * never reads.
     */
    private String extProp1;

    private String extProp2;

    private String extProp3;

    private String extProp4;

    private String extProp5;

    /**
     * isFixedDir and isSynced are Integer flags rather than booleans, so any integer or null can
     * be stored, and callers decide which values count as set.
     */
    private Integer isFixedDir;

    /**
     * isShared is the only Boolean field here, and its accessors are named getShared and
     * setShared, without the field's is prefix.
     */
    private Boolean isShared;

    private Integer isSynced;

    private String modifier;

    /**
     * 是否移动过
     */
    private Integer moved;

    /**
     * 公开类型
     */
    private Integer openType;

    private String owner;

    private String parentCatalogId;

    private String path;

    private String photoCoverID;

    private String photoCoverURL;

    private String photoName;

    /**
     * The photo count is held as a String, so callers must parse it before using it as a number.
     */
    private String photoNumberCount;

    private String proxyID;

    /**
     * 分享目录被授权方数量
     */
    private Integer shareDoneeCount;

    /**
     * 分享创建类型
     */
    private Integer shareType;

    private String sign;

    /**
     * 是否是分享过来的目录软链
     */
    private Integer softLink;

    /**
     * 是否彻底删除
     */
    private Integer tombstoned;

    private String updateTime;

    public String getCatalogID() {
        return catalogID;
    }

    public Integer getCatalogLevel() {
        return catalogLevel;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public Integer getCatalogType() {
        return catalogType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Long getDirEtag() {
        return dirEtag;
    }

    public String getExtProp1() {
        return extProp1;
    }

    public String getExtProp2() {
        return extProp2;
    }

    public String getExtProp3() {
        return extProp3;
    }

    public String getExtProp4() {
        return extProp4;
    }

    public String getExtProp5() {
        return extProp5;
    }

    public Integer getIsFixedDir() {
        return isFixedDir;
    }

    public Integer getIsSynced() {
        return isSynced;
    }

    public String getModifier() {
        return modifier;
    }

    public Integer getMoved() {
        return moved;
    }

    public Integer getOpenType() {
        return openType;
    }

    public String getOwner() {
        return owner;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public String getPath() {
        return path;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public String getPhotoName() {
        return photoName;
    }

    public String getPhotoNumberCount() {
        return photoNumberCount;
    }

    public String getProxyID() {
        return proxyID;
    }

    public Integer getShareDoneeCount() {
        return shareDoneeCount;
    }

    public Integer getShareType() {
        return shareType;
    }

    /**
     * Returns the Boolean as stored, so it can be null, and unboxing it to a boolean without a
     * check would throw NullPointerException.
     */
    public Boolean getShared() {
        return isShared;
    }

    public String getSign() {
        return sign;
    }

    public Integer getSoftLink() {
        return softLink;
    }

    public Integer getTombstoned() { return tombstoned; }


    public String getUpdateTime() {
        return updateTime;
    }


    /**
     * The accessor names keep the field's lowercase e after get and set, so callers must write
     * geteTagOprType and seteTagOprType rather than getETagOprType.
     */
    public Integer geteTagOprType() {
        return eTagOprType;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogLevel(Integer catalogLevel) {
        this.catalogLevel = catalogLevel;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogType(Integer catalogType) {
        this.catalogType = catalogType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDirEtag(Long dirEtag) {
        this.dirEtag = dirEtag;
    }

    public void setExtProp1(String extProp1) {
        this.extProp1 = extProp1;
    }

    public void setExtProp2(String extProp2) {
        this.extProp2 = extProp2;
    }

    public void setExtProp3(String extProp3) {
        this.extProp3 = extProp3;
    }

    public void setExtProp4(String extProp4) {
        this.extProp4 = extProp4;
    }

    public void setExtProp5(String extProp5) {
        this.extProp5 = extProp5;
    }

    public void setIsFixedDir(Integer isFixedDir) {
        this.isFixedDir = isFixedDir;
    }

    public void setIsSynced(Integer isSynced) {
        this.isSynced = isSynced;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setMoved(Integer moved) {
        this.moved = moved;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoNumberCount(String photoNumberCount) {
        this.photoNumberCount = photoNumberCount;
    }

    public void setProxyID(String proxyID) {
        this.proxyID = proxyID;
    }

    public void setShareDoneeCount(Integer shareDoneeCount) {
        this.shareDoneeCount = shareDoneeCount;
    }

    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    /**
     * Assigns to isShared without this, which works because the parameter is named shared and does
     * not shadow the field.
     */
    public void setShared(Boolean shared) {
        isShared = shared;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSoftLink(Integer softLink) {
        this.softLink = softLink;
    }

    public void setTombstoned(Integer tombstoned) { this.tombstoned = tombstoned; }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public void seteTagOprType(Integer eTagOprType) {
        this.eTagOprType = eTagOprType;
    }
}
