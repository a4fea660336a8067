/*
 * Base for transfer-protocol messages. It holds an optional head and body and serializes them into
 * one byte array for sending. The head is written as its total length, cmd and seq, in that order,
 * followed by the raw body bytes. Subclasses fill tMsgHead and tMsgBody, give their type code and
 * parse the peer's reply text.
 */
package com.chinamobile.mcloud.client.migrate.transfer;

import com.chinamobile.mcloud.client.migrate.transfer.utils.MessageDataWriter;

import java.io.Serializable;

public abstract class TMessage implements Serializable{
	private static final long serialVersionUID = 7852705882904398459L;
	public static final String CLIENTVER = "V2.3.0";
	public static final String VERSION = "1.0.0";
	
	//数据传输CMD枚举
	public static final int TRANSFER_TASK_BEGIN_REQ = 1;
	public static final int TRANSFER_TASK_END_REQ = 2;
	public static final int FILE_TRANSFER_BEGIN_REQ = 11;
	public static final int FILE_TRANSFER_END_REQ = 12;
	/**
	 * Each response code is its request code plus 1000, for example 1 to 1001, 11 to 1011 and 100
	 * to 1100.
	 */
	public static final int TRANSFER_TASK_BEGIN_RSP = 1001;
	public static final int TRANSFER_TASK_END_RSP = 1002;
	public static final int FILE_TRANSFER_BEGIN_RSP = 1011;
	public static final int FILE_TRANSFER_END_RSP = 1012;
	
	//心跳枚举
	public static final int CONNECT_INIT_REQ = 100;
	public static final int DIS_CONNECT_REQ = 101;
	public static final int DO_IMPORT = 102;
	public static final int ERROR_DISCONNECT = 103;
	public static final int CONNECT_OTHER_PHONE = 104;
	
	public static final int HEART_BEAT_REQ = 102;	
	public static final int CONNECT_INIT_RSP = 1100;
	public static final int DIS_CONNECT_RSP = 1101;
	public static final int HEART_BEAT_RSP = 1102;	
	public static final int SUCCESS = 10000;
	public static final int SUCCESS_CODE = 0;
	public static final int NORMAL_DISCONNECT = 100;	//正常断开连接 
	public static final int CONNECT_WIFI_ERROR = 2;
	public static final int CONNECT_SOCKET_ERROR = 3;	
	
	//空间不足错误码
	public static final int STORAGE_LACK_CODE = 101;
	
	protected TMsgHead tMsgHead;
	protected TMsgBody tMsgBody;
	
	/**
	 * Matches the three int head fields that getData writes.
	 */
	public final static int MESSAGE_HEADER_LENGTH = 12;
	
	public abstract int getMessageType();
	 /**
     * 解析返回的消息
     */
    public abstract boolean parse(String respond);
	
	/**
	 * The writer is sized by getMsgLength. The head's stored totalLength is written as it was set
	 * and is not recomputed here.
	 */
	public byte[] getData(){
		MessageDataWriter msgData = new MessageDataWriter(getMsgLength());
		
		if(tMsgHead != null){
			msgData.writeInt(tMsgHead.getTotalLength());
			msgData.writeInt(tMsgHead.getCmd());
			msgData.writeInt(tMsgHead.getSeq());
		}
		
		if(tMsgBody != null){
			msgData.writeBytes(tMsgBody.getBodyContent());
		}
		
		return msgData.getData();
	}
	
	/**
	 * A head plus a 14-byte body gives 26. With neither part set, the result is 0.
	 */
	public int getMsgLength(){
		int totalLength = 0;
		
		totalLength += (tMsgHead == null ? 0 : MESSAGE_HEADER_LENGTH);
		totalLength += (tMsgBody == null ? 0 : tMsgBody.getBodyLength()) ;
		
		return totalLength;
	}
}
