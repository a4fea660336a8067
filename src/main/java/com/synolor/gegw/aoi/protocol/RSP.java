/*
 * Models a response whose first line names the method it answers, the version and the status, e.g.
 * "<method>RSP <version> 200 <desc>". setValue copies the known header keys into fields and parses
 * Status and HB as integers. toBytes always writes MSEQ and, only when statusCode is 200, each
 * body field that is set. fromMethod must be set before serializing, and statusCode starts at 200.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class RSP extends AbstractAoiMessage implements IAoiRSPMessage {
	String token;

	String verUrl;

	String aoi;

	String msgId;

	String number;
	
	String pass;

	/**
	 * Zero or a negative value counts as unset, and no HB line is written for it.
	 */
	int hb;
	
	/**
	 * -1 means unset; the Status line is skipped while it holds -1.
	 */
	int status=-1;

	private String reason;
	
	private AoiMethod fromMethod;
	

	private String spinfo;

	private String aogAddr;
	
	
	private String cnf;
	
	private AoiMethod messageType = AoiMethod.RSP;
	/**
	 * Any code other than _200 sends only the first line and MSEQ, with no body fields.
	 */
	private StatusCode statusCode = StatusCode._200;

	public RSP() {
	}

	/**
	 * Replaces the base header with the answered method's text plus "RSP", the version, then the
	 * status code and its description. A null fromMethod makes this throw NullPointerException.
	 */
	protected StringBuilder headerString() {
		final StringBuilder sb = new StringBuilder(20);
		sb.append(this.getFromMethod().toString()).append("RSP").append(" ").append(this.getPushVersion()).append(" ").append(statusCode.value()).append(" ").append(statusCode.getDesc()).append("\r\n");
		return sb;
	}

	
	public String getAogAddr() {
		return aogAddr;
	}


	public String getAoi() {
		return aoi;
	}

	
	public String getCnf() {
		return cnf;
	}


	public AoiMethod getFromMethod() {
		return fromMethod;
	}
	
	public int getHb() {
		return hb;
	}
	
	public String getMsgId() {
		return msgId;
	}
	
	public String getNumber() {
		return number;
	}
	
	public String getPass() {
		return pass;
	}

	/**
	 * Returns the version field inherited from the base class, so setPushVersion and the base
	 * class share one value.
	 */
	public String getPushVersion() {
		return version;
	}
	
	public String getReason() {
		return reason;
	}
	
	public String getSpinfo() {
		return spinfo;
	}

	public int getStatus() {
		return status;
	}


	public StatusCode getStatusCode() {
		return statusCode;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}
	
	public AoiMethod getType() {
		return messageType;
	}
	
	public String getVerUrl() {
		return verUrl;
	}

	public void setAogAddr(String aogAddr) {
		this.aogAddr = aogAddr;
	}

	public void setAoi(String aoi) {
		this.aoi = aoi;
	}

	public void setCnf(String cnf) {
		this.cnf = cnf;
	}
	
	public void setFromMethod(AoiMethod fromMethod) {
		this.fromMethod = fromMethod;
	}

	public void setHb(int hb) {
		this.hb = hb;
	}
	
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setPushVersion(String version) {
		this.version = version;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public void setSpinfo(String spinfo) {
		this.spinfo = spinfo;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusCode(StatusCode pushStatusCode) {
		this.statusCode = pushStatusCode;
	}


	/**
	 * @param token
	 *            the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public void setValue(Map headerFields) throws AOIMessageException, AOIProtocolException {
		super.setValue(headerFields);
		String TOKEN = (String) headerFields.get("TOKEN");
		if (TOKEN != null) {
			this.token = TOKEN;
		}
		String VERURL = (String) headerFields.get("VERURL");
		if (VERURL != null) {
			this.verUrl = VERURL;
		}
		String AOI = (String) headerFields.get("AOI");
		if (AOI != null) {
			this.aoi = AOI;
		}	
		String MSGID = (String) headerFields.get("MSGID");
		if (MSGID != null) {
			this.msgId = MSGID;
		}
		// Read with the mixed-case key "Status", the same spelling toBytes writes.
		String status = (String) headerFields.get("Status");
		if (status != null) {
			// parseInt throws NumberFormatException for a non-numeric Status; HB below is parsed
			// the same way.
			this.status = Integer.parseInt(status);
		}
		String NUMBER = (String) headerFields.get("NUMBER");
		if (NUMBER != null) {
			this.number = NUMBER;
		}
		String PASS = (String) headerFields.get("PASS");
		if (PASS != null) {
			this.pass = PASS;
		}
		String HB = (String) headerFields.get("HB");
		if (HB != null) {
			this.hb = Integer.parseInt(HB);
		}
		String SPINFO = (String) headerFields.get("SPINFO");
		if (SPINFO != null) {
			this.spinfo = SPINFO;
		}
		String AOGADDR = (String) headerFields.get("AOGADDR");
		if (AOGADDR != null) {
			this.aogAddr = AOGADDR;
		}
		String CNF = (String) headerFields.get("CNF");
		if (CNF != null) {
			this.cnf = CNF;
		}
	}
		

	/**
	 * No validate call is made here.
	 */
	public byte[] toBytes() {
		 StringBuilder sb = headerString();
		 appendKeyValue(sb, "MSEQ", this.getHexMseq());
		
		if (statusCode == StatusCode._200) {
			if (token != null) {
				appendKeyValue(sb, "TOKEN", token);
			}
			if (verUrl != null) {
				appendKeyValue(sb, "VERURL", verUrl);
			}
			if (aoi != null) {
				appendKeyValue(sb, "AOI", aoi);
			}
			if (msgId != null) {
				appendKeyValue(sb, "MSGID", msgId);
			}
			if (status != -1) {
				appendKeyValue(sb, "Status", status);
			}
			if (number != null) {
				appendKeyValue(sb, "NUMBER", this.number);
			}
			if (pass != null) {
				appendKeyValue(sb, "PASS", pass);
			}
			if (hb > 0) {
				appendKeyValue(sb, "HB", hb);
			}
			if (spinfo != null) {
				appendKeyValue(sb, "SPINFO", spinfo);
			}
			if (aogAddr != null) {
				appendKeyValue(sb, "AOGADDR", aogAddr);
			}
			if (cnf != null) {
				appendKeyValue(sb, "CNF", cnf);
			}
		}

		sb.append("\r\n");
		return sb.toString().getBytes();
	}
		
	public RSP toResponse() {
		// Always throws IllegalStateException.
		throw new IllegalStateException();
	}
	
	public void validate() {

	}
}
