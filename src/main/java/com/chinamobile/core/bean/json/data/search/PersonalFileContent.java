/*
 * Holds one search result entry as a mutable set of properties, each read and written through a
 * matching getter and setter. No constructor is declared, so a new object has every String null
 * and every int and long 0 until a setter runs. Setters store exactly what they receive with no
 * checks, and no method depends on another, so fields may be set in any order and an object may
 * stay partly filled.
 */
package com.chinamobile.core.bean.json.data.search;

public class PersonalFileContent {
	private String address;
	private String batchNo;
	private String catalogID;
	private String catalogName;
	/**
	 * catalogType, like every int field here, accepts any int, and an unset field also reads as 0,
	 * so a caller cannot tell an explicit 0 from a value that was never set.
	 */
	private int catalogType;
	private int cls;
	private String contDesc;
	private String contID;
	private String contName;
	/**
	 * contSize is a long, so sizes above Integer.MAX_VALUE (2147483647) fit without overflow; an
	 * unset size reads as 0.
	 */
	private long contSize;
	/**
	 * md5 is kept as a plain String with no length or character check, and String.equals is
	 * case-sensitive, so matching two digests only works when both use the same letter case.
	 */
	private String md5;
	private String contSuffix;
	private int contType;
	private String creatorAccount;
	/**
	 * collectionFlag is public, so other code can write it without calling setCollectionFlag; both
	 * paths change the same field, and getCollectionFlag returns whichever write came last.
	 */
	public int collectionFlag;
	private String creatorAccounttype;
	private String creatorBmpUserID;
	private String creatorNDUserID;
	/**
	 * crtTm, shotTm and updTm are stored as text and never parsed here, so any sorting or
	 * comparison a caller does on them is textual unless the caller converts them first.
	 */
	private String crtTm;
	/**
	 * duration is a long with no unit or range enforced in this class; an unset value reads as 0.
	 */
	private long duration;
	/**
	 * The isExtract fields and isRootDir are ints rather than booleans, so any int can be stored,
	 * and code testing them should not assume only 0 and 1 will appear.
	 */
	private int isExtractLoc;
	private int isExtractShotTime;
	private int isExtractVideoExt;
	private int isRootDir;
	private String largeThumbnail;
	private String ownerAccount;
	private String ownerAccounttype;
	private String ownerBmpUserID;
	private String ownerNDUserID;
	private String parentCatalogID;
	private String path;
	/**
	 * presentHURL, presentLURL and presentURL are independent strings; setting one leaves the
	 * others as they were, and any of them may be null.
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
	private int viewType;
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
	public int getCls() {
		return cls;
	}
	public int getCollectionFlag() {
		return collectionFlag;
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
	/**
	 * Returns the stored long unchanged, with no unit conversion or rounding.
	 */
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
	public int getIsRootDir() {
		return isRootDir;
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
	public int getViewType() {
		return viewType;
	}
	/**
	 * Each setter assigns its argument directly with no null or empty check, so passing null
	 * clears a String field and a later call overwrites the earlier value.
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
	public void setCls(int cls) {
		this.cls = cls;
	}
	public void setCollectionFlag(int collectionFlag) {
		this.collectionFlag = collectionFlag;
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
	/**
	 * Negative sizes are stored as given, since nothing here enforces a lower bound.
	 */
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
	public void setIsRootDir(int isRootDir) {
		this.isRootDir = isRootDir;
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
	public void setUploaderNDUserID(String uploaderNDUserID) {
		this.uploaderNDUserID = uploaderNDUserID;
	}
	/**
	 * Like every setter here it returns void, so calls cannot be chained and each field must be
	 * set in its own statement.
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	
	

}
