/*
 * Holds one invitation message: the message ID, two nicknames, the cloud ID and name, a user image
 * URL and ID, a member count, a creation time, and flags for whether the message is old and
 * whether it was accepted. The eleven-argument constructor sets everything except invitater,
 * invitedAccount and isMemberOverLmt, which only their setters can set. Each boolean flag has two
 * getter names and two setter names, all bound to the same field.
 */
package com.chinamobile.core.bean.json.data;

public class InvitationMsg {

	private String msgID;
	private String nickname;
	private String cloudNickName;
	private String cloudID;
	private String cloudName;
	private String userImageURL;
	private String userImageID;
	/**
	 * The member count is kept as a String, so a caller must parse it before comparing or adding
	 * counts.
	 */
	private String totalMemberCount;
	private String createTime;
	private boolean isOldMessage;
	private boolean isAccepted;
	private CommonAccountInfo invitater;
	private String invitedAccount;
	/**
	 * This flag is a String, unlike the two boolean flags above. Its content is stored unchecked.
	 */
	private String isMemberOverLmt;

	public InvitationMsg(String msgID, String nickname, String cloudNickName,
			String cloudID, String cloudName, String userImageURL,
			String userImageID, String totalMemberCount,
			String createTime, boolean isOldMessage, boolean isAccepted) {
		super();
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
	 * Returns the same field as isAccepted(). Both setAccepted and setIsAccepted write that one
	 * field, so a change through any of the four names is seen by the others.
	 */
	public boolean getIsAccepted() {
		return isAccepted;
	}

	public String getIsMemberOverLmt() {
		return isMemberOverLmt;
	}

	/**
	 * Returns the same field as isOldMessage(). Both setOldMessage and setIsOldMessage write that
	 * field.
	 */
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
	 * Leaves the strings and invitater null and both flags false, for filling through the setters.
	 */
	public InvitationMsg() {
	}

}
