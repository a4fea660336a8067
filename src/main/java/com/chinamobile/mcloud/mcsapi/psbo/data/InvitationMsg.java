/*
 * Describes one album invitation message: the inviter, the album, the member count, the creation
 * time, and whether the message is old or already accepted. The eleven-argument constructor fills
 * most fields. It leaves invitater, invitedAccount and isMemberOverLmt null, so only their setters
 * fill them. Each of the two boolean flags has two getters and two setters that read and write the
 * same field.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class InvitationMsg {
	private String msgID;
	private CommonAccountInfo invitater;
	private String nickname;
	private String invitedAccount;
	private String cloudNickName;
	private String cloudID;
	private String cloudName;
	private String userImageURL;
	private String userImageID;
	/**
	 * totalMemberCount and isMemberOverLmt are kept as strings, so callers that count or compare
	 * must parse them and handle null.
	 */
	private String totalMemberCount;
	private String createTime;
	private String isMemberOverLmt;
	private boolean isOldMessage;
	private boolean isAccepted;
	
	public InvitationMsg(String msgID, String nickname, String cloudNickName, String cloudID, String cloudName,
			String userImageURL, String userImageID, String totalMemberCount, String createTime, boolean isOldMessage,
			boolean isAccepted) {
		this.msgID = msgID;
		this.nickname = nickname;
		this.cloudNickName = cloudNickName;
		this.cloudID = cloudID;
		this.cloudName = cloudName;
		this.userImageURL = userImageURL;
		this.userImageID = userImageID;
		this.totalMemberCount = totalMemberCount;
		this.createTime = createTime;
		this.isOldMessage = isOldMessage;
		this.isAccepted = isAccepted;
	}

	public String getCloudID() {
		return cloudID;
	}

	public String getCloudName() {
		return cloudName;
	}

	public String getCloudNickName() {
		return cloudNickName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public CommonAccountInfo getInvitater() {
		return invitater;
	}

	public String getInvitedAccount() {
		return invitedAccount;
	}

	/**
	 * getIsAccepted and isAccepted return the same field, so JavaBeans introspection sees two
	 * boolean properties, isAccepted and accepted, both backed by it.
	 */
	public boolean getIsAccepted() {
		return isAccepted;
	}

	public String getIsMemberOverLmt() {
		return isMemberOverLmt;
	}

	public boolean getIsOldMessage() {
		return isOldMessage;
	}

	public String getMsgID() {
		return msgID;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTotalMemberCount() {
		return totalMemberCount;
	}

	public String getUserImageID() {
		return userImageID;
	}

	public String getUserImageURL() {
		return userImageURL;
	}

	public boolean isAccepted() {
		return isAccepted;
	}

	public boolean isOldMessage() {
		return isOldMessage;
	}

	/**
	 * setAccepted and setIsAccepted both write isAccepted, so the last call wins; the same holds
	 * for setOldMessage and setIsOldMessage.
	 */
	public void setAccepted(boolean isAccepted) {
		this.isAccepted = isAccepted;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public void setCloudNickName(String cloudNickName) {
		this.cloudNickName = cloudNickName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setInvitater(CommonAccountInfo invitater) {
		this.invitater = invitater;
	}

	public void setInvitedAccount(String invitedAccount) {
		this.invitedAccount = invitedAccount;
	}

	public void setIsAccepted(boolean isAccepted) {
		this.isAccepted = isAccepted;
	}

	public void setIsMemberOverLmt(String isMemberOverLmt) {
		this.isMemberOverLmt = isMemberOverLmt;
	}

	public void setIsOldMessage(boolean isOldMessage) {
		this.isOldMessage = isOldMessage;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOldMessage(boolean isOldMessage) {
		this.isOldMessage = isOldMessage;
	}

	public void setTotalMemberCount(String totalMemberCount) {
		this.totalMemberCount = totalMemberCount;
	}

	public void setUserImageID(String userImageID) {
		this.userImageID = userImageID;
	}

	public void setUserImageURL(String userImageURL) {
		this.userImageURL = userImageURL;
	}

	/**
	 * Leaves every reference null and both boolean flags false.
	 */
	public InvitationMsg() {
	}
	
}
