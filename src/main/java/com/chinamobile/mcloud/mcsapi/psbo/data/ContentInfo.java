/*
 * Serializable holder of one content item's attributes, with identity resting on contentID alone:
 * equals and hashCode read only that field, so two instances with the same ID act as the same set
 * member or map key whatever their other fields hold. Most state is private behind plain getters
 * and setters, but ten fields are public and can be written directly, bypassing any setter. An
 * object is filled either field by field after the no-arg constructor or all at once through the
 * long constructor, which sets every field except realIndex and aiAlbum. realIndex is transient,
 * so it never survives serialization.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** 文件夹和文件实体类 */
public class ContentInfo implements Serializable {

    /**
     * Fixed stream version; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5063446487061422314L;

    private String phoneTag;

    /**
     * Public and boxed, so it can be written without the setter and may be null; getMoved then
     * returns null, not 0.
     */
    public Integer moved;

    public String midthumbnailURL;// 中预览

    public String owner;

    public String modifier;

    public Integer shareType;

    /**
     * The setter and the constructor keep the caller's map itself, not a copy, so later changes to
     * that map show through here; serializing this object also needs the map's runtime class to be
     * serializable.
     */
    public Map<String, String> extInfo;

    /**
     * Exif implements Serializable and holds only Strings, so this field does not block
     * serializing the enclosing object.
     */
    public Exif exif;

    public String sign;// 文件MD5值

    /**
     * Sole input to equals and hashCode; a null here makes the instance equal to every other
     * instance whose contentID is also null.
     */
    private String contentID;

    private String contentName;

    private String contentSuffix;

    /**
     * Boxed Long, so null means no size was given, which is distinct from a size of 0.
     */
    private Long contentSize;

    private String contentDesc;

    /**
     * Held as a String while isFocusContent, safestate and similar fields are Integer, so compare
     * it with equals, never with == or as a number.
     */
    private String isShared;                    // "0",

    private Integer contentType;

    private Integer contentOrigin;                // "0",

    private String updateTime;

    private Integer commentCount;

    private String thumbnailURL;// 图片缩略图URL 小预览

    private String bigthumbnailURL;// 大预览

    private String presentURL;// 原图（小） 原图

    private String presentLURL;// 原图（中） 高清

    private String presentHURL;// 原图（大） 超清

    /**
     * Stored by reference through the setter and constructor; edits to the caller's list change
     * this object's tags too.
     */
    private List<String> contentTAGList;

    private Integer shareDoneeCount;

    private Integer safestate;

    private Integer transferstate;

    /**
     * Transient, so default serialization skips it and a deserialized copy holds null here;
     * neither constructor sets it, only setRealIndex does.
     */
    private transient Integer realIndex;

    private Integer isFocusContent;                // 0:未关注 1：已关注

    private String updateShareTime;

    private String uploadTime;

    private Integer ETagOprType;                // "1",

    private Integer openType;                    // "1",

    /**
     * Public with no getter, no setter and no constructor parameter, so direct assignment is the
     * only way it gets a value.
     */
    public AIAlbum aiAlbum;

    private Integer auditResult;                // "0"

    private String parentCatalogId;

    // 接入方标识渠道
    private String channel;

    private String geoLocFlag;

    private String digest;

    private String version;

    // 用于防重复导入
    private Long fileEtag;

    // 用于防重复导入
    private Long fileVersion;

    private Integer tombstoned;

    private String proxyID;

    // 文件夹创建时间
    private String createTime;

    // 文件夹的总数量
    public int nodeCount;

    private String nickName;

    private String uploader;

    private String uploaderNickName;

    private String photoId;

    private String photoName;

    //家庭云扩张的字段
    private String catalogType;

    private String cloudID;

    private String cloudName;

    private String cloudCatalogType;

    private String ownerAccount;

    private String ownerAccounttype;


    /**
     * Leaves every reference field null and nodeCount 0; callers then fill the object through
     * setters or the public fields.
     */
    public ContentInfo() {
    }

    /**
     * Because the check is instanceof, subclass instances also compare by contentID; for example
     * two entries both with ID "A1" but different names are equal, so a HashSet keeps only the
     * first one added.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ContentInfo) {
            ContentInfo contentinfo = (ContentInfo) o;
            // Two null contentIDs compare equal; a null contentID on only one side gives false.
            return this.contentID == null ? contentinfo.contentID == null : this.contentID.equals(contentinfo.contentID);
        } else {
            // Reached for any non-ContentInfo argument, including null; Object.equals is an
            // identity check, and o cannot be this object here, so the result is false.
            return super.equals(o);
        }
    }

    /**
     * Kept consistent with equals: derived from contentID alone, with 0 standing in for a null ID
     * so all ID-less instances share one hash bucket.
     */
    @Override
    public int hashCode() {
        return contentID == null ? 0 : contentID.hashCode();
    }

    public Integer getAuditResult() {
        return auditResult;
    }

    public String getBigthumbnailURL() {
        return bigthumbnailURL;
    }

    public String getCatalogType() {
        return catalogType;
    }

    public String getChannel() {
        return channel;
    }

    public String getCloudCatalogType() {
        return cloudCatalogType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public String getCloudName() {
        return cloudName;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public Integer getContentOrigin() {
        return contentOrigin;
    }

    /**
     * May return null when no size was set; unboxing the result straight into a long would then
     * throw NullPointerException.
     */
    public Long getContentSize() {
        return contentSize;
    }

    public String getContentSuffix() {
        return contentSuffix;
    }

    public List<String> getContentTAGList() {
        return contentTAGList;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDigest() {
        return digest;
    }

    public Integer getETagOprType() {
        return ETagOprType;
    }

    public Exif getExif() {
        return exif;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public Long getFileEtag() {
        return fileEtag;
    }

    public Long getFileVersion() {
        return fileVersion;
    }

    public String getGeoLocFlag() {
        return geoLocFlag;
    }

    public Integer getIsFocusContent() {
        return isFocusContent;
    }

    public String getIsShared() {
        return isShared;
    }

    public String getMidthumbnailURL() {
        return midthumbnailURL;
    }

    public String getModifier() {
        return modifier;
    }

    public Integer getMoved() {
        return moved;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns 0 both when the count was never set and when it was set to 0; the two cases cannot
     * be told apart.
     */
    public int getNodeCount() {
        return nodeCount;
    }

    public Integer getOpenType() {
        return openType;
    }

    public String getOwner() {
        return owner;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public String getOwnerAccounttype() {
        return ownerAccounttype;
    }

    public String getParentCatalogId() {
        return parentCatalogId;
    }

    public String getPhoneTag() {
        return phoneTag;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoName() {
        return photoName;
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

    public String getProxyID() {
        return proxyID;
    }

    /**
     * Unboxes the Integer field, so setRealIndex must run first; otherwise, including on any
     * deserialized copy, the null value throws NullPointerException.
     */
    public int getRealIndex() {
        return realIndex;
    }

    public Integer getSafestate() {
        return safestate;
    }

    public Integer getShareDoneeCount() {
        return shareDoneeCount;
    }

    public Integer getShareType() {
        return shareType;
    }

    public String getSign() {
        return sign;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public Integer getTombstoned() {
        return tombstoned;
    }

    public Integer getTransferstate() {
        return transferstate;
    }

    public String getUpdateShareTime() {
        return updateShareTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getUploader() {
        return uploader;
    }

    public String getUploaderNickName() {
        return uploaderNickName;
    }

    public String getVersion() {
        return version;
    }

    public void setAuditResult(Integer auditResult) {
        this.auditResult = auditResult;
    }

    public void setBigthumbnailURL(String bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCloudCatalogType(String cloudCatalogType) {
        this.cloudCatalogType = cloudCatalogType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    /**
     * Changes this object's equality and hash code; remove it from any HashSet or HashMap key
     * position before calling and reinsert it afterwards, or lookups will search the old bucket
     * and miss it.
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentOrigin(Integer contentOrigin) {
        this.contentOrigin = contentOrigin;
    }

    public void setContentSize(Long contentSize) {
        this.contentSize = contentSize;
    }

    public void setContentSuffix(String contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    /**
     * Keeps the given list reference; passing null is accepted and getContentTAGList then returns
     * null.
     */
    public void setContentTAGList(List<String> contentTAGList) {
        this.contentTAGList = contentTAGList;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setETagOprType(Integer ETagOprType) {
        this.ETagOprType = ETagOprType;
    }

    public void setExif(Exif exif) {
        this.exif = exif;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    public void setFileEtag(Long fileEtag) {
        this.fileEtag = fileEtag;
    }

    public void setFileVersion(Long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setGeoLocFlag(String geoLocFlag) {
        this.geoLocFlag = geoLocFlag;
    }

    public void setIsFocusContent(Integer isFocusContent) {
        this.isFocusContent = isFocusContent;
    }

    public void setIsShared(String isShared) {
        this.isShared = isShared;
    }

    public void setMidthumbnailURL(String midthumbnailURL) {
        this.midthumbnailURL = midthumbnailURL;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setMoved(Integer moved) {
        this.moved = moved;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setOwnerAccounttype(String ownerAccounttype) {
        this.ownerAccounttype = ownerAccounttype;
    }

    public void setParentCatalogId(String parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public void setPhoneTag(String phoneTag) {
        this.phoneTag = phoneTag;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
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

    public void setProxyID(String proxyID) {
        this.proxyID = proxyID;
    }

    /**
     * Autoboxes the int into the Integer field, after which getRealIndex can no longer fail on
     * null.
     */
    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public void setSafestate(Integer safestate) {
        this.safestate = safestate;
    }

    public void setShareDoneeCount(Integer shareDoneeCount) {
        this.shareDoneeCount = shareDoneeCount;
    }

    public void setShareType(Integer shareType) {
        this.shareType = shareType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setTombstoned(Integer tombstoned) {
        this.tombstoned = tombstoned;
    }

    public void setTransferstate(Integer transferstate) {
        this.transferstate = transferstate;
    }

    public void setUpdateShareTime(String updateShareTime) {
        this.updateShareTime = updateShareTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setUploaderNickName(String uploaderNickName) {
        this.uploaderNickName = uploaderNickName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Assigns each of the 56 arguments to the like-named field; realIndex and aiAlbum are not
     * parameters and stay null. The map, list and Exif arguments are stored by reference, not
     * copied. Many neighbouring parameters share the String or Integer type, so swapping two of
     * them compiles silently; match positions against the parameter list carefully.
     */
    public ContentInfo(String phoneTag, Integer moved, String midthumbnailURL, String owner, String modifier, Integer shareType, Map<String, String> extInfo, Exif exif, String sign, String contentID, String contentName, String contentSuffix, Long contentSize, String contentDesc, String isShared, Integer contentType, Integer contentOrigin, String updateTime, Integer commentCount, String thumbnailURL, String bigthumbnailURL, String presentURL, String presentLURL, String presentHURL, List<String> contentTAGList, Integer shareDoneeCount, Integer safestate, Integer transferstate, Integer isFocusContent, String updateShareTime, String uploadTime, Integer ETagOprType, Integer openType, Integer auditResult, String parentCatalogId, String channel, String geoLocFlag, String digest, String version, Long fileEtag, Long fileVersion, Integer tombstoned, String proxyID, String createTime, int nodeCount, String nickName, String uploader, String uploaderNickName, String photoId, String photoName, String catalogType, String cloudID, String cloudName, String cloudCatalogType, String ownerAccount, String ownerAccounttype) {
        this.phoneTag = phoneTag;
        this.moved = moved;
        this.midthumbnailURL = midthumbnailURL;
        this.owner = owner;
        this.modifier = modifier;
        this.shareType = shareType;
        this.extInfo = extInfo;
        this.exif = exif;
        this.sign = sign;
        // This assignment fixes the object's identity for equals and hashCode.
        this.contentID = contentID;
        this.contentName = contentName;
        this.contentSuffix = contentSuffix;
        this.contentSize = contentSize;
        this.contentDesc = contentDesc;
        this.isShared = isShared;
        this.contentType = contentType;
        this.contentOrigin = contentOrigin;
        this.updateTime = updateTime;
        this.commentCount = commentCount;
        this.thumbnailURL = thumbnailURL;
        this.bigthumbnailURL = bigthumbnailURL;
        this.presentURL = presentURL;
        this.presentLURL = presentLURL;
        this.presentHURL = presentHURL;
        this.contentTAGList = contentTAGList;
        this.shareDoneeCount = shareDoneeCount;
        this.safestate = safestate;
        this.transferstate = transferstate;
        this.isFocusContent = isFocusContent;
        this.updateShareTime = updateShareTime;
        this.uploadTime = uploadTime;
        this.ETagOprType = ETagOprType;
        this.openType = openType;
        this.auditResult = auditResult;
        this.parentCatalogId = parentCatalogId;
        this.channel = channel;
        this.geoLocFlag = geoLocFlag;
        this.digest = digest;
        this.version = version;
        this.fileEtag = fileEtag;
        this.fileVersion = fileVersion;
        this.tombstoned = tombstoned;
        this.proxyID = proxyID;
        this.createTime = createTime;
        this.nodeCount = nodeCount;
        this.nickName = nickName;
        this.uploader = uploader;
        this.uploaderNickName = uploaderNickName;
        this.photoId = photoId;
        this.photoName = photoName;
        this.catalogType = catalogType;
        this.cloudID = cloudID;
        this.cloudName = cloudName;
        this.cloudCatalogType = cloudCatalogType;
        this.ownerAccount = ownerAccount;
        this.ownerAccounttype = ownerAccounttype;
    }
}
