/*
 * Models a STAT message from a source client number to a destination, with the source SP, an
 * optional MSGID and a wakeup flag. setValue parses SRC and DST through ClientNumber and strips an
 * "SPID=" prefix from SrcSP. toBytes validates first, then writes SRC, SrcSP, DST, MSEQ, the
 * optional MSGID and WAKEUP as YES or NO. validate requires the source to be an APPID and the
 * destination to be neither LID nor APPID.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class STAT extends AbstractAoiMessage {
	ClientNumber src;
	String srcSp;
	ClientNumber dst;
	String msgId;
	/**
	 * Defaults to false, so a message without a WAKEUP header is sent as NO.
	 */
	boolean wakeup;
	private AoiMethod messageType = AoiMethod.STAT;
	
	
	public ClientNumber getDst() {
		return dst;
	}

	public String getMsgId() {
		return msgId;
	}

	public ClientNumber getSrc() {
			return src;
	}

	
	public String getSrcSp() {
		return srcSp;
	}


	@Override
	public AoiMethod getType() {
		return messageType;
	}

	public boolean isWakeup() {
		return wakeup;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	public void setSrcSp(String srcSp) {
		this.srcSp = srcSp;
	}
	
	@Override
	public void setValue(Map headerFields) throws AOIMessageException, AOIProtocolException {
		super.setValue(headerFields);
		try {
			String src = (String)headerFields.get("SRC");
			if (src != null) {
				this.src = ClientNumber.parseClientNumber(src);
			}
			String dst = (String)headerFields.get("DST");
			if (dst != null) {
				this.dst = ClientNumber.parseClientNumber(dst);
			}
			String wakeup = (String)headerFields.get("WAKEUP");
			if (wakeup != null) {
				this.wakeup = booleanJudge(wakeup);
			}
		} catch (AOIProtocolException e) {
			throw new AOIMessageException(this, e.getStatusCode());
		} 
		String SrcSp = (String) headerFields.get("SrcSP");
		if (SrcSp != null) {
			// A value with '=' after its first character must start with "SPID=", or 401 is
			// thrown; the text after the last '=' is kept, e.g. "SPID=123" gives "123". A value
			// without '=' is stored unchanged.
			if (SrcSp.indexOf("=")>0){
				if (!SrcSp.startsWith("SPID=")) {
					throw new AOIMessageException(this, StatusCode._401);
				}
				SrcSp = SrcSp.substring(SrcSp.lastIndexOf("=") + 1);
			}
			this.srcSp = SrcSp;
		}

		String MSGID = (String) headerFields.get("MSGID");
		if (MSGID != null) {
			this.msgId = MSGID;
		}

	}

	public void setWakeup(boolean wakeup) {
		this.wakeup = wakeup;
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();
		StringBuilder sb = this.headerString();
		this.appendKeyValue(sb, "SRC", this.src.toString());
		// The "SPID=" prefix that setValue strips is added back here.
		this.appendKeyValue(sb, "SrcSP", "SPID=" + this.srcSp);
		this.appendKeyValue(sb, "DST", this.dst.toString());
		this.appendKeyValue(sb, "MSEQ", this.getHexMseq());
		if (this.msgId != null) {
			this.appendKeyValue(sb, "MSGID",  this.msgId );
		}
		
		this.appendKeyValue(sb, "WAKEUP", this.wakeup?"YES":"NO");
		
		sb.append("\r\n");
		return sb.toString().getBytes();
	}

	@Override
	public void validate() throws AOIProtocolException {
		// All four fields are required and MSEQ must be non-zero, otherwise 401.
		if (this.src == null || this.getMSEQ() == 0 || this.srcSp == null || this.dst == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
		
		// 405 when the destination is an LID or APPID number, or when the source is anything but
		// an APPID.
		if ((this.dst.getType() == ClientNumber.ClientNumberType.LID ) ||
				(this.dst.getType() == ClientNumber.ClientNumberType.APPID ) ||
				(this.src.getType() != ClientNumber.ClientNumberType.APPID )	
		) {
			throw new AOIProtocolException(StatusCode._405);
		}
	}
}
