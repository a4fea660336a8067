/*
 * Holds the fields and wire logic shared by NOTI and POST: addressing (DST, SRC, DstAPPID),
 * message id, transfer mode, acknowledgement flag, and the body with its length and encoding.
 * setValue fills these from a parsed header map. It throws AOIMessageException with a status code
 * for a missing or malformed mandatory header. Subclasses call it first and then read their own
 * headers. toBytes validates, writes the shared headers and lets the subclass add its own through
 * addHeader. It then appends the length, the encoding, a blank line and the body.
 */
package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * <pre>
 *      
 *      NOTI 和POST 消息的Head 必须有以下header
 * 		<code>Content-Length</code>：指示消息体的长度。
 *     Content-Encoding: 指示消息体的编码格式,两个可取值：gzip,identity
 * 
 * </pre>
 * 
 * 
 */
public abstract class NotiPostBase extends AbstractAoiMessage implements IAoigwMessage 
{
	/** 消息体编码 */
	public enum ContentEncoding {
		gzip, identity
	}

	/** 传输方式：同步 0，异步 1 */
	public enum TransMod {
		Sync, Async
	}

	public static final TransMod SYNC = TransMod.Sync;

	public static final TransMod ASYNC = TransMod.Async;

    protected byte[] content;

	protected NotiPostBase.ContentEncoding contentEncoding = NotiPostBase.ContentEncoding.identity;

	protected int contentLength;

	protected ClientNumber dst;

	protected String dstAppid;

	/**
	 * 消息ID。
	 */

	protected String msgId;

	protected boolean needAck;

	protected ClientNumber src;

	/**
	 * 0 is synchronous and 1 is asynchronous, matching the TransMod constant order. The default is
	 * 1, and NeedACK is read and written only in async mode.
	 */
	protected int transMod = 1;

	abstract protected void addHeader(StringBuilder result);
	
	/**
	 * 包体内容，是否gzip压缩由消息头中content-encoding决定。
	 */
	public byte[] getContent() {
		return content;
	}
	
	
	public NotiPostBase.ContentEncoding getContentEncoding() {
		return contentEncoding;
	}

	public int getContentLength() {
		return contentLength;
	}	

	public ClientNumber getDst() {
		return dst;
	}

	public String getDstAppid() {
		return dstAppid;
	}

	public String getMsgId() {
		return msgId;
	}

	public ClientNumber getSrc() {
		return src;
	}

	public int getTransMod() {
		return transMod;
	}

	/**
	 * Any stored value other than 0, including out-of-range values, maps to Async.
	 */
	public TransMod getTransModAsEnum() {
		if (transMod == 0) {
			return TransMod.Sync;
		} else {
			return TransMod.Async;
		}
	}

	public boolean isNeedAck() {
		return needAck;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}


	public void setContentEncoding(ContentEncoding contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setDst(ClientNumber dst) {
		this.dst = dst;
	}

	public void setDstAppid(String dstAppid) {
		this.dstAppid = dstAppid;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setNeedAck(boolean needAck) {
		this.needAck = needAck;
	}

	public void setSrc(ClientNumber src) {
		this.src = src;
	}

	public void setTransMod(int transMod) {
		this.transMod = transMod;
	}
	/**
	 * DST and SRC parse failures are rethrown as AOIMessageException carrying this message and the
	 * original status code. DstAPPID may be "KEY=value" or bare. After stripping, it must be
	 * exactly 12 characters or 406 is thrown.
	 */
	public void setValue(Map headers) throws AOIMessageException,
			AOIProtocolException {
		super.setValue(headers);
		String correlationId ;
		correlationId = (String) headers.get("DST");
		try {
			if (correlationId != null) {
				dst = ClientNumber.parseClientNumber(correlationId);
			}

			correlationId = (String) headers.get("SRC");
			if (correlationId != null) {
				src = ClientNumber.parseClientNumber(correlationId);
			} 
		} catch (AOIProtocolException ex) {
			throw new AOIMessageException(this, ex.getStatusCode());
		}
		correlationId = (String) headers
				.get("DstAPPID");
		if (correlationId != null) {
			if (correlationId.indexOf("=")>0)
				correlationId = correlationId.substring(correlationId
					.indexOf("=") + 1);
			if (correlationId.length() != 12)
				throw new AOIMessageException( this,StatusCode._406);
			setDstAppid(correlationId);
		}
		
		correlationId = (String) headers.get("MSGID");
		if (correlationId != null) {
			msgId = correlationId;
		} 
		
		
		// TRANSMOD is mandatory for NOTI (401 when absent). For any other type a missing header
		// defaults to asynchronous. A parsed value other than 0 or 1 then gives 401.
		correlationId = (String)headers.get("TRANSMOD");
		if (correlationId!= null){
			try{
				transMod = Integer.parseInt(correlationId);
			}catch(Exception ex){
				throw new AOIMessageException(this, StatusCode._401);
			}
		}else{
			if (getType()==AoiMethod.NOTI){
				throw new AOIMessageException(this, StatusCode._401);
			}else {
				transMod = 1;
			}
		}
		
		if (transMod!=1&&transMod!=0){
			throw new AOIMessageException(this, StatusCode._401);
		}

		if (transMod==1){
			
			correlationId = (String)headers.get("NeedACK");
			if (correlationId!=null){
				
				needAck = booleanJudge(correlationId);
			}
		} 
		// Content-Length and Content-Encoding are both mandatory. Content-Encoding must match an
		// enum constant exactly, so "gzip" passes while "GZIP" gives 401.
		correlationId = (String)headers.get("Content-Length");
		if (correlationId==null){
			throw new AOIMessageException(this, StatusCode._401);
		}
		try{
			contentLength = Integer.parseInt(correlationId);
		}catch(Exception ex){
			throw new AOIMessageException(this, StatusCode._401);
		}
		correlationId = (String)headers.get("Content-Encoding");
		if (correlationId==null){
			throw new AOIMessageException(this, StatusCode._401);
		}
		try{
			contentEncoding = NotiPostBase.ContentEncoding.valueOf(correlationId);
		}catch(Exception ex){
			throw new AOIMessageException(this, StatusCode._401);
		}
	}
	
	/**
	 * 
	 * 根据消息类型，生成相应的应答消息。
	 */
	public ACK toACK(){
		// The addresses are swapped so the ACK goes back to the sender. It carries the same MSEQ
		// and MSGID so the peer can match it to this message.
		ACK ack = new ACK();
		ack.setDst(this.getSrc());
		ack.setMSEQ(this.getMSEQ());
		ack.setSrc(this.getDst());
		ack.setMsgId(this.getMsgId());
		return ack;
	}
	/**
	 * The body length is recomputed from content, overwriting any parsed Content-Length. Example:
	 * a 100-byte header block (ending in the blank line) plus 23 content bytes gives 125 bytes.
	 * That is the header, then the body, then CR LF in the last two positions. With null or empty
	 * content only the header block is returned.
	 */
	public byte[] toBytes() throws AOIProtocolException{
		validate();
		StringBuilder result = this.headerString();
		appendKeyValue(result, "MSEQ", this.getHexMseq());
		appendKeyValue(result, "DST", dst.toString());
		if (src!=null)
			appendKeyValue(result, "SRC",src.toString());
		appendKeyValue(result,	"DstAPPID", dstAppid);
		// DSTAPPID
		if (msgId!=null) 
			appendKeyValue(result,	 "MSGID", msgId);
		appendKeyValue(result,"TRANSMOD", transMod);
		
		if (transMod==1){
			appendKeyValue(result,	 "NeedACK", needAck?"YES":"NO");
		}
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
	public RSP toResponse(){
		RSP rsp = super.toResponse();
		rsp.setMsgId(this.getMsgId());
		return rsp;
	}
	/**
	 * Requires dst, src, dstAppid, a non-zero MSEQ and an encoding, else 401. POST overrides this
	 * and drops the src requirement.
	 */
	public void validate() throws AOIProtocolException{
		if (dst==null||src==null || dstAppid==null || this.getMSEQ()==0
				|| transMod == -1||contentEncoding==null){
				throw new AOIProtocolException(StatusCode._401);
			}
	}
	/**
	 * Any mode other than SYNC, null included, stores 1.
	 */
	public void setTransMod(TransMod mod) {
		transMod = (mod==SYNC)?0:1;		
	}
}
