/*
 * Models a presence notice that carries a map from client id to an online flag. setValue adds
 * entries parsed from the DST header to the existing map. toBytes writes them back as one DST line
 * of "(id,YES|NO)" groups.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 	Presence状态通告消息。
 * PSTA消息的格式如下：
 * PSTA APPID MSEQ AOI/1.0\r\n
 *               MSEQ: 522\r\n
 *               DST: (dst_id, YES),(dst_id2, NO)\r\n
 * </pre>
 * 
 */
public class PSTA extends AbstractAoiMessage {
	ClientNumber id;
	private  AoiMethod messageType = AoiMethod.PSTA;

	Map dst = new HashMap();

	public void addDst(String src,Boolean isOnline) {
		if(dst==null) {
			dst = new HashMap();
		}
		dst.put(src, isOnline);
	}

	public Map getDst() {
		return dst;
	}

	public ClientNumber getId() {
		return id;
	}

	public AoiMethod getType() {
		return messageType;
	}

	public void setDst(Map dst) {
		this.dst = dst;
	}
	public void setId(ClientNumber id) {
		this.id = id;
	}
	
	public void setValue(Map headers) throws AOIMessageException,
			AOIProtocolException {
		super.setValue(headers);
		String values = (String)headers.get("DST");
		if (values!=null){
			// Example "(a,YES),(b,NO)": splitting on "),(" gives "(a,YES" and "b,NO)". The
			// parentheses are then removed, and each remainder is split on the comma into an id
			// and a flag.
			String[] array = values.split("\\),\\(");
			for (String value:array){
				value = value.replace("(","");
				value = value.replace(")","");
				String[] pair = value.split(",");
				dst.put(pair[0], booleanJudge(pair[1]));
			}
		}
	}
	@Override
	public byte[] toBytes() throws AOIProtocolException {
		this.validate();
		StringBuilder result = headerString();
		appendKeyValue(result,"MSEQ",this.getHexMseq());
		if (dst.size()>0){
			result.append("DST: ");
			boolean has = false;
			// This loops over HashMap keys, so group order on the wire need not match insertion or
			// parse order. Commas are placed only between groups.
			for (Object key:dst.keySet()){
				if (has){
					result.append(",");
				}
				result.append("(");
				result.append(key);
				result.append(",");
				result.append(((Boolean)dst.get(key))?"YES":"NO");
				result.append(")");
				has = true;
			}
			result.append("\r\n");
		}
		return result.append("\r\n").toString().getBytes();
	}
	@Override
	public void validate() throws AOIProtocolException {
		// An empty map passes; in that case toBytes writes no DST line at all.
		if (dst==null || this.getMSEQ()==0){
			throw new AOIProtocolException(StatusCode._401);
		}
	}
}
