/*
 * Bundles a user ID with two ints, sortType and totalCount, which read 0 when left unset.
 */
package com.chinamobile.core.bean.json.data;

/**
 * 个人相册请求体
 */
public class UsertPhotoSetItem {
	private int sortType;
	private int totalCount;
	private String userID;

	public UsertPhotoSetItem() {
		super();
	}

	public int getSortType() {
		return sortType;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getUserID() {
		return userID;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * The argument order is userID, totalCount, sortType, the reverse of the field order for the
	 * two ints, so swapped values still compile without any error.
	 */
	public UsertPhotoSetItem(String userID, int totalCount, int sortType) {
		super();
		this.userID = userID;
		this.totalCount = totalCount;
		this.sortType = sortType;
	}

}
