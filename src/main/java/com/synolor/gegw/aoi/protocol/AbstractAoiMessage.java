/*
 * Base for the AOI messages: holds the version and the MSEQ serial number, builds the "TYPE
 * VERSION" first line from the subclass's getType, and offers helpers that append "Key: value\r\n"
 * header lines. Subclasses call setValue first, which parses and checks MSEQ, before reading their
 * own keys. toBytes calls validate before building bytes. toResponse turns a message into an RSP
 * carrying its type and MSEQ.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.util.HexUtil;

import java.util.Map;

/**
 * AOI协议接口基类<br>
 */
public abstract class AbstractAoiMessage implements IAoiMessage {
	/**
	 * 默认版本
	 */
	public static final String DEFAULT_VERSION = "AOP/2.0";

	/**
	 * 版本
	 */
	public String version = DEFAULT_VERSION;

	/**
	 * 流水号
	 */
	private int MSEQ;

	/**
	 * 
	 * <小于指定长度的真正地址补零>
	 * 
	 */
	private String getAddZero(String realAdd,int needLength)
	{
		String addZero="";
		if (realAdd !=null && realAdd.length()< needLength)
		{	
			for (int i = 0;i <(needLength- realAdd.length());i++)
			{
				addZero=addZero + "0";
				
			}
			realAdd=addZero + realAdd ;
		}
        
    	return realAdd;
    	
    }
	
	/**
	 * 增加一个字段
	 * @param sb
	 * @param key
	 * @param value
	 */
	protected void appendKeyValue(StringBuilder sb, String key, String value) {
		sb.append(key).append(": ").append(value).append("\r\n");
	}
	
	protected void appendKeyValue(StringBuilder sb, String key, int intValue) {
		sb.append(key).append(": ").append(intValue).append("\r\n");
	}

	/**
	 * "YES" matches in any letter case but "NO" only in upper case, so "no" raises a message
	 * exception with status 401.
	 */
	protected boolean booleanJudge(String typeStr) throws AOIMessageException {
		if ("YES".equalsIgnoreCase(typeStr)) {
			return true;
		}
		if ("NO".equals(typeStr)) {
			return false;
		}
		throw new AOIMessageException(this, StatusCode._401);
	}
	
	public String getHexMseq() {
		return HexUtil.toHex(MSEQ);
	}
	
	public int getMSEQ() {
		return MSEQ;
	}

	public String getVersion() {
		return version;
	}
	
	protected StringBuilder headerString() {
		return new StringBuilder(20).append(getType().toString()).append(" ")
				.append(getVersion()).append("\r\n");
	}

	public void setMSEQ(int mseq) {
		MSEQ = mseq;
	}
	
	public void setMSEQ(String mseq) {
		MSEQ = HexUtil.fromHex(mseq);
	}
	
	/**
	 * MSEQ is mandatory and must be at most eight hex digits, which fits a 32-bit int. For
	 * example, "1A2B" passes and is stored as a number through HexUtil.fromHex, while "12345G" or
	 * a nine-character value throws with status 401. The characters are checked as bytes of the
	 * default charset.
	 */
	public void setValue(Map headers) throws AOIMessageException, AOIProtocolException {
		String propValue;
		// 设置流水号
		propValue = (String) headers.get("MSEQ");

		// 返回码401表示调用方没有提供必要的参数
		if (propValue == null) {
			throw new AOIMessageException(this, StatusCode._401);
		}
		
		// 长度最多8个字符
		if(propValue.length() > 8) {
			throw new AOIMessageException(this, StatusCode._401);
		}
		
		// 只能是十六进制格式
		boolean isHex = true;
		for(byte b : propValue.getBytes()) {
			if((b < '0' || b > '9' ) && ( b < 'A' || b > 'F') && (b < 'a' || b > 'f')) {
				isHex = false;
				break;
			}
		}
		
		if(isHex) {
			this.setMSEQ(propValue);
		} else {
			throw new AOIMessageException(this, StatusCode._401);
		}
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		return headerString().toString().getBytes();
	}

	@Override
	public String toBytesString() throws AOIProtocolException {
		return new String(toBytes());
	}

	@Override
	public RSP toResponse() {
		RSP res = new RSP();
		res.setFromMethod(this.getType());
		res.setMSEQ(this.getMSEQ());
		return res;
	}
}
