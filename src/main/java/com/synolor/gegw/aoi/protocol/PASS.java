/*
 * Models the password-change request. The constructor or setValue fills ID, the value sent in the
 * ID header. toBytes checks that ID is present, then writes the ID and MSEQ headers followed by
 * the blank line.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * <pre>
 * 口令修改消息
 * 口令修改消息的格式如下：
 * PASS APPID MSEQ AOI/1.0\r\n
 *            ID:123\r\n
 * </pre>
 * 
 */
public class PASS extends AbstractAoiMessage {
	public PASS(){};
	public PASS(String newPassword,int mseq){
		this.ID = newPassword;
		this.setMSEQ(mseq);
	}
	private  AoiMethod messageType = AoiMethod.PASS;

	private String ID;

	public String getID() {
		return ID;
	}

	public AoiMethod getType() {
		return messageType;
	}

	public void setID(String id) {
		ID = id;
	}
	public void setValue(Map headers) throws AOIMessageException,
			AOIProtocolException {
		super.setValue(headers);
		String correlationId  = (String)headers.get("ID");
		if (correlationId!=null){
			ID = correlationId;
		}
	
	}
	
	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();
		StringBuilder result = headerString();
		appendKeyValue(result, "ID", ID);
		appendKeyValue(result,"MSEQ",this.getHexMseq());
		return result.append("\r\n").toString().getBytes();
	}
	
	@Override
	public void validate() throws AOIProtocolException{
		// Only ID is checked; a missing ID gives 406_1 rather than 401. Unlike NOTI and POST, a
		// zero MSEQ is not rejected.
		if (ID==null){
			throw new AOIProtocolException(StatusCode._406_1);
		}
	}

}
