/*
 * Holds one entry of a cloud listing, which may be a directory or a file. It carries identifiers,
 * names, size, thumbnail and preview URLs, timestamps and many loosely typed attributes, plus the
 * isSection and isChecked flags, which default to false. Identity rests on contentID alone: equals
 * and hashCode use nothing else, so lists and hash collections treat entries with the same ID as
 * one item. Most attributes are typed Object and pass through their accessors untouched. A few are
 * primitives that read 0 or false until set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes the stream version from the
 * class shape, and changing members changes that version.
 */
public class MCloudContentInfo implements Serializable {

  //高清图地址
  private Object presentHURL ;
  //绝对路径
  private String absolutePath;
  /**
   * auditResult and the other Object-typed fields hold whatever value is assigned, so callers must
   * check the runtime type or cast before using one as a string or number.
   */
  private Object auditResult ;
  private boolean best;
  //中缩略图地址
  private Object bigthumbnailURL ;
  //渠道
  private Object channel ;
  //所属 分类id（面板接口不会返回）
  private String classId;
  private Object commentCount ;
  //描述
  private Object contentDesc ;
  //内容id
  private String contentID;
  //文件名
  private Object contentName ;
  //内容来源
  private Object contentOrigin ;
  //大小
  private Object contentSize ;
  //文件后缀
  private Object contentSuffix ;
  //文件类型,0目录，1是文件
  private int contentType;
  private Object digest ;
  //标签
  private Object ETagOprType ;
  private Object encryptFlag ;
  private Object exif ;
  private Object fileEtag ;
  private Object fileVersion ;
  private Object geoLocFlag ;
  //时间 分组
  private String groupDate;
  private Object isFocusContent ;
  private Object isShared ;
  //小缩略图地址
  private Object midthumbnailURL ;
  private Object modifier ;
  private Object moved ;
  //文件id的顺序号，从1开始
  private int num;
  private Object openType ;
  private Object owner ;
  private Object parentCatalogId ;
  //分类列表，与contentId相同（面板接口不会返回）
  private String selectId;

  private Object presentLURL ;
  private Object presentURL ;
  private Object proxyID ;
  private Object safestate ;
  /**
   * score is a primitive double and reads 0.0 until set.
   */
  private double score;
  private Object shareDoneeCount ;
  private Object shareType ;
  private Object thumbnailURL ;
  private Object tombstoned ;
  private Object transferstate ;
  //文件夹属性(0正常，1：最近、画册、收藏属性 3:分享文件夹)
  private int type;
  //更新时间
  private String updateTime;
  //上传时间
  private String uploadTime;
  private Object version ;
  //是否显示拍摄时间（true 显示，false 不显示，默认false）
  private boolean isSection = false;
  //是否被选中，主要用于逻辑操作（默认false）
  private boolean isChecked = false;

  /**
   * Equality depends on contentID alone, so entries with the same ID are equal even when
   * isChecked, type or any other field differs. A null contentID on either side gives false.
   */
  @Override
  public boolean equals(Object o) {
    // The reference check runs first, so an entry equals itself even when its contentID is null.
    if (this == o) return true;
    // instanceof returns false for null and lets subclass instances equal this class when their
    // IDs match.
    if (!(o instanceof MCloudContentInfo)) return false;
    MCloudContentInfo object = (MCloudContentInfo) o;
    // Because of this, List.remove given a freshly built entry with only contentID set removes the
    // first list element with that ID, even if that element has isChecked true.
    return contentID != null && contentID.equals(object.contentID);
  }

  @Override
  public int hashCode() {
    // Hashes only contentID to stay consistent with equals, and a null ID hashes to 0. If
    // contentID changes while the entry sits in a HashSet or serves as a HashMap key, its bucket
    // no longer matches, so the entry must be removed before the change and re-added after it.
    return contentID == null ? 0 : contentID.hashCode();
  }

  public String getAbsolutePath() {
    return absolutePath;
  }

  public Object getAuditResult() {
    return auditResult;
  }

  /**
   * getBest and isBest both return best, and JavaBeans introspection maps both to one boolean
   * property named best.
   */
  public boolean getBest() {
    return best;
  }

  public Object getBigthumbnailURL() {
    return bigthumbnailURL;
  }

  public Object getChannel() {
    return channel;
  }

  public String getClassId() {
    return classId;
  }

  public Object getCommentCount() {
    return commentCount;
  }

  public Object getContentDesc() {
    return contentDesc;
  }

  public String getContentID() {
    return contentID;
  }

  public Object getContentName() {
    return contentName;
  }

  public Object getContentOrigin() {
    return contentOrigin;
  }

  public Object getContentSize() {
    return contentSize;
  }

  public Object getContentSuffix() {
    return contentSuffix;
  }

  /**
   * Returns 0 both for a directory and for an entry whose type was never set, since the field is a
   * primitive int.
   */
  public int getContentType() {
    return contentType;
  }

  public Object getDigest() {
    return digest;
  }

  public Object getETagOprType() {
    return ETagOprType;
  }

  public Object getEncryptFlag() {
    return encryptFlag;
  }

  public Object getExif() {
    return exif;
  }

  public Object getFileEtag() {
    return fileEtag;
  }

  public Object getFileVersion() {
    return fileVersion;
  }

  public Object getGeoLocFlag() {
    return geoLocFlag;
  }

  public String getGroupDate() {
    return groupDate;
  }

  public Object getIsFocusContent() {
    return isFocusContent;
  }

  public Object getIsShared() {
    return isShared;
  }

  public Object getMidthumbnailURL() {
    return midthumbnailURL;
  }

  public Object getModifier() {
    return modifier;
  }

  public Object getMoved() {
    return moved;
  }

  /**
   * num is a primitive int, so an entry whose order number was never set reads 0, below the first
   * number 1.
   */
  public int getNum() {
    return num;
  }

  public Object getOpenType() {
    return openType;
  }

  public Object getOwner() {
    return owner;
  }

  public Object getParentCatalogId() {
    return parentCatalogId;
  }

  public Object getPresentHURL() {
    return presentHURL;
  }

  public Object getPresentLURL() {
    return presentLURL;
  }

  public Object getPresentURL() {
    return presentURL;
  }

  public Object getProxyID() {
    return proxyID;
  }

  public Object getSafestate() {
    return safestate;
  }

  public double getScore() {
    return score;
  }

  public String getSelectId() {
    return selectId;
  }

  public Object getShareDoneeCount() {
    return shareDoneeCount;
  }

  public Object getShareType() {
    return shareType;
  }

  public Object getThumbnailURL() {
    return thumbnailURL;
  }

  public Object getTombstoned() {
    return tombstoned;
  }

  public Object getTransferstate() {
    return transferstate;
  }

  /**
   * type is a primitive int, so an entry never given a type reads 0, the normal-folder code.
   */
  public int getType() {
    return type;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public String getUploadTime() {
    return uploadTime;
  }

  public Object getVersion() {
    return version;
  }

  public boolean isBest() {
    return best;
  }

  /**
   * isChecked and isSection pair with setChecked and setSection, so JavaBeans sees properties
   * named checked and section. Neither flag takes part in equals or hashCode, so toggling one
   * never changes how collections match this entry.
   */
  public boolean isChecked() {
    return isChecked;
  }

  public boolean isSection() {
    return isSection;
  }

  public void setAbsolutePath(String absolutePath) {
    this.absolutePath = absolutePath;
  }

  public void setAuditResult(Object auditResult) {
    this.auditResult = auditResult;
  }

  public void setBest(boolean best) {
    this.best = best;
  }

  public void setBigthumbnailURL(Object bigthumbnailURL) {
    this.bigthumbnailURL = bigthumbnailURL;
  }

  public void setChannel(Object channel) {
    this.channel = channel;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public void setClassId(String classId) {
    this.classId = classId;
  }

  public void setCommentCount(Object commentCount) {
    this.commentCount = commentCount;
  }

  public void setContentDesc(Object contentDesc) {
    this.contentDesc = contentDesc;
  }

  /**
   * Accepts null, after which this entry equals only itself.
   */
  public void setContentID(String contentID) {
    this.contentID = contentID;
  }

  public void setContentName(Object contentName) {
    this.contentName = contentName;
  }

  public void setContentOrigin(Object contentOrigin) {
    this.contentOrigin = contentOrigin;
  }

  /**
   * contentSize is typed Object, so any size arithmetic needs a cast or parse by the caller.
   */
  public void setContentSize(Object contentSize) {
    this.contentSize = contentSize;
  }

  public void setContentSuffix(Object contentSuffix) {
    this.contentSuffix = contentSuffix;
  }

  public void setContentType(int contentType) {
    this.contentType = contentType;
  }

  public void setDigest(Object digest) {
    this.digest = digest;
  }

  public void setETagOprType(Object ETagOprType) {
    this.ETagOprType = ETagOprType;
  }

  public void setEncryptFlag(Object encryptFlag) {
    this.encryptFlag = encryptFlag;
  }

  public void setExif(Object exif) {
    this.exif = exif;
  }

  public void setFileEtag(Object fileEtag) {
    this.fileEtag = fileEtag;
  }

  public void setFileVersion(Object fileVersion) {
    this.fileVersion = fileVersion;
  }

  public void setGeoLocFlag(Object geoLocFlag) {
    this.geoLocFlag = geoLocFlag;
  }

  public void setGroupDate(String groupDate) {
    this.groupDate = groupDate;
  }

  public void setIsFocusContent(Object isFocusContent) {
    this.isFocusContent = isFocusContent;
  }

  public void setIsShared(Object isShared) {
    this.isShared = isShared;
  }

  public void setMidthumbnailURL(Object midthumbnailURL) {
    this.midthumbnailURL = midthumbnailURL;
  }

  public void setModifier(Object modifier) {
    this.modifier = modifier;
  }

  public void setMoved(Object moved) {
    this.moved = moved;
  }

  /**
   * Stores any int as given, including zero or negative values, though numbering starts at 1.
   */
  public void setNum(int num) {
    this.num = num;
  }

  public void setOpenType(Object openType) {
    this.openType = openType;
  }

  public void setOwner(Object owner) {
    this.owner = owner;
  }

  public void setParentCatalogId(Object parentCatalogId) {
    this.parentCatalogId = parentCatalogId;
  }

  public void setPresentHURL(Object presentHURL) {
    this.presentHURL = presentHURL;
  }

  public void setPresentLURL(Object presentLURL) {
    this.presentLURL = presentLURL;
  }

  public void setPresentURL(Object presentURL) {
    this.presentURL = presentURL;
  }

  public void setProxyID(Object proxyID) {
    this.proxyID = proxyID;
  }

  public void setSafestate(Object safestate) {
    this.safestate = safestate;
  }

  public void setScore(double score) {
    this.score = score;
  }

  public void setSection(boolean section) {
    isSection = section;
  }

  public void setSelectId(String selectId) {
    this.selectId = selectId;
  }

  public void setShareDoneeCount(Object shareDoneeCount) {
    this.shareDoneeCount = shareDoneeCount;
  }

  public void setShareType(Object shareType) {
    this.shareType = shareType;
  }

  public void setThumbnailURL(Object thumbnailURL) {
    this.thumbnailURL = thumbnailURL;
  }

  public void setTombstoned(Object tombstoned) {
    this.tombstoned = tombstoned;
  }

  public void setTransferstate(Object transferstate) {
    this.transferstate = transferstate;
  }

  /**
   * Stores any int as given, including codes other than 0, 1 and 3.
   */
  public void setType(int type) {
    this.type = type;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public void setUploadTime(String uploadTime) {
    this.uploadTime = uploadTime;
  }

  public void setVersion(Object version) {
    this.version = version;
  }
}
