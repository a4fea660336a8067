/*
 * Models a QNUM message built either from parsed header fields or from setters and the
 * two-argument constructor. setValue lets the base class read its own fields first, then copies
 * ID, LID and IMSI into this object. toBytes validates, then writes the header line, ID, MSEQ, LID
 * and an optional IMSI, ending with a blank CRLF line. MSEQ and LID must be set before
 * serializing.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class QNUM extends AbstractAoiMessage {
	private AoiMethod messageType = AoiMethod.QNUM;
	private String aoiId;
	private String  imsi;
	private String lid;
	 
	public QNUM(){
		
	}
	
	
	/**
	 * @return the aoiId
	 */
	public String getAoiId() {
		return aoiId;
	}



	/**
	 * @return the imsi
	 */
	public String getImsi() {
		return imsi;
	}
	
	


	/**
	 * @return the lid
	 */
	public String getLid() {
		return lid;
	}



	@Override
	public AoiMethod getType() {
		return messageType;
	}
	
	/**
	 * @param aoiId the aoiId to set
	 */
	public void setAoiId(String aoiId) {
		this.aoiId = aoiId;
	}



	/**
	 * @param imsi the imsi to set
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}





	/**
	 * @param lid the lid to set
	 */
	public void setLid(String lid) {
		this.lid = lid;
	}



	/**
	 * Only keys present in the map overwrite fields, so values set earlier through setters or the
	 * constructor stay in place when a key is absent.
	 */
	@Override
	public void setValue(Map headerFields) throws AOIMessageException, AOIProtocolException {
		super.setValue(headerFields);
		String aoiId = (String) headerFields.get("ID");
		if (aoiId != null) {
			this.aoiId = aoiId;
		}
	
		String lid = (String) headerFields.get("LID");
		if (lid != null) {
			this.lid = lid;
		}
		
		String imsi = (String) headerFields.get("IMSI");
		if (imsi != null){
			this.imsi=imsi;
		}
	}


	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();
		StringBuilder sb = this.headerString();
		this.appendKeyValue(sb, "ID", this.aoiId);
		this.appendKeyValue(sb, "MSEQ", this.getHexMseq());
		this.appendKeyValue(sb, "LID", this.lid);
		// A null IMSI leaves its line out, whereas ID and LID are required by validate.
		if (this.imsi!= null){
			this.appendKeyValue(sb, "IMSI", this.imsi);
		}
		
		sb.append("\r\n");
		// getBytes with no argument encodes with the platform default charset.
		return sb.toString().getBytes();
	}


	@Override
	public void validate() throws AOIProtocolException {
		// A zero MSEQ counts as unset, so a non-zero sequence must be assigned before toBytes;
		// otherwise status 401 is thrown.
		if (aoiId == null || this.getMSEQ() == 0 ||this.lid==null) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}


	/**
	 * LID stays null here, so validate rejects the message until setLid is called.
	 */
	public QNUM(String aoiId, String imsi){
		this.aoiId=aoiId;
		this.imsi=imsi;
	}
	

}
