/*
 * Carries an invitation message ID and a scene type for looking up one invitation, through plain
 * getters and setters with no checks; both fields start as null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * 查询邀请信息
 */
public class QueryInvitationMsgInfoReq extends BaseJsonBean
{
	/**
	 * 邀请信息ID
	 */
	private String msgID;
	
	/**
	 * 邀请场景类型，保留字段，不用
	 */
	private String sceneType;
	

	public String getMsgID()
	{
		return msgID;
	}

	public String getSceneType()
	{
		return sceneType;
	}

	public void setMsgID(String msgID)
	{
		this.msgID = msgID;
	}

	public void setSceneType(String sceneType)
	{
		this.sceneType = sceneType;
	}
	
	

}
