/*
 * Models the module status message, which carries a source, a destination and an InfoStatus.
 * setValue reads DST, SRC and STATUS after the base class has checked MSEQ. Once validate passes,
 * toBytes writes the SRC, DST, MSEQ and STATUS headers. This message has no message ID.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * 模块状态信息<br>
 * 
 */
public class INFO extends AbstractAoiMessage implements IAoigwMessage {
	ClientNumber dst;
	ClientNumber src;

	InfoStatus status = null;

	private AoiMethod messageType = AoiMethod.INFO;

	/**
	 * 获取消息类型
	 * 
	 * @return 消息类型
	 */
	public AoiMethod getType() {
		return messageType;
	}

	public ClientNumber getDst() {
		return dst;
	}

	public String getMsgId() {
		return null;
	}

	public ClientNumber getSrc() {
		return src;
	}

	public InfoStatus getStatus() {
		return status;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	public void setStatus(InfoStatus status) {
		this.status = status;
	}

	/**
	 * Absent keys leave fields unchanged. A STATUS value outside the four known codes is read as
	 * Uninstall by InfoStatus.fromString.
	 */
	public void setValue(Map headers) throws AOIMessageException, AOIProtocolException {
		super.setValue(headers);
		
		String propValue;
		propValue = (String) headers.get("DST");
		if (propValue != null) {
			this.setDst(ClientNumber.parseClientNumber(propValue));
		}
		propValue = (String) headers.get("SRC");
		if (propValue != null) {
			this.setSrc(ClientNumber.parseClientNumber(propValue));
		}
		
		propValue = (String) headers.get("STATUS");
		if (propValue != null) {
			this.setStatus(InfoStatus.fromString(propValue));
		}
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		
		StringBuilder header = headerString();
		appendKeyValue(header, "SRC", src.toString());
		appendKeyValue(header, "DST", dst.toString());
		appendKeyValue(header, "MSEQ", getHexMseq());
		appendKeyValue(header, "STATUS", status.toString());
		header.append("\r\n");
		return header.toString().getBytes();
	}
	
	/**
	 * dst, src, a non-zero MSEQ and a status are all required, and an APPID source is refused;
	 * either case throws with status 401. Because of this, toBytes never reaches a null field.
	 */
	@Override
	public void validate() throws AOIProtocolException {
		if(this.dst == null || this.src == null || this.getMSEQ() == 0 || this.status == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
		
		if(this.src.getType() == ClientNumber.ClientNumberType.APPID) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}
}
