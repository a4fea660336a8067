/*
 * Describes one cloud album: its IDs, name, content count, timestamps, path, an optional theme and
 * the covers used to show it. Covers appear in two forms, a list of CloudContent items and three
 * URL strings, alongside an int hasLoadCover value and a selected flag that holds selection state
 * next to the server fields. It is a Serializable holder with getters and setters and no logic.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;
import java.util.List;

public class CloudPhoto implements Serializable {

	private String cloudID;
	private CommonAccountInfo commonAccountInfo;
	private int contentNum; // 云相册中内容数目
	private String createTime;

	private String lastUpdateTime;
	private String path;
	private String photoID; // 云相册id
	private String photoName; // 云相册名称
	private boolean selected = false;
	/**
	 * An int starting at 0 rather than a boolean, changed only through setHasLoadCover.
	 */
	private int hasLoadCover = 0;
	/**
	 * The three cover URLs start as empty strings rather than null, so callers can call String
	 * methods on them before any setter runs; a setter passing null removes that guarantee.
	 */
	private String firstURL = "";
	private String secondURL = "";
	private String thirdURL = "";
	/**
	 * Boxed Integer, so it is null until set, and unboxing it while no theme is stored throws
	 * NullPointerException.
	 */
	private Integer theme;
	private String themeDate;
	/**
	 * Null until setPhotoCoverList is called; getPhotoCoverList returns the same list reference,
	 * not a copy.
	 */
	private List<CloudContent> photoCoverList;

	public String getCloudID() {
		return cloudID;
	}

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public int getContentNum() {
		return contentNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getFirstURL() {
		return firstURL;
	}

	public int getHasLoadCover() {
		return hasLoadCover;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getPath() {
		return path;
	}

	public List<CloudContent> getPhotoCoverList() {
		return photoCoverList;
	}

	public String getPhotoID() {
		return photoID;
	}

	public String getPhotoName() {
		return photoName;
	}

	public String getSecondURL() {
		return secondURL;
	}

	public Integer getTheme() {
		return theme;
	}

	public String getThemeDate() {
		return themeDate;
	}

	public String getThirdURL() {
		return thirdURL;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setContentNum(int contentNum) {
		this.contentNum = contentNum;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFirstURL(String firstURL) {
		this.firstURL = firstURL;
	}

	public void setHasLoadCover(int hasLoadCover) {
		this.hasLoadCover = hasLoadCover;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPhotoCoverList(List<CloudContent> photoCoverList) {
		this.photoCoverList = photoCoverList;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public void setSecondURL(String secondURL) {
		this.secondURL = secondURL;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setTheme(Integer theme) {
		this.theme = theme;
	}

	public void setThemeDate(String themeDate) {
		this.themeDate = themeDate;
	}

	public void setThirdURL(String thirdURL) {
		this.thirdURL = thirdURL;
	}
}
