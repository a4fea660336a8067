/*
 * Base for the gateway's response messages, whose first line is "TYPE VERSION CODE DESCRIPTION"
 * built from the status code, followed by DST, SRC and MSEQ headers. Subclasses supply getType.
 * setValue fills fields from a header map in which every key is optional, and the RSP constructor
 * copies MSEQ and the status code from a received RSP. toResponse maps the response types back to
 * the request methods they answer.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

abstract public class AbstractAoigwRSP extends AbstractAoiMessage implements IAoigwMessage {
	protected ClientNumber dst;

	protected ClientNumber src;

	protected StatusCode statusCode;

	public ClientNumber getDst() {
		return dst;
	}

	public String getPushVersion() {
		return version;
	}

	public ClientNumber getSrc() {
		return src;
	}

	public StatusCode getStatusCode() {
		return statusCode;
	}

	/**
	 * statusCode must be set before this runs, because both its value and its description go into
	 * the first line.
	 */
	@Override
	protected StringBuilder headerString() {
		return new StringBuilder(20).append(getType().toString()).append(" ")
				.append(getPushVersion()).append(" ")
				.append(statusCode.value()).append(" ")
				.append(statusCode.getDesc()).append("\r\n");
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	public void setPushVersion(String pushVersion) {
		this.version = pushVersion;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	public void setStatusCode(StatusCode statusCode) {
		this.statusCode = statusCode;
	}

	public void setValue(Map headers) throws AOIProtocolException {
		String propValue;

		propValue = (String) headers.get("MSEQ");
		if(propValue !=null ) {
			this.setMSEQ(propValue);
		}
		
		propValue = (String) headers.get("DST");
		if(propValue !=null ) {
			this.setDst(ClientNumber.parseClientNumber(propValue));
		}
		
		propValue = (String) headers.get("SRC");
		if(propValue !=null ) {
			this.setSrc(ClientNumber.parseClientNumber(propValue));
		}
	}
	
	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		
		StringBuilder header = headerString();
		appendKeyValue(header, "DST", dst.toString());
		appendKeyValue(header, "SRC", src.toString());
		appendKeyValue(header, "MSEQ", getHexMseq());
		
		header.append("\r\n");
		return header.toString().getBytes();
	}
	
	/**
	 * IRSP, PRSP and NRSP map to INFO, POST and NOTI, so the RSP names the method it answers; any
	 * other type is passed through unchanged.
	 */
	@Override
	public 	RSP toResponse() {
		RSP res = new RSP();
		//如果是这三种类型的RSP，转换时，返回的应该是HTTP请求方法和RSP中一致
		if(this.getType() == AoiMethod.IRSP) {
			res.setFromMethod(AoiMethod.INFO);
		} else if(this.getType() == AoiMethod.PRSP) {
			res.setFromMethod(AoiMethod.POST);
		} else if(this.getType() == AoiMethod.NRSP) {
			res.setFromMethod(AoiMethod.NOTI);
		} else {
			res.setFromMethod(this.getType());
		}
		res.setStatusCode(this.statusCode);
		res.setMSEQ(this.getMSEQ());
		return res;
	}
	
	/**
	 * Throws only when src, dst and MSEQ are all absent; a response with any one of them set
	 * passes.
	 */
	@Override
	public void validate() throws AOIProtocolException {
		if(this.src == null && this.dst == null && this.getMSEQ() == 0)  {
			throw new AOIProtocolException(StatusCode._401);
		}
	}
	
	public AbstractAoigwRSP() {}
	
	public AbstractAoigwRSP(RSP rsp) {
		this.setMSEQ(rsp.getMSEQ());
		this.statusCode = rsp.getStatusCode();
	}
}
