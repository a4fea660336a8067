/*
 * Holds one search result entry with the same content, owner, uploader, thumbnail and timing
 * properties as PersonalFileContent, but without its catalog, creator, collectionFlag, isRootDir
 * and viewType fields. Every field is private and reached only through a getter or setter that
 * reads or assigns it directly. The two classes share no supertype, so turning one into the other
 * means copying each shared field with its own getter and setter. Unset Strings read as null and
 * unset numbers as 0.
 */
package com.chinamobile.core.bean.json.data.search;

public class PersonalSpecifiedCriteriaContent {
	private String address;
	private String batchNo;
	/**
	 * cls accepts any int, and since an unset int also reads as 0, an explicit 0 cannot be told
	 * apart from a missing value.
	 */
	private int cls;
	private String contDesc;
	private String contID;
	private String contName;
	/**
	 * contSize is a long so large sizes fit; negative values are stored as given.
	 */
	private long contSize;
	/**
	 * md5 is stored unvalidated; comparisons with String.equals are case-sensitive, so both
	 * digests must use the same letter case to match.
	 */
	private String md5;
	private String contSuffix;
	private int contType;
	/**
	 * crtTm, shotTm and updTm stay as text, so any ordering a caller performs on them is by
	 * characters, not by time, unless they are parsed first.
	 */
	private String crtTm;
	private long duration;
	/**
	 * These extraction fields are ints, not booleans, so any int can be held and readers should
	 * not assume only 0 and 1.
	 */
	private int isExtractLoc;
	private int isExtractShotTime;
	private int isExtractVideoExt;
	private String largeThumbnail;
	private String ownerAccount;
	private String ownerAccounttype;
	private String ownerBmpUserID;
	private String ownerNDUserID;
	private String parentCatalogID;
	/**
	 * path is stored exactly as given, with no trimming or separator handling.
	 */
	private String path;
	/**
	 * The three present URL fields are set separately, and setting one leaves the others unchanged
	 * or null.
	 */
	private String presentHURL;
	private String presentLURL;
	private String presentURL;
	private int serviceType;
	private String shotTm;
	private String smallThumbnail;
	private String tagData;
	private String thumbnail;
	private String updTm;
	private String uploaderAccount;
	private String uploaderAccounttype;
	private String uploaderBmpUserID;
	private String uploaderNDUserID;
	/**
	 * Getters return the current field value directly, and since Strings are immutable a caller
	 * cannot alter this object through the returned value.
	 */
	public String getAddress() {
		return address;
	}
	public String getBatchNo() {
		return batchNo;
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
	public String getCrtTm() {
		return crtTm;
	}
	public long getDuration() {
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
	/**
	 * Setters assign without checks, so null or empty strings are accepted and later calls replace
	 * earlier values.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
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
	public void setCrtTm(String crtTm) {
		this.crtTm = crtTm;
	}
	public void setDuration(long duration) {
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
	/**
	 * The last setter, like all the others, returns void, so calls must be made one per statement
	 * rather than chained.
	 */
	public void setUploaderNDUserID(String uploaderNDUserID) {
		this.uploaderNDUserID = uploaderNDUserID;
	}
	
	

}
