/*
 * Groups a user's profile values (ID, nickname, image ID and URL, province code, and notification
 * and default-picture markers) with a nested CommonAccountInfo and a free-form extInfo map, all
 * read and written through plain accessors.
 */
package com.chinamobile.core.bean.json.data;

import java.util.Map;

public class UserInfo {
	private CommonAccountInfo commonAccountInfo;
	/**
	 * Values are typed Object, so readers must check or cast each entry; this class fixes neither
	 * the keys nor the contents.
	 */
	private Map<String, Object>  extInfo;
	/**
	 * isDefaultHeadPicture and isNotify are strings rather than booleans, and their getters and
	 * setters keep the "is" in the name, as in getIsNotify.
	 */
	private String isDefaultHeadPicture;
	private String isNotify;
	private String nickname;
	private String provCode;
	private String userID;
	private String userImageID;
	private String userImageURL;
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public Map<String, Object>  getExtInfo() {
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
	public void setExtInfo(Map<String, Object>  extInfo) {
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
