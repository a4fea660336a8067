/*
 * Holds one file record that the Simple XML framework parses from a contentInfo element, with
 * public fields bound to child elements and a getter and setter pair for most of them. Because
 * strict is false and every element is optional, unknown children are skipped and missing ones
 * leave null, 0 or false. Two list fields read nested element lists, exif reads a nested Exif
 * element, and totalCount carries no annotation, so it is never filled from XML and changes only
 * through its setter or direct field access. ContentList gathers these records, and toString
 * prints a subset of the fields for logging.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "contentInfo", strict = false)
public class ContentInfo implements Serializable {
  @Element(name = "contentID", required = false)
  public String contentID;

  @Element(name = "contentName", required = false)
  public String contentName;

  @Element(name = "contentSuffix", required = false)
  public String contentSuffix;

  /**
   * A long, so sizes beyond the int range still parse; a missing element leaves 0, the same as an
   * empty file.
   */
  @Element(name = "contentSize", required = false)
  public long contentSize;

  @Element(name = "contentDesc", required = false)
  public String contentDesc;

  /**
   * Reached through isShared() and setShared() below, following the bean naming for boolean
   * properties rather than getIsShared.
   */
  @Element(name = "isShared", required = false)
  public boolean isShared;

  /**
   * Like every int field here, a missing element leaves 0, so 0 cannot be told apart from an
   * absent value.
   */
  @Element(name = "contentType", required = false)
  public int contentType;

  @Element(name = "contentOrigin", required = false)
  public int contentOrigin;

  @Element(name = "updateTime", required = false)
  public String updateTime;

  @Element(name = "commentCount", required = false)
  public int commentCount;

  /**
   * Has no getter or setter, so it is reached only through the public field.
   */
  @Element(name = "collectionFlag", required = false)
  public int collectionFlag;

  @Element(name = "thumbnailURL", required = false)
  public String thumbnailURL;

  @Element(name = "bigthumbnailURL", required = false)
  public String bigthumbnailURL;
  @Element(name = "midthumbnailURL", required = false)
  public String midthumbnailURL;

  @Element(name = "presentURL", required = false)
  public String presentURL;
  @Element(name = "presentHURL", required = false)
  public String presentHURL;
  @Element(name = "presentLURL", required = false)
  public String presentLURL;

  @Element(name = "shareDoneeCount", required = false)
  public int shareDoneeCount;

  @Element(name = "safestate", required = false)
  public int safestate;

  @Element(name = "transferstate", required = false)
  public int transferstate;

  @Element(name = "isFocusContent", required = false)
  public int isFocusContent;

  /**
   * This time and the other timestamps are kept as raw strings; nothing in this class parses or
   * compares them.
   */
  @Element(name = "updateShareTime", required = false)
  public String updateShareTime;

  @Element(name = "uploadTime", required = false)
  public String uploadTime;

  /**
   * XML names are case-sensitive: this class reads "EtagOprType", while CatalogInfo reads
   * "ETagOprType". Here the accessors are geteTagOprType and seteTagOprType.
   */
  @Element(name = "EtagOprType", required = false)
  public int eTagOprType;

  @Element(name = "openType", required = false)
  public int openType;

  @Element(name = "auditResult", required = false)
  public int auditResult;

  @Element(name = "parentCatalogId", required = false)
  public String parentCatalogId;

  @Element(name = "channel", required = false)
  public String channel;

  @Element(name = "geoLocFlag", required = false)
  public String geoLocFlag;

  @Element(name = "digest", required = false)
  public String digest;

  /**
   * A text element distinct from fileVersion below, which is read as a long; the two are bound to
   * separate elements and are not linked in this class.
   */
  @Element(name = "version", required = false)
  public String version;

  /**
   * Both this tag and fileVersion are long, so values above the int range parse; absent means 0.
   */
  @Element(name = "fileEtag", required = false)
  public long fileEtag;

  @Element(name = "fileVersion", required = false)
  public long fileVersion;

  @Element(name = "tombstoned", required = false)
  public int tombstoned;

  @Element(name = "proxyID", required = false)
  public String proxyID;

  @Element(name = "moved", required = false)
  public int moved;

  @Element(name = "owner", required = false)
  public String owner;

  @Element(name = "uploader", required = false)
  public String uploader;

  @Element(name = "modifier", required = false)
  public String modifier;

  @Element(name = "modifierNickName", required = false)
  public String modifierNickName;

  @Element(name = "shareType", required = false)
  public int shareType;

  /**
   * Not inline, so the list must sit inside an extInfo wrapper element, with each item child read
   * as an ExtParam; the field stays null when the wrapper is absent.
   */
  @ElementList(entry = "item", name = "extInfo", required = false)
  public List<ExtParam> extInfo;

  /**
   * Read from a contentTAGList wrapper as plain strings, with the entry element name left to the
   * framework default; it stays null when the wrapper is absent.
   */
  @ElementList(name = "contentTAGList", required = false)
  public List<String> contentTAGList;

  @Element(name = "localPath", required = false)
  public String localPath;

  /**
   * Without an annotation the framework neither reads nor writes this field, so it stays 0 unless
   * code sets it.
   */
  public int totalCount;

  /**
   * A nested exif element parsed into an Exif; it stays null when the element is absent, so
   * callers must check before reading createTime.
   */
  @Element(name = "exif", required = false)
  public Exif exif;

  /**
   * Each getter and setter below reads or writes the matching public field directly, with no
   * checks or conversion, so direct field access and the accessors always see the same state.
   */
  public int getAuditResult() {
    return auditResult;
  }

  public String getBigthumbnailURL() {
    return bigthumbnailURL;
  }

  public String getChannel() {
    return channel;
  }

  public int getCommentCount() {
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

  public int getContentOrigin() {
    return contentOrigin;
  }

  public long getContentSize() {
    return contentSize;
  }

  public String getContentSuffix() {
    return contentSuffix;
  }

  /**
   * Returns the field itself, so changes a caller makes to the returned list change this object,
   * and a null is passed through as null.
   */
  public List<String> getContentTAGList() {
    return contentTAGList;
  }

  public int getContentType() {
    return contentType;
  }

  public String getDigest() {
    return digest;
  }

  /**
   * May return null when the response had no exif element.
   */
  public Exif getExif() {
    return exif;
  }

  /**
   * @return extInfo
   */
  public List<ExtParam> getExtInfo() {
    // Returns the live list, not a copy, so edits made through it show in this record and in its
    // toString.
    return extInfo;
  }

  public long getFileEtag() {
    return fileEtag;
  }

  public long getFileVersion() {
    return fileVersion;
  }

  public String getGeoLocFlag() {
    return geoLocFlag;
  }

  public int getIsFocusContent() {
    return isFocusContent;
  }

  public String getLocalPath() {
    return localPath;
  }

  /**
   * @return midthumbnailURL
   */
  public String getMidthumbnailURL() {
    return midthumbnailURL;
  }

  public String getModifier() {
    return modifier;
  }

  public String getModifierNickName() {
    return modifierNickName;
  }

  public int getMoved() {
    return moved;
  }

  public int getOpenType() {
    return openType;
  }

  public String getOwner() {
    return owner;
  }

  public String getParentCatalogId() {
    return parentCatalogId;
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

  public int getSafestate() {
    return safestate;
  }

  public int getShareDoneeCount() {
    return shareDoneeCount;
  }

  public int getShareType() {
    return shareType;
  }

  public String getThumbnailURL() {
    return thumbnailURL;
  }

  public int getTombstoned() {
    return tombstoned;
  }

  /**
   * Stays 0 unless setTotalCount or the public field was used, since parsing never fills it.
   */
  public int getTotalCount() {
    return totalCount;
  }


  public int getTransferstate() {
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

  public String getVersion() {
    return version;
  }

  /**
   * The lowercase e after get follows the field name eTagOprType, so tools that derive property
   * names from accessor names may not match it to the field.
   */
  public int geteTagOprType() {
    return eTagOprType;
  }

  /**
   * Returns false when the element was absent, the same as an explicit false.
   */
  public boolean isShared() {
    return isShared;
  }

  public void setAuditResult(int auditResult) {
    this.auditResult = auditResult;
  }

  public void setBigthumbnailURL(String bigthumbnailURL) {
    this.bigthumbnailURL = bigthumbnailURL;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public void setContentDesc(String contentDesc) {
    this.contentDesc = contentDesc;
  }

  public void setContentID(String contentID) {
    this.contentID = contentID;
  }

  public void setContentName(String contentName) {
    this.contentName = contentName;
  }

  public void setContentOrigin(int contentOrigin) {
    this.contentOrigin = contentOrigin;
  }

  public void setContentSize(long contentSize) {
    this.contentSize = contentSize;
  }

  public void setContentSuffix(String contentSuffix) {
    this.contentSuffix = contentSuffix;
  }

  /**
   * Stores the given reference, so the caller and this object share one list afterwards.
   */
  public void setContentTAGList(List<String> contentTAGList) {
    this.contentTAGList = contentTAGList;
  }

  public void setContentType(int contentType) {
    this.contentType = contentType;
  }

  public void setDigest(String digest) {
    this.digest = digest;
  }

  public void setExif(Exif exif) {
    this.exif = exif;
  }

  /**
   * @param extInfo 要设置的 extInfo
   */
  public void setExtInfo(List<ExtParam> extInfo) {
    this.extInfo = extInfo;
  }

  public void setFileEtag(long fileEtag) {
    this.fileEtag = fileEtag;
  }

  public void setFileVersion(long fileVersion) {
    this.fileVersion = fileVersion;
  }

  public void setGeoLocFlag(String geoLocFlag) {
    this.geoLocFlag = geoLocFlag;
  }

  public void setIsFocusContent(int isFocusContent) {
    this.isFocusContent = isFocusContent;
  }

  public void setLocalPath(String localPath) {
    this.localPath = localPath;
  }

  /**
   * @param midthumbnailURL 要设置的 midthumbnailURL
   */
  public void setMidthumbnailURL(String midthumbnailURL) {
    this.midthumbnailURL = midthumbnailURL;
  }

  public void setModifier(String modifier) {
    this.modifier = modifier;
  }

  public void setModifierNickName(String modifierNickName) {
    this.modifierNickName = modifierNickName;
  }

  public void setMoved(int moved) {
    this.moved = moved;
  }

  public void setOpenType(int openType) {
    this.openType = openType;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public void setParentCatalogId(String parentCatalogId) {
    this.parentCatalogId = parentCatalogId;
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

  public void setSafestate(int safestate) {
    this.safestate = safestate;
  }

  public void setShareDoneeCount(int shareDoneeCount) {
    this.shareDoneeCount = shareDoneeCount;
  }

  public void setShareType(int shareType) {
    this.shareType = shareType;
  }

  /**
   * Pairs with isShared() above; callers use setShared, not setIsShared.
   */
  public void setShared(boolean isShared) {
    this.isShared = isShared;
  }

  public void setThumbnailURL(String thumbnailURL) {
    this.thumbnailURL = thumbnailURL;
  }

  public void setTombstoned(int tombstoned) {
    this.tombstoned = tombstoned;
  }

  /**
   * The only accessor that fills totalCount, since XML parsing never does.
   */
  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public void setTransferstate(int transferstate) {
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

  public void setVersion(String version) {
    this.version = version;
  }

  public void seteTagOprType(int eTagOprType) {
    this.eTagOprType = eTagOprType;
  }

  /**
   * Builds a one-line summary and leaves out collectionFlag, presentHURL, presentLURL,
   * modifierNickName, contentTAGList, localPath, totalCount and exif; extInfo prints through the
   * list's own toString, and null values print as "null".
   */
  @Override
  public String toString() {
    String conInfo = "ContentInfo [contentID=" + contentID +
            ", contentName=" + contentName +
            ", contentSuffix=" + contentSuffix +
            ", contentSize=" + contentSize +
            ", contentDesc=" + contentDesc +
            ", isShared=" + isShared +
            ", contentType=" + contentType +
            ", contentOrigin=" + contentOrigin +
            ", updateTime=" + updateTime +
            ", commentCount=" + commentCount +
            ", thumbnailURL=" + thumbnailURL +
            ", bigthumbnailURL=" + bigthumbnailURL +
            ", presentURL=" + presentURL +
            ", shareDoneeCount=" + shareDoneeCount +
            ", safestate=" + safestate +
            ", transferstate=" + transferstate +
            ", isFocusContent=" + isFocusContent +
            ", updateShareTime=" + updateShareTime +
            ", uploadTime=" + uploadTime +
            ", ETagOprType=" + eTagOprType +
            ", openType=" + openType +
            ", auditResult=" + auditResult +
            ", parentCatalogId=" + parentCatalogId +
            ", channel=" + channel +
            ", geoLocFlag=" + geoLocFlag +
            ", digest=" + digest +
            ", version=" + version +
            ", fileEtag=" + fileEtag +
            ", fileVersion=" + fileVersion +
            ", tombstoned=" + tombstoned +
            ", proxyID=" + proxyID +
            ", moved=" + moved +
            ", midthumbnailURL=" + midthumbnailURL +
            ", owner=" + owner +
            ", uploader=" + uploader +
            ", modifier=" + modifier +
            ", shareType=" + shareType +
            ", extInfo=" + extInfo +
            "]";
    return conInfo;
  }

}
