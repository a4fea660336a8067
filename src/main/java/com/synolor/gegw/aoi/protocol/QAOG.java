/*
 * Models an SP query for state changes, addressed by ID, by ACC, or by ID plus a time point.
 * setValue reads ID into spid, ACC into acc, and TIMESTAMP into a long via DateFormatter. toBytes
 * writes them back with MSEQ, formatting the long through DateFormatter again.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.ValidationUtil;

import java.util.Date;
import java.util.Map;

/**
 * <pre>
 * AOI：SP向AOIG查询新的服务器状态变化信息:
 * 1. 根据ID查询所有相关的AppId状态;
 * 2. 根据ACC查询特定AppId状态;
 * 3. 查询ID下某一时间段的AppId状态变更。
 * AOI:
 * QAOG: qaog-id APPAOI/1.0\r\n
 * ID: id\r\n
 * ACC: acc\r\n
 * TIMESTAMP: ts\r\n
 * </pre>
 * 
 */
public class QAOG extends AbstractAoiMessage {
	private String acc;

	private  String spid;
	/**
	 * -1 marks "no timestamp", and toBytes omits the TIMESTAMP header in that case.
	 */
	private  long TIMESTAMP = -1;
	
	public QAOG(){}

	public String getAcc() {
		return acc;
	}

	public String getSpid() {
		return spid;
	}
	
	public long getTIMESTAMP() {
		return TIMESTAMP;
	}

	public AoiMethod getType() {
		return AoiMethod.QAOG;
	}

	public void setAcc(String acc) {
		this.acc = acc;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}
	
	public void setTIMESTAMP(long timestamp) {
		TIMESTAMP = timestamp;
	}
	public void setValue(Map headers) throws AOIMessageException,
			AOIProtocolException {
		super.setValue(headers);
		String correlationId  = (String)headers.get("ID");
		if (correlationId!=null){
			setSpid(correlationId);
		}
		correlationId = (String)headers.get("ACC");
		if (correlationId!=null){
			acc = correlationId;
		}
		correlationId = (String)headers.get("TIMESTAMP");
		if (correlationId!=null){
			// A value rejected by ValidationUtil and one that DateFormatter fails to parse both
			// give 407. This keeps a bad timestamp apart from the 401 used for missing keys.
			if (!ValidationUtil.isValid(correlationId)){		
				throw new AOIMessageException(this,StatusCode._407);
			}
			try{
			TIMESTAMP =DateFormatter.parse(correlationId);
			}catch(Exception ex){
				throw new AOIMessageException(this,StatusCode._407);
			}
		}
	}
	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();
		StringBuilder result = headerString();
		if (spid!=null)
			appendKeyValue(result,"ID",spid);
		appendKeyValue(result,"MSEQ",this.getHexMseq());
		if (acc!=null){
			appendKeyValue(result,"ACC",acc);
		}				
		if (TIMESTAMP!=-1){
			appendKeyValue(result,"TIMESTAMP",DateFormatter.format(new Date(TIMESTAMP)));
		}
		return result.append("\r\n").toString().getBytes();
	}
	@Override
	public void validate() throws AOIProtocolException {
		// At least one of spid or acc is needed. MSEQ and TIMESTAMP are not checked.
		if (spid==null&& acc== null){
			throw new AOIProtocolException(StatusCode._401);
		}
	}
	
	public QAOG(String spid,int mseq){
		this.spid = spid;
		this.setMSEQ(mseq);
	}
	
	/**
	 * Passing -1 as the timestamp leaves the TIMESTAMP header out, and a null acc leaves ACC out.
	 */
	public QAOG(String spid,String acc,long timestamp,int mseq){
		this.spid = spid;
		this.TIMESTAMP = timestamp;
		this.setMSEQ(mseq);
		this.acc = acc;
	}

}
