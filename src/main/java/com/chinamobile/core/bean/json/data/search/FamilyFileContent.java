/*
 * Carries one search result, which may describe either a piece of content or a catalog, and turns
 * it into the types other code consumes. convertCloud and convertInfo each build a fresh object
 * from the same fields. They take the content fields when contID is non-null and the catalog
 * fields otherwise, and they pick the modifier from creatorAccount, falling back to
 * uploaderAccount. createAlbum instead describes the containing catalog as an AlbumInfo. The
 * converters read the fields but never change them, so they can be called repeatedly and in any
 * order.
 */
package com.chinamobile.core.bean.json.data.search;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * All state sits in mutable fields that are set one at a time through the setters. The converters
 * read whatever is present at the moment of the call, so setting a field afterwards does not
 * update an object already returned.
 */
public class FamilyFileContent {
    private String address;/* 地址 */
    private String batchNo;/* 批次号 */
    private String catalogID;/* 目录ID，操作类型为catalog */
    private String catalogName;/* 目录名称，操作类型为catalog */
    /**
     * Stands in for contType as the type in both converters whenever contID is null.
     */
    private int catalogType;/* 目录类型，数据字典 */
    private String cloudCatalogType;/* 目录类型 */
    private String cloudCreator;/* 订购人账号 */
    private String cloudID;/* 云ID */
    private String cloudName;/* 云名称 */
    private int cls;/* 操作类型，创建 - 1，删除 - 2，更新 - 3 */
    private String contDesc;/* 内容描述信息 */
    /**
     * Its nullness is the switch both converters use: null makes the record count as a catalog, so
     * the ID and type come from catalogID and catalogType. Only null counts; an empty string is
     * kept as a real content ID.
     */
    private String contID;/* 内容ID */
    /**
     * Falls back to catalogName on its own null check, independent of contID, so a content record
     * with contID set but no name takes the catalog's name.
     */
    private String contName;/* 内容名称 */
    /**
     * A size that was never set reads as 0, which convertCloud turns into the text "0" and
     * convertInfo passes on as the number 0.
     */
    private long contSize;/* 内容大小，单位：Byte */
    private String contSuffix;/* 内容后缀 */
    private int contType;/* 内容类型 */
    /**
     * Preferred source of the modifier in both converters; if it is null or empty, they use
     * uploaderAccount instead.
     */
    private String creatorAccount;/* 创建者账号 */
    private String creatorAccounttype;/* 创建者账号类型 */
    private String creatorBmpUserID;/* 创建者 bmpuserid */
    private String creatorNDUserID;/* 创建者 ndUserID */
    private String crtTm;/* 创建时间 */
    private int duration;/* 时长 */
    private int isExtractLoc;/* 0-不提取，1-提取 */
    private int isExtractShotTime;/* 0-不提取，1-提取 */
    private int isExtractVideoExt;/* 0-不提取，1-提取 */
    private String largeThumbnail;/* 高清图片 */
    private String md5;/* md5校验码 */
    private String ownerAccount;/* 订购人账号 */
    private String ownerAccounttype;/* 订购人账号类型 */
    private String ownerBmpUserID;/* 订购人 bmpuserid */
    private String ownerNDUserID;/* 订购人 ndUserID */
    private String parentCatalogID;/* 目录ID */
    /**
     * convertCloud copies it through setPath, while convertInfo carries it only as the "path"
     * entry of the extInfo map.
     */
    private String path;/* 路径 */
    private String presentHURL;/* 呈现真实链接_H */
    private String presentLURL;/* 呈现真实链接_L */
    private String presentURL;/* 呈现真实链接 */
    private long priority;/* 图片排列的规则 */
    private int serviceType;/* 业务类型 0个人与家庭 1mCloud 2设备备份 4家庭社区 */
    private String shotTm;/* 拍摄时间 */
    private String smallThumbnail;/* 压缩略缩图 */
    private String tagData;/* 标签信息JSON结构：\"标签类型\":\"标签值\" */
    private String thumbnail;/* 略缩图 */
    private String updTm;/* 最后更新时间 */
    private String uploaderAccount;/* 上传者账号 */
    private String uploaderAccounttype;/* 上传者账号类型 */
    private String uploaderBmpUserID;/* 上传者 bmpuserid */
    private String uploaderNDUserID;/* 上传者 ndUserID */
    private int viewType;/* 照片来源：0-正常上传，1-相册照片 */

    /**
     * Builds a CloudContent from the current fields. Worked case: contID null, catalogID "A",
     * catalogName "Docs", catalogType 4 and contSize unset give contentID "A", name "Docs", type
     * and contentType 4, and size "0". With contID "X", contName "a.jpg" and contType 1, the same
     * call gives "X", "a.jpg" and 1, whatever the catalog fields hold.
     */
    public CloudContent convertCloud() {
        CloudContent cloudContent = new CloudContent();
        cloudContent.setCloudID(cloudID);
        cloudContent.setContentID(contID == null ? catalogID : contID);
        cloudContent.setContentName(contName == null ? catalogName : contName);

        // type and contentType take the same choice, so the two always match on the returned
        // object.
        cloudContent.setType(contID == null ? catalogType : contType);
        cloudContent.setContentType(contID == null ? catalogType : contType);
        // The suffix has no catalog fallback; for a catalog record it is copied as whatever
        // contSuffix holds, which is null if it was never set.
        cloudContent.setContentSuffix(contSuffix);
        // String.valueOf turns the long into its decimal text, so 1024 becomes "1024"; this is the
        // only place where the size changes type.
        cloudContent.setContentSize(String.valueOf(contSize));
        cloudContent.setCreateTime(crtTm);
        cloudContent.setUpdateTime(updTm);

        cloudContent.setThumbnailURL(thumbnail);
        cloudContent.setBigthumbnailURL(largeThumbnail);
        cloudContent.setPresentURL(presentURL);
        cloudContent.setPresentLURL(presentLURL);
        cloudContent.setPresentHURL(presentHURL);
        cloudContent.setParentCatalogID(parentCatalogID);
        // TextUtils.isEmpty treats null and "" alike, so either one sends the choice to
        // uploaderAccount, which is copied even if it is empty too.
        if (!TextUtils.isEmpty(creatorAccount)) {
            cloudContent.setModifier(creatorAccount);
        } else {
            cloudContent.setModifier(uploaderAccount);
        }
        cloudContent.setPath(path);
        cloudContent.setCloudCatalogType(cloudCatalogType);

        // Cloud and owner identity are copied as is, so the result keeps the cloud's owner
        // separate from the modifier chosen above.
        cloudContent.setCloudName(cloudName);
        cloudContent.setOwnerAccount(ownerAccount);
        cloudContent.setOwnerAccounttype(ownerAccounttype);

        return cloudContent;
    }

    /**
     * Builds a ContentInfo with the same choices as convertCloud, with three differences: there is
     * no separate setType call, the size stays a long, and path goes into a new extInfo map rather
     * than its own setter. A mapping changed in one converter but not the other makes the two
     * results describe the same record differently.
     */
    public ContentInfo convertInfo() {
        ContentInfo contentInfo = new ContentInfo();
        contentInfo.setCloudID(cloudID);
        contentInfo.setContentID((contID == null ? catalogID : contID));
        contentInfo.setContentName(contName == null ? catalogName : contName);
        contentInfo.setContentType(contID == null ? catalogType : contType);
        contentInfo.setContentSuffix(contSuffix);
        contentInfo.setContentSize(contSize);
        contentInfo.setCreateTime(crtTm);
        contentInfo.setUpdateTime(updTm);

        contentInfo.setThumbnailURL(thumbnail);
        contentInfo.setBigthumbnailURL(largeThumbnail);
        contentInfo.setPresentURL(presentURL);
        contentInfo.setPresentLURL(presentLURL);
        contentInfo.setPresentHURL(presentHURL);
        contentInfo.setParentCatalogId(parentCatalogID);
        if (!TextUtils.isEmpty(creatorAccount)) {
            contentInfo.setModifier(creatorAccount);
        } else {
            contentInfo.setModifier(uploaderAccount);
        }

        // A new HashMap is made on each call, so each result gets its own map, holding exactly one
        // entry. HashMap accepts a null value, so a null path still produces the "path" key.
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("path", path);
        contentInfo.setExtInfo(extInfo);
        contentInfo.setCloudCatalogType(cloudCatalogType);

        contentInfo.setCloudName(cloudName);
        contentInfo.setOwnerAccount(ownerAccount);
        contentInfo.setOwnerAccounttype(ownerAccounttype);

        return contentInfo;
    }
    //内容封装相册
    public AlbumInfo createAlbum() {
        // Describes the catalog that holds this record rather than the record itself. The photo ID
        // is parentCatalogID, so two records in the same catalog give albums with the same ID. The
        // name is set to an empty string instead of being taken from catalogName.
        AlbumInfo albumInfo = new AlbumInfo();

        albumInfo.setPhotoID(this.parentCatalogID);
        albumInfo.setPhotoName("");
        albumInfo.setCloudID(cloudID);
        albumInfo.setCloudName(cloudName);
        // The account comes from the owner fields, not the creator or uploader fields, and a new
        // CommonAccountInfo is made on each call from ownerAccount and ownerAccounttype, in that
        // order.
        albumInfo.setCommonAccountInfo(new CommonAccountInfo(ownerAccount, ownerAccounttype));
        return albumInfo;
    }

    /**
     * Getters return the stored value unchanged; Strings that were never set come back null and
     * numbers come back 0.
     */
    public String getAddress() {
        return address;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getCatalogType() {
        return catalogType;
    }

    public String getCloudCatalogType() {
        return cloudCatalogType;
    }

    public String getCloudCreator() {
        return cloudCreator;
    }

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudName() {
        return cloudName;
    }

    public int getCls() {
        return cls;
    }

    public String getContDesc() {
        return contDesc;
    }

    public String getContID() {
        return contID;
    }

    public String getContName() {
        return contName;
    }

    public long getContSize() {
        return contSize;
    }

    public String getContSuffix() {
        return contSuffix;
    }

    public int getContType() {
        return contType;
    }

    public String getCreatorAccount() {
        return creatorAccount;
    }

    public String getCreatorAccounttype() {
        return creatorAccounttype;
    }

    public String getCreatorBmpUserID() {
        return creatorBmpUserID;
    }

    public String getCreatorNDUserID() {
        return creatorNDUserID;
    }

    public String getCrtTm() {
        return crtTm;
    }

    public int getDuration() {
        return duration;
    }

    public int getIsExtractLoc() {
        return isExtractLoc;
    }

    public int getIsExtractShotTime() {
        return isExtractShotTime;
    }

    public int getIsExtractVideoExt() {
        return isExtractVideoExt;
    }

    public String getLargeThumbnail() {
        return largeThumbnail;
    }

    public String getMd5() {
        return md5;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public String getOwnerAccounttype() {
        return ownerAccounttype;
    }

    public String getOwnerBmpUserID() {
        return ownerBmpUserID;
    }

    public String getOwnerNDUserID() {
        return ownerNDUserID;
    }

    public String getParentCatalogID() {
        return parentCatalogID;
    }

    public String getPath() {
        return path;
    }

    public String getPresentHURL() {
        return presentHURL;
    }

    public String getPresentLURL() {
        return presentLURL;
    }

    public String getPresentURL() {
        return presentURL;
    }

    public long getPriority() {
        return priority;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getShotTm() {
        return shotTm;
    }

    public String getSmallThumbnail() {
        return smallThumbnail;
    }

    public String getTagData() {
        return tagData;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUpdTm() {
        return updTm;
    }

    public String getUploaderAccount() {
        return uploaderAccount;
    }

    public String getUploaderAccounttype() {
        return uploaderAccounttype;
    }

    public String getUploaderBmpUserID() {
        return uploaderBmpUserID;
    }

    public String getUploaderNDUserID() {
        return uploaderNDUserID;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Setters store the value without checks, so setting contID to null here switches later
     * conversions to the catalog fields.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCatalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    public void setCloudCatalogType(String cloudCatalogType) {
        this.cloudCatalogType = cloudCatalogType;
    }

    public void setCloudCreator(String cloudCreator) {
        this.cloudCreator = cloudCreator;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public void setCls(int cls) {
        this.cls = cls;
    }

    public void setContDesc(String contDesc) {
        this.contDesc = contDesc;
    }

    public void setContID(String contID) {
        this.contID = contID;
    }

    public void setContName(String contName) {
        this.contName = contName;
    }

    public void setContSize(long contSize) {
        this.contSize = contSize;
    }

    public void setContSuffix(String contSuffix) {
        this.contSuffix = contSuffix;
    }

    public void setContType(int contType) {
        this.contType = contType;
    }

    public void setCreatorAccount(String creatorAccount) {
        this.creatorAccount = creatorAccount;
    }

    public void setCreatorAccounttype(String creatorAccounttype) {
        this.creatorAccounttype = creatorAccounttype;
    }

    public void setCreatorBmpUserID(String creatorBmpUserID) {
        this.creatorBmpUserID = creatorBmpUserID;
    }

    public void setCreatorNDUserID(String creatorNDUserID) {
        this.creatorNDUserID = creatorNDUserID;
    }

    public void setCrtTm(String crtTm) {
        this.crtTm = crtTm;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIsExtractLoc(int isExtractLoc) {
        this.isExtractLoc = isExtractLoc;
    }

    public void setIsExtractShotTime(int isExtractShotTime) {
        this.isExtractShotTime = isExtractShotTime;
    }

    public void setIsExtractVideoExt(int isExtractVideoExt) {
        this.isExtractVideoExt = isExtractVideoExt;
    }

    public void setLargeThumbnail(String largeThumbnail) {
        this.largeThumbnail = largeThumbnail;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setOwnerAccounttype(String ownerAccounttype) {
        this.ownerAccounttype = ownerAccounttype;
    }

    public void setOwnerBmpUserID(String ownerBmpUserID) {
        this.ownerBmpUserID = ownerBmpUserID;
    }

    public void setOwnerNDUserID(String ownerNDUserID) {
        this.ownerNDUserID = ownerNDUserID;
    }

    public void setParentCatalogID(String parentCatalogID) {
        this.parentCatalogID = parentCatalogID;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPresentHURL(String presentHURL) {
        this.presentHURL = presentHURL;
    }

    public void setPresentLURL(String presentLURL) {
        this.presentLURL = presentLURL;
    }

    public void setPresentURL(String presentURL) {
        this.presentURL = presentURL;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setShotTm(String shotTm) {
        this.shotTm = shotTm;
    }

    public void setSmallThumbnail(String smallThumbnail) {
        this.smallThumbnail = smallThumbnail;
    }

    public void setTagData(String tagData) {
        this.tagData = tagData;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUpdTm(String updTm) {
        this.updTm = updTm;
    }

    public void setUploaderAccount(String uploaderAccount) {
        this.uploaderAccount = uploaderAccount;
    }

    public void setUploaderAccounttype(String uploaderAccounttype) {
        this.uploaderAccounttype = uploaderAccounttype;
    }

    public void setUploaderBmpUserID(String uploaderBmpUserID) {
        this.uploaderBmpUserID = uploaderBmpUserID;
    }

    public void setUploaderNDUserID(String uploaderNDUserID) {
        this.uploaderNDUserID = uploaderNDUserID;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
