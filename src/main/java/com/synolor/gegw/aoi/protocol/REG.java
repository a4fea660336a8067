/*
 * Models a REG registration message that names the client by ID, LID or both, with optional IMSI,
 * account, APN, timestamp, user agent and acceptance fields. setValue copies header values into
 * fields and checks LID length, the TYPE code and the TIMESTAMP format, mapping TYPE 1 or 0 to the
 * Mobile or NoneNumber user type. toBytes and toBytesString write the fields in the same order,
 * but toBytesString replaces the IMSI and user agent values with asterisks. validate requires at
 * least one of ID or LID.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.factory.UserAgent;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.ValidationUtil;

import java.util.Date;
import java.util.Map;

public class REG extends AbstractAoiMessage {
	private AoiMethod messageType = AoiMethod.REG;

	private String ID;
	
	private String LID;

	private String IMSI;
	
	private String APN;
		
	private String ACC;
	
	/**
	 * -1 marks an unset timestamp; while it holds that value, no TIMESTAMP line is written.
	 */
	private long TIMESTAMP = -1;
	
	private String ACCEPTED;

	private UserAgent UA;
	
	/**
	 * Set by the constructors from whether an IMSI is given, or by the TYPE header in setValue;
	 * while null, neither TYPE nor IMSI is written.
	 */
	private UserType userType;

	
	public REG() {
	}
	
	/**
	 * A null or empty IMSI makes the user NoneNumber and leaves IMSI unset, so for example imsi ""
	 * produces TYPE=0 with no IMSI line.
	 */
	public REG(String ID, int mseq, String imsi, UserAgent UA) {
		this.ID = ID;
		this.setMSEQ(mseq);
		this.UA = UA;
		if ((imsi != null) && (imsi.length() > 0)) {
			userType = UserType.Mobile;
			IMSI = imsi;
		} else {
			userType = UserType.NoneNumber;
		}
	}
	
	/**
	 * userType stays null in this constructor, so serializing writes neither TYPE nor IMSI.
	 */
	public REG(String ID, String ACC, long TIMESTAMP, int MSEQ){
		this.ID = ID;
		this.TIMESTAMP = TIMESTAMP;
		this.setMSEQ(MSEQ);
		this.ACC = ACC;
	}
	
	public REG(String lid, int mseq, String imsi) {
		this.LID = lid;
		this.setMSEQ(mseq);
		if ((imsi != null) && (imsi.length() > 0)) {
			userType = UserType.Mobile;
			this.IMSI = imsi;
		} else {
			userType = UserType.NoneNumber;
		}
	}
	
	public String getACC() {
		return ACC;
	}

	public String getACCEPTED() {
		return ACCEPTED;
	}

	public String getAPN() {
		return APN;
	}

	public String getID() {
		return ID;
	}

	public String getIMSI() {
		return IMSI;
	}

	public String getLID() {
		return LID;
	}

	public long getTIMESTAMP() {
		return TIMESTAMP;
	}

	public AoiMethod getType() {
		return messageType;
	}

	public UserAgent getUA() {
		return UA;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setACC(String acc) {
		ACC = acc;
	}

	public void setACCEPTED(String accepted) {
		ACCEPTED = accepted;
	}

	public void setAPN(String apn) {
		APN = apn;
	}

	public void setID(String id) {
		ID = id;
	}

	public void setIMSI(String imsi) {
		IMSI = imsi;
		
		// A leading "IMSI=" is stripped, so "IMSI=123" is stored as "123"; toBytes adds the prefix
		// back.
		if (IMSI.startsWith("IMSI=")) {
			IMSI = IMSI.substring(5);	
		}
 	}

	public void setLID(String lid) {
		LID = lid;
	}

	public void setTIMESTAMP(long timestamp) {
		TIMESTAMP = timestamp;
	}

	public void setUA(UserAgent UA) {
		this.UA = UA;
	}
	public void setUserType(UserType type) {
		this.userType = type;
	}
	@Override
	public void setValue(Map headerFields) throws AOIMessageException, AOIProtocolException {
		super.setValue(headerFields);
		
		String ID = (String) headerFields.get("ID");
		if (ID != null) {
			this.setID(ID);
		}
		String LID = (String) headerFields.get("LID");
		if (LID != null) {
			// An empty LID, or one longer than 100 characters, is rejected with 402; validate
			// applies the same upper limit.
			if ((LID.length() == 0) || (LID.length() > 100) ) {
				throw new AOIMessageException(this, StatusCode._402);
			}
			this.setLID(LID);
		}
		String TYPE = (String) headerFields.get("TYPE");
		if (TYPE != null) {
			// Both "1" and "TYPE=1" are accepted because only the text after the first '=' is
			// parsed; a code other than 0 or 1 gives 401.
			if (TYPE.indexOf("TYPE=") >= 0) {
				TYPE = TYPE.substring(TYPE.indexOf("=") + 1);
			}
			if (Integer.parseInt(TYPE) == 1) {
				userType = UserType.Mobile;
			}else if (Integer.parseInt(TYPE)==0){
				userType	= UserType.NoneNumber;	
			} else {
				throw new AOIMessageException(this, StatusCode._401);
			}
			
		}

		// Reading IMSI does not change userType; only TYPE sets it here.
		String IMSI = (String) headerFields.get("IMSI");
		if (IMSI != null) {
			this.setIMSI(IMSI);
		}

		String ACC = (String) headerFields.get("ACC");
		if (ACC != null) {
			this.ACC = ACC;
		}

		String APN = (String) headerFields.get("APN");
		if (APN != null) {
			this.APN = APN;
		}
		String TIMESTAMP = (String) headerFields.get("TIMESTAMP");
		if (TIMESTAMP != null) {
			// The value must be numeric before DateFormatter turns it into the millisecond value
			// stored in TIMESTAMP; either failure becomes status 407.
			if (!ValidationUtil.isNumeric(TIMESTAMP)) {
				throw new AOIMessageException(this, StatusCode._407);
			} else {
				try {
					this.TIMESTAMP = DateFormatter.parse(TIMESTAMP);
				} catch (Exception e) {	
					throw new AOIMessageException(this, StatusCode._407);
				}
			}
		}
		String UAStr = (String) headerFields.get("UA");
		if (UAStr != null) {
			UA = UserAgent.getUAfromString(UAStr);
		}
		
		String ACCEPTED = (String) headerFields.get("ACCEPTED");
		if (ACCEPTED != null) {
			this.ACCEPTED = ACCEPTED;
		}
	}
	
	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();
		StringBuilder sb = this.headerString();
		if (this.ID != null) {
			this.appendKeyValue(sb, "ID", this.ID);
		}
		if (this.LID != null) {
			this.appendKeyValue(sb, "LID", this.LID);
		}
		
		this.appendKeyValue(sb, "MSEQ", this.getHexMseq());

		// The values themselves carry the "TYPE=" and "IMSI=" prefixes, the same forms that
		// setValue and setIMSI strip on reading. Mobile writes TYPE=1 plus IMSI, and any other
		// type writes only TYPE=0.
		if (userType != null) {
			if (userType == UserType.Mobile) {
				this.appendKeyValue(sb, "TYPE", "TYPE="+"1");
				this.appendKeyValue(sb, "IMSI", "IMSI="+this.IMSI);
			} else {
				this.appendKeyValue(sb, "TYPE", "TYPE="+"0");
			}
		}

		if (ACC != null) {
			this.appendKeyValue(sb, "ACC", ACC);
		}
		if (APN != null) {
			this.appendKeyValue(sb, "APN", APN);
		}
		if (ACCEPTED != null) {
			this.appendKeyValue(sb, "ACCEPTED", ACCEPTED);
		}
		if (TIMESTAMP != -1) {
			// The stored milliseconds are formatted through DateFormatter, the same helper
			// setValue parses with.
			this.appendKeyValue(sb, "TIMESTAMP", DateFormatter.format(new Date(TIMESTAMP)));
		}
		if (UA != null) {	
			this.appendKeyValue(sb, "UA", UA.toString());
		}
		
		sb.append("\r\n");
		return sb.toString().getBytes();
	}

	/**
	 * Builds the same lines as toBytes in the same order, but with IMSI written as "IMSI=***" and
	 * UA as "***". The text is returned as a String without encoding it.
	 */
	@Override
	public String toBytesString() throws AOIProtocolException {
		this.validate();
		StringBuilder sb = this.headerString();
		if (this.ID != null) {
			this.appendKeyValue(sb, "ID", this.ID);
		}
		if (this.LID != null) {
			this.appendKeyValue(sb, "LID", this.LID);
		}
		
		this.appendKeyValue(sb, "MSEQ", this.getHexMseq());

		if (userType != null) {
			if (userType == UserType.Mobile) {
				this.appendKeyValue(sb, "TYPE", "TYPE="+"1");
				this.appendKeyValue(sb, "IMSI", "IMSI="+"***");
			} else {
				this.appendKeyValue(sb, "TYPE", "TYPE="+"0");
			}
		}

		if (ACC != null) {
			this.appendKeyValue(sb, "ACC", ACC);
		}
		if (APN != null) {
			this.appendKeyValue(sb, "APN", APN);
		}
		if (ACCEPTED != null) {
			this.appendKeyValue(sb, "ACCEPTED", ACCEPTED);
		}
		if (TIMESTAMP != -1) {
			this.appendKeyValue(sb, "TIMESTAMP", DateFormatter.format(new Date(TIMESTAMP)));
		}
		if (UA != null) {	
			this.appendKeyValue(sb, "UA", "***");
		}
		
		sb.append("\r\n");
		return sb.toString();
	}


	@Override
	public void validate() throws AOIProtocolException {
		// At least one identifier is required, or 401; an LID over 100 characters gives 402. An
		// empty LID passes here, though setValue rejects it.
		if (ID == null && LID == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
		if (this.LID != null) {
			if (this.LID.length() > 100) {
				throw new AOIProtocolException(StatusCode._402);
			}
		}
		
	}
}
