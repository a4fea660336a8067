/*
 * Gathers the details of one content item as mutable fields, each with one getter and one setter:
 * name, size, description, digest, position strings, shot and save times, Exif data and a list of
 * resource IDs. No method checks or derives anything, so each value comes back exactly as it was
 * stored.
 */
package com.chinamobile.core.bean.json.data;

import java.util.List;

public class UploadContentInfo {

	private String localSaveTime;
	private String shottime;
	private String updateContentID;
	/**
	 * Primitive fields such as contentSize, comlexFlag, fileEtag and fileVersion read as 0 when
	 * never set, so a stored 0 cannot be told apart from an absent value.
	 */
	private long contentSize;
	private String contentDesc;
	private String contentName;
	private String comlexCID;
	private int comlexFlag;
	private Exif exif;
	private String contentTAGList;
	private String digest;
	/**
	 * Latitude and longitude are kept as strings, not numbers, so any parsing or range check is up
	 * to the caller.
	 */
	private String latitude;
	private String longitude;
	private List<String> resCID;
	private long fileEtag;
	private long fileVersion;

	public String getComlexCID() {
		return comlexCID;
	}

	public int getComlexFlag() {
		return comlexFlag;
	}

	public String getContentDesc() {
		return contentDesc;
	}

	public String getContentName() {
		return contentName;
	}

	public long getContentSize() {
		return contentSize;
	}

	public String getContentTAGList() {
		return contentTAGList;
	}

	public String getDigest() {
		return digest;
	}

	public Exif getExif() {
		return exif;
	}

	public long getFileEtag() {
		return fileEtag;
	}

	public long getFileVersion() {
		return fileVersion;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLocalSaveTime() {
		return localSaveTime;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by this object too; it
	 * is null until setResCID is called.
	 */
	public List<String> getResCID() {
		return resCID;
	}

	public String getShottime() {
		return shottime;
	}

	public String getUpdateContentID() {
		return updateContentID;
	}

	public void setComlexCID(String comlexCID) {
		this.comlexCID = comlexCID;
	}

	public void setComlexFlag(int comlexFlag) {
		this.comlexFlag = comlexFlag;
	}

	public void setContentDesc(String contentDesc) {
		this.contentDesc = contentDesc;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public void setContentSize(long contentSize) {
		this.contentSize = contentSize;
	}

	public void setContentTAGList(String contentTAGList) {
		this.contentTAGList = contentTAGList;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setExif(Exif exif) {
		this.exif = exif;
	}

	public void setFileEtag(long fileEtag) {
		this.fileEtag = fileEtag;
	}

	public void setFileVersion(long fileVersion) {
		this.fileVersion = fileVersion;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLocalSaveTime(String localSaveTime) {
		this.localSaveTime = localSaveTime;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setResCID(List<String> resCID) {
		this.resCID = resCID;
	}

	public void setShottime(String shottime) {
		this.shottime = shottime;
	}

	public void setUpdateContentID(String updateContentID) {
		this.updateContentID = updateContentID;
	}

}
