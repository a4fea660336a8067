/*
 * Records the automatic backup setting for one account: phone number, cloud id, album id and three
 * flags for whether auto backup is allowed, whether the user paused it by hand and whether it was
 * paused automatically. The flags start as allowed, not paused by hand and not paused
 * automatically. Values come from the six-argument constructor or from setters after the empty
 * one, and nothing here checks how the flags combine.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * 备份账号信息
 */

public class BackUpAccountInfo extends BaseJsonBean {

	/**
	 * 手机号
	 */
	private String userPhoneNum;
	/**
	 * 家庭云编号
	 */
	private String cloudID;
	/**
	 * 相册ID
	 */
	private String photoID;
	/**
	 * 是否允许自动备份,默认允许
	 */
	private boolean isAllowAutoBackup = true;
	
	/**
	 * 是否手动设置了暂停备份
	 */
	private boolean isManualPause = false;
	
	/**
	 * 是否是自动触发的备份暂停
	 */
	private boolean isAutoPause =false;

	/**
	 * Overwrites every field, including the three flag defaults, with the given arguments in
	 * order.
	 */
	public BackUpAccountInfo (String userPhoneNum,String cloudID,String photoID,boolean isAllowAutoBackup,boolean isManualPause, boolean isAutoPause){
		this.userPhoneNum = userPhoneNum;
		this.cloudID = cloudID;
		this.photoID = photoID;
		this.isAllowAutoBackup = isAllowAutoBackup;
		this.isManualPause = isManualPause;
		this.isAutoPause = isAutoPause;
	}
	public String getCloudID() {
		return cloudID;
	}

	/**
	 * 是否允许自动备份
	 */
	public boolean getIsAllowAutoBackup() {
		// Returns true unless it was changed through the constructor or setIsAllowAutoBackup.
		return isAllowAutoBackup;
	}
	
	public boolean getIsAutoPause() {
		return isAutoPause;
	}

	/**
	 * The manual and automatic pause flags are independent, so both can be true at once.
	 */
	public boolean getIsManualPause(){

		return isManualPause;
	}

	public String getPhotoID() {
		return photoID;
	}

	public String getUserPhoneNum() {
		return userPhoneNum;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	/**
	 * 是否允许自动备份
	 */
	public void setIsAllowAutoBackup(boolean isAllowAutoBackup) {
		this.isAllowAutoBackup = isAllowAutoBackup;
	}

	public void setIsAutoPause(boolean isAutoPause) {
		this.isAutoPause = isAutoPause;
	}
	
	public void setIsManualPause(boolean isManualPause){

		this.isManualPause = isManualPause;
	}
	
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public void setUserPhoneNum(String userPhoneNum) {
		this.userPhoneNum = userPhoneNum;
	}

	/**
	 * Keeps the defaults: auto backup allowed, neither pause flag set, and the three strings null.
	 */
	public BackUpAccountInfo() {
	}
}
