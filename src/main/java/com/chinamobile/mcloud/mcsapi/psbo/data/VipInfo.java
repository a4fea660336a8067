/*
 * Holds a user's VIP membership record: its start and end times, a set of feature permission
 * flags, a special flag and the nested account info. Every value is stored as given with no
 * parsing or checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class VipInfo {
	private String userID;
	/**
	 * Kept as a String; nothing here parses it or compares it with endTime.
	 */
	private String startTime;		//VIP开通时间
	private String endTime;			//VIP到期时间
	/**
	 * Each permission flag here and below is a String, so test it against "1" as text; a null
	 * value means it was never set.
	 */
	private String repetitiveRemoval;	//智能去重功能权限 	0：无权限 1：有权限
	private String recallVideo;			//回忆视频权限 	0：无权限 1：有权限
	private String faceDatection;		//人脸检测权限 	0：无权限 1：有权限
	private String thingsClassification;  //物品分类权限 	0：无权限 1：有权限
	/**
	 * Stored and returned as is; no code here interprets it.
	 */
	private String vipFlag;				//VIP特殊标志位
	private CommonAccountInfo commonAccountInfo;
	
	/**
	 * Returns the stored object itself, not a copy.
	 */
	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getFaceDatection() {
		return faceDatection;
	}
	public String getRecallVideo() {
		return recallVideo;
	}
	public String getRepetitiveRemoval() {
		return repetitiveRemoval;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getThingsClassification() {
		return thingsClassification;
	}
	public String getUserID() {
		return userID;
	}
	public String getVipFlag() {
		return vipFlag;
	}
	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setFaceDatection(String faceDatection) {
		this.faceDatection = faceDatection;
	}
	public void setRecallVideo(String recallVideo) {
		this.recallVideo = recallVideo;
	}
	public void setRepetitiveRemoval(String repetitiveRemoval) {
		this.repetitiveRemoval = repetitiveRemoval;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setThingsClassification(String thingsClassification) {
		this.thingsClassification = thingsClassification;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public void setVipFlag(String vipFlag) {
		this.vipFlag = vipFlag;
	}
	
}
