/*
 * Holds the metadata of one album photo, covering its identifiers, album, file details, three
 * thumbnail URLs, times, content type and uploader. It is filled either by the sixteen-argument
 * constructor or by the no-arg constructor followed by setters. Every accessor reads or writes its
 * field directly.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class ImageInfo implements Serializable {
	/**
	 * A fixed serial version stops Java serialization from computing one from the class shape, so
	 * adding fields does not by itself stop earlier streams from being read.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * photoId starts as an empty string only when the no-arg constructor is used; the full
	 * constructor overwrites it with whatever is passed, null included.
	 */
	private String photoId = "";
	private String contId;
	private String photoTag;// O(Create Required, Update Optional)
	//相册ID
	private String cloudId;

	//相册昵称
	private String cloudNickName;
	// 文件名称
	private String contName;

	private String contSuffix;

	/**
	 * contSize is a primitive long and contType a primitive int, so both read 0 rather than null
	 * when never set.
	 */
	private long contSize;

	private String path;

	private String smallThumbnailUrl;
	private String middleThumbnailUrl;
	private String bigThumbnailUrl;
	private String uploadTime;

	//拍摄时间
	private String shootTime;

	private int contType;
	private String uploader ;


	/**
	 * Parameter order differs from field order: contId comes before photoTag and photoId, and
	 * cloudNickName comes last, after uploader, so positional callers must follow this list rather
	 * than the declarations.
	 */
	public ImageInfo(String contId, String photoTag, String photoId, String cloudId, String contName, String contSuffix,
			long contSize, String path, String smallThumbnailUrl, String middleThumbnailUrl, String bigThumbnailUrl,
			String uploadTime, String shootTime, int contType, String uploader, String cloudNickName) {

		this.contId = contId;
		this.photoTag = photoTag;
		this.photoId = photoId;
		this.cloudId = cloudId;
		this.contName = contName;
		this.contSuffix = contSuffix;
		this.contSize = contSize;
		this.path = path;
		this.smallThumbnailUrl = smallThumbnailUrl;
		this.middleThumbnailUrl = middleThumbnailUrl;
		this.bigThumbnailUrl = bigThumbnailUrl;
		this.uploadTime = uploadTime;
		this.shootTime = shootTime;
		this.contType = contType;
		this.uploader = uploader;
		this.cloudNickName = cloudNickName;
	}

	public String getBigThumbnailUrl() {
		return bigThumbnailUrl;
	}

	public String getCloudId() {
		return cloudId;
	}

	public String getCloudNickName() {
		return cloudNickName;
	}

	public String getContId() {
		return contId;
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


	public String getMiddleThumbnailUrl() {
		return middleThumbnailUrl;
	}


	public String getPath() {
		return path;
	}


	public String getPhotoId() {
		return photoId;
	}


	public String getPhotoTag() {
		return photoTag;
	}


	public String getShootTime() {
		return shootTime;
	}


	public String getSmallThumbnailUrl() {
		return smallThumbnailUrl;
	}


	public String getUploadTime() {
		return uploadTime;
	}


	public String getUploader() {
		return uploader;
	}

	public void setBigThumbnailUrl(String bigThumbnailUrl) {
		this.bigThumbnailUrl = bigThumbnailUrl;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public void setCloudNickName(String cloudNickName) {
		this.cloudNickName = cloudNickName;
	}

	public void setContId(String contId) {
		this.contId = contId;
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


	public void setMiddleThumbnailUrl(String middleThumbnailUrl) {
		this.middleThumbnailUrl = middleThumbnailUrl;
	}


	public void setPath(String path) {
		this.path = path;
	}


	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}


	public void setPhotoTag(String photoTag) {
		this.photoTag = photoTag;
	}


	public void setShootTime(String shootTime) {
		this.shootTime = shootTime;
	}

	public void setSmallThumbnailUrl(String smallThumbnailUrl) {
		this.smallThumbnailUrl = smallThumbnailUrl;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

	/**
	 * Leaves every field at its default, except photoId, which is already the empty string.
	 */
	public ImageInfo() {
	}

}
