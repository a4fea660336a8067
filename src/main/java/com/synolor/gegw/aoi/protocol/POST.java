/*
 * Models the POST message. It reuses NotiPostBase parsing and adds one DstSP header naming the
 * destination SP. Its own toBytes writes the same header sequence as the base one, except that
 * TRANSMOD and NeedACK are never written. validate requires an APPID-type destination but allows a
 * missing source.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * <pre>
 * ＜服务器网关 －> ＞客户端
 * 此消息用于服务器网关向SP发送通知，应答方式有同步和异步两种。
 * 1. 在同步的模式下，SP不需要向服务器网关发送POST的应答。
 * 2. 在异步的模式下，SP需要向服务器网关发送POST的应答:
 * 
 * POST: post dest-id Client/1.0\r\n
 * MSGID: msgid\r\n
 * DST: dst\r\n 
 * SRC: src\r\n
 * DstSP: SPID=spid\r\n
 * Content-Length: 23 \r\n 
 * Content-Encoding:gzip\r\n
 * 
 * </pre>
 * 
 * 
 */
public class POST extends NotiPostBase {
	String dstSp;

	private AoiMethod messageType = AoiMethod.POST;

	@Override
	protected void addHeader(StringBuilder result) {
		if (dstSp!=null)
			appendKeyValue(result,"DstSP","SPID="+ dstSp);
	}

	public String getDstSp() {
		return dstSp;
	}

	public AoiMethod getType() {
		return messageType;
	}

	public void setDstSp(String dstSp) {
		// Keeps only the text after the last "=", so "SPID=sp01" becomes "sp01". Null, or text
		// whose only "=" sits at index 0, is stored as given.
		this.dstSp = (dstSp!=null)&&dstSp.lastIndexOf("=")>0?dstSp.substring(dstSp.lastIndexOf("=")+1):dstSp;
	}

	public void setValue(Map headers) throws AOIMessageException,
			AOIProtocolException {
		super.setValue(headers);
		
		String value = (String)headers.get("DstSP");
		if (value!=null){
			setDstSp(value);
		}
	}

	/**
	 * Uses the same layout as the base toBytes: header block, blank line, body, then a trailing CR
	 * LF. The content length is recomputed from the array, and an empty body returns only the
	 * header block.
	 */
	public byte[] toBytes() throws AOIProtocolException {
		validate();
		StringBuilder result = this.headerString();
		appendKeyValue(result, "MSEQ", this.getHexMseq());
		appendKeyValue(result, "DST", dst.toString());
		if (src!=null)
			appendKeyValue(result, "SRC",src.toString());
		// DSTAPPID
		appendKeyValue(result,	 "DstAPPID", dstAppid);
		if (msgId!=null) 
			appendKeyValue(result,	 "MSGID", msgId);	
		//other header for NOTI,POST
		this.addHeader(result);
		// end NOTI,POST
		//Content 
		if (content!=null){
			this.contentLength = content.length;
			appendKeyValue(result,	 "Content-Length", contentLength);
		}else {
			this.contentLength = 0;
			appendKeyValue(result,	 "Content-Length", contentLength);
		}
		appendKeyValue(result,	 "Content-Encoding", contentEncoding==NotiPostBase.ContentEncoding.gzip?"gzip":"identity");
		byte[] head = result.append("\r\n").toString().getBytes(); 
		if (this.contentLength<=0)
			return head;
		byte[] b = new byte[head.length+ contentLength+2];
		System.arraycopy(head, 0, b, 0, head.length);
		b[b.length-2]=13;
		b[b.length-1]=10;
		System.arraycopy(this.content, 0,b,head.length,contentLength);
		return b;
	}

	@Override
	public void validate() throws AOIProtocolException {
		// src is not required here, unlike in the base check. 405 is thrown when the destination
		// is not APPID type or transMod is outside 0..1.
		if (dst==null  || dstAppid==null || this.getMSEQ()==0
				|| transMod == -1||contentEncoding==null){
			throw new AOIProtocolException(StatusCode._401);
		}
        if (dst.getType()!=ClientNumber.ClientNumberType.APPID||(transMod<0||transMod>1)){
        	throw new AOIProtocolException(StatusCode._405);
        }
	}

}
