/*
 * Pairs a message ID with its receive time, matching the msgid table's columns. Being
 * Serializable, it can go into a Bundle as an extra.
 */
package com.cmcc.aoe.data;

import android.provider.BaseColumns;

import java.io.Serializable;

public final class MsgIdInfo implements BaseColumns,Serializable {

	String msgId;
	String receiveTime;
	
	public String toString(){
		return "AoeMSGId [msgId="+msgId+", receiveTime="+receiveTime+"]";
	}
	public MsgIdInfo(String msgId,String receiveTime){
		this.msgId=msgId;
		this.receiveTime=receiveTime;
	}
	public MsgIdInfo(){}
}
