/*
 * Carries the metadata of one cloud thumbnail: picture URL, content id, digest, version, numeric
 * id, name, update time and root catalog id, all through plain getters and setters with no checks.
 */
package com.chinamobile.mcloud.client.logic.model;

public class CloudThumbnailModel {
	
	private String bigPicUrl;
	
	/**
	 * Starts as the literal "root" rather than null, so an instance that never had setContentID
	 * called reports that value.
	 */
	private String contentID = "root";
	
	private String digest;
	
	private long fileVersion;
	
	private long id;
	
	private String name;

	private String updateTime;
	private String rootCatalogId;
	
	public String getBigPicUrl() {
		return bigPicUrl;
	}

	public String getContentID() {
		return contentID;
	}
	
	public String getDigest() {
		return digest;
	}

	public long getFileVersion() {
		return fileVersion;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	public String getRootCatalogId() {
		return rootCatalogId;
	}

	public String getUpdateTime() {
		return updateTime;
	}
	
	public void setBigPicUrl(String bigPicUrl) {
		this.bigPicUrl = bigPicUrl;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	
	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setFileVersion(long fileVersion) {
		this.fileVersion = fileVersion;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setRootCatalogId(String rootCatalogId) {
		this.rootCatalogId = rootCatalogId;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
}
