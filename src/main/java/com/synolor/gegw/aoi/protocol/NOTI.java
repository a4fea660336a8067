/*
 * Models the NOTI request. setValue first lets NotiPostBase read the shared addressing,
 * transfer-mode and content headers, then reads the NOTI-only headers into fields. When
 * serializing, the base toBytes calls addHeader here to write the NOTI headers between the NeedACK
 * line and the Content-Length line. transMod decides the cache headers: NeedCache, ExpireTime and
 * Timing are read and written only when it is 1. validate adds NOTI routing rules on top of the
 * base checks, and clone builds a field-by-field copy.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.io.Serializable;
import java.util.Map;

/**
 * <pre>
 * NOTI 消息。
 * 
 *  NOTI消息的格式如下：
 *  NOTI dst-id APPID MSEQ AOI/1.0\r\n 
 *  MSGID: msgid \r\n
 *  DST: dst\r\n 
 *  SRC: src\r\n 
 *  DSTAPPID: appid\r\n 
 *  NeedACK: YES/NO\r\n 
 *  SrcSP: SPID=spid\r\n 
 *  SPName: sp name\r\n
 *  NeedCache:YES/NO\r\n 
 *  ExpireTime: 789\r\n 
 *  Timing: 1667\r\n 
 *  TaskId: TASKID=taskid\r\n 
 *  TRANSMOD: 0\r\n 
 *  Content-Length: 23\r\n 
 *  Content-Encoding:gzip\r\n
 *  Header2: e\r\n \r\n 
 *  body
 * 
 * </pre>
 * 
 */
public class NOTI extends NotiPostBase implements Serializable {
	private static final long serialVersionUID = 1156916745279314621L;
	private String clientMsgId;
    /**
     * -1 marks "not set". ExpireTime is written only when the value is above 0 and needCache is
     * true, in async mode.
     */
    protected long expireTime = -1;
    protected boolean needCache;
    private String pushProperty;
    private int pushType;
    private String spName;
    private String srcSP;
	private String submitTime;
    private String taskId;
    /**
     * -1 marks "not set". addHeader writes Timing for any other value, 0 included, but only in
     * async mode.
     */
    protected int timing = -1;
    private AoiMethod messageType = AoiMethod.NOTI;
    
	@Override
	public void addHeader(StringBuilder result) {
		// Written on every call; toBytes reaches this point only after validate has already
		// rejected a null srcSP with 401.
		appendKeyValue(result,"SrcSP","SPID="+ srcSP);
		if (this.spName!=null) {
			// The value goes out with an "SPName=" prefix. setValue strips everything up to the
			// first "=", so a round trip restores the bare name.
			appendKeyValue(result,"SPName","SPName="+ this.spName);
		}
		// TaskId is written only for Batch or Group destinations. For any other destination type a
		// set taskId is left off the wire.
		if (taskId!=null&&(dst.getType()==ClientNumber.ClientNumberType.Batch||dst.getType()==ClientNumber.ClientNumberType.Group)) {
			appendKeyValue(result,"TaskId","TASKID="+this.taskId);
		}
		// Cache headers appear only in asynchronous mode (transMod 1). In sync mode they are
		// omitted even when set.
		if (transMod==1) {
			appendKeyValue(result,"NeedCache",needCache?"YES":"NO");
			if (needCache&&expireTime>0){
				appendKeyValue(result,"ExpireTime",String.valueOf(expireTime));
			}
			if (timing!=-1)
				appendKeyValue(result,"Timing",timing);
		}
		if (clientMsgId!=null){
			appendKeyValue(result,"ClientMSGID", clientMsgId);
		}
		if (pushType!=0){
			appendKeyValue(result,"PushType", pushType);
		}
		if (pushProperty!=null){
			appendKeyValue(result,"PushProperty", pushProperty);
		}
		if (this.submitTime !=null){
			appendKeyValue(result,"SubmitTime", submitTime);
		}
	}

	public String getClientMsgId() {
		return clientMsgId;
	}

	public long getExpireTime() {
		return expireTime;
	}

	/**
	 * @return the pushProperty
	 */
	public String getPushProperty() {
		return pushProperty;
	}


	/**
	 * @return the pushType
	 */
	public int getPushType() {
		return pushType;
	}

	public String getSpName() {
		return spName;
	}

	public String getSrcSP() {
		return srcSP;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public String getTaskId() {
		return taskId;
	}

	public int getTiming() {
		return timing;
	}
	public AoiMethod getType() {
		return messageType;
	}

	public boolean isNeedCache() {
		return needCache;
	}
	public void setClientMsgId(String clientMsgId) {
		this.clientMsgId = clientMsgId;
	}
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}
	/**
	 * @param pushProperty the pushProperty to set
	 */
	public void setPushProperty(String pushProperty) {
		this.pushProperty = pushProperty;
	}

	/**
	 * @param pushType the pushType to set
	 */
	public void setPushType(int pushType) {
		this.pushType = pushType;
	}
	public void setSpName(String spName) {
		this.spName = spName;
	}
	public void setSrcSP(String srcSP) {
		this.srcSP = srcSP;
	}
	
	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}
	
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public void setTiming(int timing) {
		this.timing = timing;
	}
	
	/**
	 * This must run after the base setValue, because the transMod test below uses the TRANSMOD
	 * value the base parsed. SrcSP, SPName and TaskId accept "KEY=value" or a bare value. With
	 * "SPID=sp01", indexOf("=") is 4, so srcSP becomes "sp01". A value starting with "=" is kept
	 * whole because the index is 0, not above 0.
	 */
	public void setValue(Map headers) throws AOIMessageException,
			AOIProtocolException {
		super.setValue(headers);
		
		String value = (String)headers.get("SrcSP");
		if (value!=null) {
			if (value.indexOf("=")>0)
				srcSP= value.substring(value.indexOf("=")+1);
			else
				this.srcSP = value;
		}
		
		value = (String) headers.get("SPName");
		if (value != null) {
			if (value.indexOf("=")>0)
				spName = value.substring(value.indexOf("=") + 1);
			else
				spName = value;
		}
		// In async mode NeedACK and NeedCache are mandatory, and a missing one gives 401. The base
		// class has already stored NeedACK, so here it is only checked for presence.
		if (transMod==1){
			if (headers.get("NeedACK")==null){
				throw new AOIMessageException(this,StatusCode._401);
			}
			value = (String) headers.get("NeedCache");
			if (value==null){
				throw new AOIMessageException(this,StatusCode._401);
			}
			needCache = booleanJudge(value);
			value = (String)headers.get("ExpireTime");
			if (value!=null){
				// A non-numeric value raises NumberFormatException from parseLong rather than
				// AOIMessageException. Timing and PushType below behave the same way.
				expireTime = Long.parseLong(value);
			}
		}
		value = (String) headers.get("TaskId");
		if (value != null) {
			if (value.indexOf("=")>0)
				taskId = value.substring(value.indexOf("=") + 1);
			else
				taskId = value;
		} 
		
		value = (String) headers.get("Timing");
		if (value != null) {
			this.timing = Integer.parseInt(value);
		} 
		value = (String) headers.get("PushType");
		if (value != null) {
			this.pushType = Integer.parseInt(value);
		} 
		
		value = (String) headers.get("PushProperty");
		if (value != null) {
			this.pushProperty = value;
		} 
		
		value = (String) headers.get("ClientMSGID");
		if (value != null) {
			this.clientMsgId = value;
		} 
		
		value = (String) headers.get("SubmitTime");
		if (value != null) {
			this.submitTime = value;
		} 
		
	}
	/**
	 * After the base checks (401), srcSP is required (401). Then 405 is thrown for an APPID-type
	 * destination, a source that is not APPID type, or transMod outside 0..1.
	 */
	public void validate() throws AOIProtocolException {
		super.validate();
        if (srcSP==null){
        	throw new AOIProtocolException(StatusCode._401);
        }
        if (dst.getType()==ClientNumber.ClientNumberType.APPID||src.getType()!=ClientNumber.ClientNumberType.APPID
        		||(transMod<0||transMod>1)){
        	throw new AOIProtocolException(StatusCode._405);
        }
	}	
	
	@Override
	public NOTI clone() {
		NOTI noti = new NOTI();
		noti.setContent(this.getContent());
		noti.setContentEncoding(this.getContentEncoding());
		noti.setContentLength(this.getContentLength());
		noti.setDst(this.getDst());
		noti.setDstAppid(this.getDstAppid());
		noti.setExpireTime(this.getExpireTime());
		noti.setMSEQ(this.getMSEQ());
		noti.setMsgId(this.getMsgId());
		noti.setNeedAck(this.isNeedAck());
		noti.setNeedCache(this.isNeedCache());
		noti.setSpName(this.getSpName());
		noti.setSrc(this.getSrc());
		noti.setSrcSP(this.srcSP);
		noti.setTaskId(this.getTaskId());
		noti.setTiming(this.getTiming());
		noti.setTransMod(this.getTransMod());
		noti.setPushType(this.getPushType());
		noti.setPushProperty(this.getPushProperty());
		noti.setClientMsgId(this.clientMsgId);
		noti.setSubmitTime(this.submitTime);
		return noti;
	}
}
