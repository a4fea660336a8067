/*
 * Serializable record for one content item in a disk listing. Thirty-five of its fields are
 * declared Object, so each getter returns whatever value was stored, and a caller must check its
 * type before casting. Identity rests only on contentID: equals and hashCode ignore every other
 * field, so two records with the same contentID collapse into one entry in a HashSet or HashMap.
 * The isSection and isChecked flags start false and use is-style accessors, while best is read
 * through getBest. Every other member is a plain getter and setter pair.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class MCloudContentInfo implements Serializable {
    /**
     * Object-typed, like most fields here. No conversion happens on set or get, so a string stored
     * here comes back as a string, and a number as a number.
     */
    private Object contentSuffix;

    private String classId;

    private Object ETagOprType;

    /**
     * This ID is the only key for equals and hashCode.
     */
    private String contentID;

    private Object bigthumbnailURL;

    /**
     * The size is an Object rather than a number, so arithmetic needs a type check and a
     * conversion of the stored value first.
     */
    private Object contentSize;

    private Object midthumbnailURL;

    private Object moved;

    /**
     * Times are plain Strings with no parsing or format check, so sorting by them compares text,
     * not instants.
     */
    private String updateTime;

    /**
     * Starts false and takes no part in equals, so marking a record as a section does not make it
     * differ from another record with the same contentID.
     */
    private boolean isSection = false;

    private Object exif;

    private String groupDate;

    private Object tombstoned;

    /**
     * Being an int, the content type defaults to 0 when it was never set, not null.
     */
    private int contentType;

    private Object auditResult;

    /**
     * Defaults to 0.0 when unset.
     */
    private double score;

    private Object contentName;

    private int num;

    private Object shareDoneeCount;

    private Object modifier;

    /**
     * Starts false and, like isSection, is plain state outside equality. It is read through
     * isChecked and written through setChecked.
     */
    private boolean isChecked = false;

    /**
     * Unlike the two flags above, this boolean is read through getBest, not an is-style getter.
     */
    private boolean best;

    private Object presentURL;

    private Object transferstate;

    private Object owner;

    private Object parentCatalogId;

    private Object version;

    private Object contentDesc;

    private Object isFocusContent;

    private Object channel;

    private String uploadTime;

    private Object openType;

    private String absolutePath;

    private Object presentHURL;

    private Object proxyID;

    private Object commentCount;

    private Object geoLocFlag;

    private Object thumbnailURL;

    private Object digest;

    private Object shareType;

    private Object encryptFlag;

    private Object fileVersion;

    private Object contentOrigin;

    private Object fileEtag;

    private Object isShared;

    private Object safestate;

    private Object presentLURL;

    /**
     * Any reference returns true when compared with itself. A null or non-MCloudContentInfo
     * argument fails the instanceof test and returns false. Otherwise only the IDs are compared:
     * two records with contentID "A" but different names and sizes are equal.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof MCloudContentInfo))
            return false;
        MCloudContentInfo tmp = (MCloudContentInfo) o;
        // If either record's contentID is null, the result is false.
        return contentID != null && contentID.equals(tmp.contentID) ? true : false;
    }

    /**
     * Agrees with equals, because equal records share a non-null contentID and so share its hash.
     * Records with a null ID all hash to 0, but since they are never equal to one another, a set
     * keeps each of them as a separate entry.
     */
    public int hashCode() {
        return contentID == null ? 0 : contentID.hashCode();
    }

    public void setContentSuffix(Object contentSuffix) {
        this.contentSuffix = contentSuffix;
    }

    public Object getContentSuffix() {
        return this.contentSuffix;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setETagOprType(Object ETagOprType) {
        this.ETagOprType = ETagOprType;
    }

    public Object getETagOprType() {
        return this.ETagOprType;
    }

    /**
     * Reassigning the ID changes both equality and hash. A record changed this way while it sits
     * in a HashSet, or serves as a HashMap key, lands in the wrong bucket, and lookups stop
     * finding it.
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getContentID() {
        return this.contentID;
    }

    public void setBigthumbnailURL(Object bigthumbnailURL) {
        this.bigthumbnailURL = bigthumbnailURL;
    }

    public Object getBigthumbnailURL() {
        return this.bigthumbnailURL;
    }

    public void setContentSize(Object contentSize) {
        this.contentSize = contentSize;
    }

    public Object getContentSize() {
        return this.contentSize;
    }

    public void setMidthumbnailURL(Object midthumbnailURL) {
        this.midthumbnailURL = midthumbnailURL;
    }

    public Object getMidthumbnailURL() {
        return this.midthumbnailURL;
    }

    public void setMoved(Object moved) {
        this.moved = moved;
    }

    public Object getMoved() {
        return this.moved;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    /**
     * The accessors drop the field's is prefix, so bean introspection exposes the property as
     * section.
     */
    public void setSection(boolean isSection) {
        this.isSection = isSection;
    }

    public boolean isSection() {
        return this.isSection;
    }

    public void setExif(Object exif) {
        this.exif = exif;
    }

    public Object getExif() {
        return this.exif;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public String getGroupDate() {
        return this.groupDate;
    }

    public void setTombstoned(Object tombstoned) {
        this.tombstoned = tombstoned;
    }

    public Object getTombstoned() {
        return this.tombstoned;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setAuditResult(Object auditResult) {
        this.auditResult = auditResult;
    }

    public Object getAuditResult() {
        return this.auditResult;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getScore() {
        return this.score;
    }

    public void setContentName(Object contentName) {
        this.contentName = contentName;
    }

    public Object getContentName() {
        return this.contentName;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return this.num;
    }

    public void setShareDoneeCount(Object shareDoneeCount) {
        this.shareDoneeCount = shareDoneeCount;
    }

    public Object getShareDoneeCount() {
        return this.shareDoneeCount;
    }

    public void setModifier(Object modifier) {
        this.modifier = modifier;
    }

    public Object getModifier() {
        return this.modifier;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public boolean getBest() {
        return this.best;
    }

    public void setPresentURL(Object presentURL) {
        this.presentURL = presentURL;
    }

    public Object getPresentURL() {
        return this.presentURL;
    }

    public void setTransferstate(Object transferstate) {
        this.transferstate = transferstate;
    }

    public Object getTransferstate() {
        return this.transferstate;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public Object getOwner() {
        return this.owner;
    }

    public void setParentCatalogId(Object parentCatalogId) {
        this.parentCatalogId = parentCatalogId;
    }

    public Object getParentCatalogId() {
        return this.parentCatalogId;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public Object getVersion() {
        return this.version;
    }

    public void setContentDesc(Object contentDesc) {
        this.contentDesc = contentDesc;
    }

    public Object getContentDesc() {
        return this.contentDesc;
    }

    public void setIsFocusContent(Object isFocusContent) {
        this.isFocusContent = isFocusContent;
    }

    public Object getIsFocusContent() {
        return this.isFocusContent;
    }

    public void setChannel(Object channel) {
        this.channel = channel;
    }

    public Object getChannel() {
        return this.channel;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUploadTime() {
        return this.uploadTime;
    }

    public void setOpenType(Object openType) {
        this.openType = openType;
    }

    public Object getOpenType() {
        return this.openType;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getAbsolutePath() {
        return this.absolutePath;
    }

    public void setPresentHURL(Object presentHURL) {
        this.presentHURL = presentHURL;
    }

    public Object getPresentHURL() {
        return this.presentHURL;
    }

    public void setProxyID(Object proxyID) {
        this.proxyID = proxyID;
    }

    public Object getProxyID() {
        return this.proxyID;
    }

    public void setCommentCount(Object commentCount) {
        this.commentCount = commentCount;
    }

    public Object getCommentCount() {
        return this.commentCount;
    }

    public void setGeoLocFlag(Object geoLocFlag) {
        this.geoLocFlag = geoLocFlag;
    }

    public Object getGeoLocFlag() {
        return this.geoLocFlag;
    }

    public void setThumbnailURL(Object thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public Object getThumbnailURL() {
        return this.thumbnailURL;
    }

    public void setDigest(Object digest) {
        this.digest = digest;
    }

    public Object getDigest() {
        return this.digest;
    }

    public void setShareType(Object shareType) {
        this.shareType = shareType;
    }

    public Object getShareType() {
        return this.shareType;
    }

    public void setEncryptFlag(Object encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public Object getEncryptFlag() {
        return this.encryptFlag;
    }

    public void setFileVersion(Object fileVersion) {
        this.fileVersion = fileVersion;
    }

    public Object getFileVersion() {
        return this.fileVersion;
    }

    public void setContentOrigin(Object contentOrigin) {
        this.contentOrigin = contentOrigin;
    }

    public Object getContentOrigin() {
        return this.contentOrigin;
    }

    public void setFileEtag(Object fileEtag) {
        this.fileEtag = fileEtag;
    }

    public Object getFileEtag() {
        return this.fileEtag;
    }

    public void setIsShared(Object isShared) {
        this.isShared = isShared;
    }

    public Object getIsShared() {
        return this.isShared;
    }

    public void setSafestate(Object safestate) {
        this.safestate = safestate;
    }

    public Object getSafestate() {
        return this.safestate;
    }

    public void setPresentLURL(Object presentLURL) {
        this.presentLURL = presentLURL;
    }

    public Object getPresentLURL() {
        return this.presentLURL;
    }
}
