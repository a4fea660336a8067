/*
 * Models the acknowledgement message. setValue fills the addresses, result code, message ID and
 * body length from a parsed header map after the base class has checked MSEQ. toBytes writes them
 * back as "Key: value" lines ending in a blank line. validate requires both addresses before
 * serialization, and clone copies every header field into a new instance.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * 推送应答<br>
 */
public class ACK extends AbstractAoiMessage implements IAoigwMessage {
	// 下面是公有字段
	// 目的地址
	private ClientNumber dst;
	// 源地址
	private ClientNumber src;
	// 消息ID
	private String msgId;
	// 结果
	private int result;
	// 类型
	private AoiMethod messageType = AoiMethod.ACK;

	// 以下为协议头部的字段
	// 正文长度
	private int contentLength;

	public int getContentLength() {
		return contentLength;
	}

	@Override
	public ClientNumber getDst() {
		return dst;
	}

	@Override
	public String getMsgId() {
		return msgId;
	}

	public int getResult() {
		return result;
	}

	@Override
	public ClientNumber getSrc() {
		return src;
	}
	
	@Override
	public AoiMethod getType() {
		return messageType;
	}
	
	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}
	
	public void setMsgId(String msgid) {
		this.msgId = msgid;
	}
	
	public void setResult(int result) {
		this.result = result;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	/**
	 * Each header is optional here: an absent key leaves the field at its current value. A
	 * non-numeric RESULT or Content-Length makes Integer.parseInt throw NumberFormatException
	 * rather than a protocol exception.
	 */
	@Override
	public void setValue(Map headers)
			throws AOIMessageException, AOIProtocolException {
		super.setValue(headers);
		// 目的地址
		String propValue = (String) headers.get("DST");
		if(propValue !=null ) {
			dst = ClientNumber.parseClientNumber(propValue);
		}
		
		// 源地址
		propValue = (String) headers.get("SRC");
		if(propValue !=null ) {
			src = ClientNumber.parseClientNumber(propValue);
		}
		
		// 返回码
		propValue = (String) headers.get("RESULT");
		if(propValue !=null ) {
			result = Integer.parseInt(propValue);
		}
		
		// 消息ID
		propValue = (String) headers.get("MSGID");
		if(propValue !=null ) {
			msgId = propValue;
		}

		// 内容长度
		propValue = (String) headers.get("Content-Length");
		if(propValue !=null ) {
			contentLength = Integer.parseInt(propValue);
		}
	}
	
	/**
	 * Only the header is produced. contentLength is written as stored and no body bytes are
	 * appended. MSGID is omitted when null, and the text is encoded with the platform default
	 * charset.
	 */
	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		
		StringBuilder header = headerString();
		appendKeyValue(header, "DST", dst.toString());
		appendKeyValue(header, "SRC", src.toString());
		appendKeyValue(header, "MSEQ", getHexMseq());
		appendKeyValue(header, "RESULT", result);
		if(msgId != null) {
			appendKeyValue(header, "MSGID", msgId);
		}
		appendKeyValue(header, "Content-Length", contentLength);
		header.append("\r\n");
		return header.toString().getBytes();
	}
	
	@Override
	public void validate() throws AOIProtocolException {
		if (dst == null || src == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}
	
	/**
	 * Copies the two ClientNumber references rather than creating new objects, so changing an
	 * address's type or value through one copy also shows in the other.
	 */
	@Override
	public ACK clone() {
		ACK ack = new ACK();
		ack.setContentLength(this.getContentLength());
		ack.setDst(this.getDst());
		ack.setSrc(this.getSrc());
		ack.setMSEQ(this.getMSEQ());
		ack.setMsgId(this.getMsgId());
		ack.setResult(this.getResult());
		return ack;
	}
}
