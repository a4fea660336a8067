/*
 * Plain data holder for a catalog or content entry. It also carries selection, share and download
 * state alongside the server fields. It has no logic beyond getters, setters and a partial
 * toString, and no setter validates or links one field to another.
 */
package com.chinamobile.mcloud.client.logic.model;

public class NDBean {
	private String catalogID;
	private int catalogLevel;
	private String catalogName;
	private int catalogType;
	private String contentID;
	private String contentName;
	/**
	 * Held as an int, so sizes above 2147483647 cannot be represented.
	 */
	private int contentSize;
	private String contentSuffix;
	private String contentDesc;
	private String parentCatalogId;// 父目录Id

	/**
	 * Returns the flag set by setSysCatalog; it is false until set.
	 */
	public boolean isSysCatalog() {
		return isSysCatalog;
	}

	/**
	 * Times are kept as raw strings; nothing here parses or checks their format.
	 */
	private String createTime;
	private String updateTime;

	// 文件hash
	private String digest;

	/**
	 * Selection flag, false until setSelected is called; it does not affect toString.
	 */
	private boolean isSelected;
	// 是否是目录
	private boolean isCatalog;
	private boolean isSysCatalog;
	/**
	 * Stored separately from contentName; setting it changes no other field.
	 */
	private String newFileName;

	public boolean isShared() {
		return isShared;
	}

	public void setShared(boolean isShared) {
		this.isShared = isShared;
	}

	/**
	 * The count and the shared flag are independent; setShared does not touch the count and
	 * setShareDoneeCount does not touch the flag.
	 */
	private int shareDoneeCount;
	private boolean isShared;

	/**
	 * Plain int with no range check, 0 until setDownloadState is called.
	 */
	private int downloadState;

	public String getCatalogID() {
		return catalogID;
	}

	public int getCatalogLevel() {
		return catalogLevel;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public int getCatalogType() {
		return catalogType;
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

	public int getContentSize() {
		return contentSize;
	}

	public String getContentSuffix() {
		return contentSuffix;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDigest() {
		return digest;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public String getNewFileName() {
		return newFileName;
	}

	public String getParentCatalogId() {
		return parentCatalogId;
	}

	public int getShareDoneeCount() {
		return shareDoneeCount;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * isCatalog is the only marker of directory versus file here; catalogID and contentID are not
	 * consulted.
	 */
	public boolean isCatalog() {
		return isCatalog;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCatalog(boolean isCatalog) {
		this.isCatalog = isCatalog;
	}

	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}

	public void setCatalogLevel(int catalogLevel) {
		this.catalogLevel = catalogLevel;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setCatalogType(int catalogType) {
		this.catalogType = catalogType;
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

	public void setContentSize(int contentSize) {
		this.contentSize = contentSize;
	}

	public void setContentSuffix(String contentSuffix) {
		this.contentSuffix = contentSuffix;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}

	public void setParentCatalogId(String parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setShareDoneeCount(int shareDoneeCount) {
		this.shareDoneeCount = shareDoneeCount;
	}

	public void setSysCatalog(boolean isSysCatalog) {
		this.isSysCatalog = isSysCatalog;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Lists ids, names, type, size and parent only; times, digest, flags, share and download state
	 * are left out.
	 */
	@Override
	public String toString() {
		return "NDBean [catalogID=" + catalogID + ", catalogLevel="
				+ catalogLevel + ", catalogName=" + catalogName
				+ ", catalogType=" + catalogType + ", contentID=" + contentID
				+ ", contentName=" + contentName + ", contentSize="
				+ contentSize + ", parentCatalogId=" + parentCatalogId + "]";
	}

}
