/*
 * Pairs a user id with a total count and a sort type for one photo set entry; both constructors
 * only assign fields.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class UsertPhotoSetItem {
	private String userID;
	private int totalCount;
	private int sortType;
	
	/**
	 * Leaves userID null and both ints at 0 until the setters run.
	 */
	public UsertPhotoSetItem(){
	}
	
	public UsertPhotoSetItem(String userID, int totalCount, int sortType){
		this.userID = userID;
		this.totalCount = totalCount;
		this.sortType = sortType;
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
	
	
}
