/*
 * Stores one user's profile fields, the nested account info and an open map of extra attributes.
 * It has no constructor logic, so every field is null until its setter runs.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.util.Map;

public class UserInfo {
	private String userID;
	private String nickname;
	private String userImageID;
	private String userImageURL;
	private String isNotify;
	private String provCode;
	private CommonAccountInfo commonAccountInfo;
	/**
	 * Kept as a String flag, so check it against "0" or "1" as text.
	 */
	private String isDefaultHeadPicture;		//是否显示默认头像   0：否  1：是
	/**
	 * Values are typed Object, so readers must cast each entry to whatever type its key is known
	 * to hold.
	 */
	private Map<String,Object> extInfo;
	
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	/**
	 * Hands out the stored map itself, so edits by the caller change this object's extra info.
	 */
	public Map<String, Object> getExtInfo() {
		return extInfo;
	}
	public String getIsDefaultHeadPicture() {
		return isDefaultHeadPicture;
	}
	public String getIsNotify() {
		return isNotify;
	}
	public String getNickname() {
		return nickname;
	}
	public String getProvCode() {
		return provCode;
	}
	public String getUserID() {
		return userID;
	}
	public String getUserImageID() {
		return userImageID;
	}
	public String getUserImageURL() {
		return userImageURL;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public void setExtInfo(Map<String, Object> extInfo) {
		this.extInfo = extInfo;
	}
	public void setIsDefaultHeadPicture(String isDefaultHeadPicture) {
		this.isDefaultHeadPicture = isDefaultHeadPicture;
	}
	public void setIsNotify(String isNotify) {
		this.isNotify = isNotify;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setProvCode(String provCode) {
		this.provCode = provCode;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public void setUserImageID(String userImageID) {
		this.userImageID = userImageID;
	}
	public void setUserImageURL(String userImageURL) {
		this.userImageURL = userImageURL;
	}
	
	

}
