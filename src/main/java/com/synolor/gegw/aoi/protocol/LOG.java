/*
 * Models a log message with a log type number, an MSEQ and an optional byte body. setValue reads
 * the LogType and Content-Length headers after the base MSEQ check but does not set the body.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * 报文日志<br>
 * 
 */
public class LOG extends AbstractAoiMessage {
	// 类型
	private AoiMethod messageType = AoiMethod.LOG;

	// 以下为协议头部的字段
	// 正文长度
	protected int contentLength;

	// 日志类型
	private int logType = 1;

	// 内容
	protected byte[] content;

	public byte[] getContent() {
		return content;
	}

	public int getContentLength() {
		return contentLength;
	}

	public int getLogType() {
		return logType;
	}

	@Override
	public AoiMethod getType() {
		return messageType;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setLogType(int logType) {
		this.logType = logType;
	}

	@Override
	public void setValue(Map headers) throws AOIMessageException, AOIProtocolException {
		super.setValue(headers);
		// 日志类型
		String propValue = (String) headers.get("LogType");
		if(propValue !=null ) {
			this.logType = Integer.parseInt(propValue);
		}
		// 内容长度
		propValue = (String) headers.get("Content-Length");
		if(propValue !=null ) {
			this.contentLength = Integer.parseInt(propValue);
		}
	}
	
	/**
	 * Content-Length is recomputed from the body, overwriting any parsed value. When there is no
	 * body the header is left out and only the header bytes are returned.
	 */
	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		
		StringBuilder header = headerString();
		appendKeyValue(header, "LogType", logType);
		appendKeyValue(header, "MSEQ", getHexMseq());
		
		if(content != null) {
			contentLength = content.length;
			appendKeyValue(header, "Content-Length", contentLength);
		} else {
			contentLength = 0;
		}
		
		header.append("\r\n");
		byte[] msgStart = header.toString().getBytes();
		
		if(contentLength <= 0) {
			return msgStart;
		}
		
		// The array is sized for the header, the body and a trailing CRLF. A 40-byte header with a
		// 10-byte body gives 52 bytes, with the body at 40 to 49 and the CRLF at 50 and 51.
		byte[] content = new byte[msgStart.length + contentLength + 2];
		System.arraycopy(msgStart, 0, content, 0, msgStart.length);
		// 增加回车换行
		content[content.length-2] = '\r';
		content[content.length-1] = '\n';
		System.arraycopy(this.content, 0, content, msgStart.length, contentLength);
		
		return content;
	}
	
	/**
	 * logType defaults to 1, so this fails with status 401 only for an explicit log type of zero
	 * or an MSEQ of zero.
	 */
	@Override
	public void validate() throws AOIProtocolException {
		if(logType == 0 || getMSEQ() == 0) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}
}
