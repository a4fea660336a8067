/*
 * Serializable description of one stored image: content ID, name, suffix and size, the content
 * path, three thumbnail URLs, upload and shoot times, type, uploader and the album it belongs to.
 * It is filled either through the sixteen-argument constructor or through the no-argument
 * constructor plus setters. No method validates or derives anything, so each getter returns
 * exactly what was stored last.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class ImageInfo implements Serializable {

	/**
	 * A fixed version ID keeps instances serialized earlier readable, as long as later field
	 * changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String contId;// 内容ID
	private String photoTag;// 日期标签
	/**
	 * This is the only field with an initializer. After the no-argument constructor it holds an
	 * empty string, while the other object fields start as null.
	 */
	private String photoId = "";// 相册ID
	private String cloudId;// 相册ID
	private String contName;// 内容名称
	private String contSuffix;// 内容拓展名
	/**
	 * Being a long, the size can exceed the int range, for example a 3 GB file. Like contType it
	 * is a primitive, so an unset value reads as 0, not null.
	 */
	private long contSize;// 内容大小
	private String path;// 内容的查询地址url
	private String smallThumbnailUrl;// 小缩略图的查询地址url
	private String middleThumbnailUrl;// 中缩略图的查询地址url
	private String bigThumbnailUrl;// 大缩略图的查询地址url
	private String uploadTime;// 文件上传时间
	private String shootTime;// 拍摄时间
	private int contType;// 文件类型
	private String uploader;// 上传者
	private String cloudNickName;

	/**
	 * Assigns every argument as given, with no checks. Passing null for photoId replaces the
	 * empty-string default, so code must not assume photoId is non-null after this constructor.
	 */
	public ImageInfo(String contId, String photoTag, String photoId,
			String cloudId, String contName, String contSuffix, long contSize,
			String path, String smallThumbnailUrl, String middleThumbnailUrl,
			String bigThumbnailUrl, String uploadTime, String shootTime,
			int contType, String uploader, String cloudNickName) {
		super();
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
	 * Leaves every field at its default: null for objects, 0 for contSize and contType, and an
	 * empty string for photoId. Callers fill the object through the setters afterward.
	 */
	public ImageInfo() {
	}

}
