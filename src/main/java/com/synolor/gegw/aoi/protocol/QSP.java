/*
 * Models a QSP message carrying one SP identifier: setValue reads it from the ID header, and
 * toBytes writes it back with MSEQ after validate checks that it is present.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

public class QSP extends AbstractAoiMessage {

	private String spid;

	public String getSpid() {
		return spid;
	}

	public AoiMethod getType() {
		return AoiMethod.QSP;
	}
	

	public void setSpid(String spid) {
		this.spid = spid;
	}

	@Override
	public void setValue(Map headerFields) throws AOIMessageException, AOIProtocolException {
		super.setValue(headerFields);
		// spid is overwritten even when ID is absent, so a missing key leaves it null. A value
		// like "SPID=42" is cut to "42", while a value starting with '=' (index 0) is kept whole.
		spid=(String) headerFields.get("ID");
		if (spid != null) {
			if (spid.indexOf("=")>0){
				spid=spid.substring(spid.indexOf("=")+1);
			}
		}
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();
		StringBuilder sb = this.headerString();
		this.appendKeyValue(sb, "ID", spid);
		this.appendKeyValue(sb, "MSEQ", this.getHexMseq());
		sb.append("\r\n");
		return sb.toString().getBytes();
	}


	@Override
	public void validate() throws AOIProtocolException {
		// Only spid is checked; MSEQ is written whatever its value.
		if (spid == null) {
			throw new AOIProtocolException(StatusCode._401);
		}
	}
}
