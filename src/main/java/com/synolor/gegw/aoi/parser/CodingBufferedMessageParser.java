/*
 * Encodes AOI messages into binary frames. The String-userid overload renders type-specific header
 * fields as text ending in a blank line, appends any body, optionally encrypts the result with
 * Crypto, and passes it with the user id bytes to the byte overload. That overload writes version
 * bytes, a numeric type code from getType, then tagged fields chosen by type: tag 1 user, 2 MSEQ,
 * 3 result text, 4 payload, with variable fields prefixed by a two-byte big-endian length. The
 * byte-array overload first parses raw text with ByteMessageParser and then encodes it the same
 * way.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.POST;
import com.synolor.gegw.aoi.protocol.PSTA;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.provider.ProviderHolder;
import com.synolor.gegw.aoi.util.Crypto;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.ProtocolTextUtil;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class CodingBufferedMessageParser {

	/**
	 * Writes one byte per dot-separated number after the "/"; e.g. "AOI/1.0" gives 1, 0, plus a
	 * padding 0 so a two-part version still takes three bytes. With no "/", the whole string is
	 * split, and numbers above 255 wrap when cast to byte.
	 */
	private static void addVersion(ByteArrayOutputStream list, IAoiMessage message) {

		String v = message.getVersion();

		String v1 = v.substring(v.indexOf("/") + 1);

		String[] v2 = v1.split("\\.");
		
		for(int i=0;i<v2.length;i++){
			byte b=(byte)Integer.parseInt(v2[i].trim());
			list.write(b);
		}
		
		if (v2.length == 2) {
			list.write((byte) 0);
		}

	}

	private static int addType(ByteArrayOutputStream list, IAoiMessage message){
		int type=getType(message);
		byte b = (byte) type;
		list.write(b);
		return type;
	}

	/**
	 * Null content writes nothing at all; a zero-length array still writes tag 4 followed by a
	 * zero length.
	 */
	private static void addContent(ByteArrayOutputStream list, byte[] content) {

		if (content != null) {// 有效荷载
			list.write((byte) 4);

			addByte2List(list, int2Byte(content.length, 2));
			addByte2List(list, content);
		}
	}

	/**
	 * MSEQ is written as four bytes, most significant first.
	 */
	private static void addMSEQ(ByteArrayOutputStream list, IAoiMessage msg) {

		list.write((byte) 2);

		addByte2List(list, int2Byte(msg.getMSEQ(), 4));
	}

	/**
	 * The result text is the status value and description joined by a space, encoded in the
	 * platform default charset, with a two-byte length before it.
	 */
	private static void addResult(ByteArrayOutputStream list, IAoiMessage msg) {

		list.write((byte) 3);

		RSP rspm = (RSP) msg;
		String result = rspm.getStatusCode().value() + " "
				+ rspm.getStatusCode().getDesc();
		byte[] b = result.getBytes();
		addByte2List(list, int2Byte(b.length, 2));
		addByte2List(list, b);

	}

	/**
	 * The byte after the tag is 0 for the Mobile user type and 1 for any other value, including
	 * null.
	 */
	private static void addUser(ByteArrayOutputStream list, byte userId[], UserType type) {
			list.write((byte) 1);
			if(type==UserType.Mobile){
				list.write((byte) 0);
			}else{
				list.write((byte) 1);
			}
			addByte2List(list, int2Byte(userId.length, 2));
			addByte2List(list, userId);
			
	}

	private static void addByte2List(ByteArrayOutputStream list, byte[] b) {
		list.write(b, 0, b.length);
	}

	/**
	 * Big-endian encoding of the low len bytes of i; e.g. int2Byte(300, 2) gives 0x01, 0x2C.
	 * Higher bytes are dropped, so a length above 65535 does not fit a two-byte field.
	 */
	private static byte[] int2Byte(int i, int len) {
		byte[] b = new byte[len];
		for (int n = 0; n < len; n++) {
			b[n] = (byte) (i >>> 8* (len-1 - n));
		}
		return b;
	}

	/**
	 * encrypt and code iAoimessage into aoi binary message.
	 * 
	 * @param message
	 *            aoi message.
	 * @param key
	 *            encryption key, or null to leave the text unencrypted
	 * @param userid
	 *            user id; only the part after '=' is used if there is one
	 * 
	 * @return the coded binary message.
	 */
	public static byte[] coding(IAoiMessage message, byte key[], String userid) {
		// Stays null for unhandled message types and for RSP not answering REG, so those are
		// encoded without a text payload.
		byte msg[] = null;

		if (message instanceof REG) {
			REG reg = (REG) message;
			StringBuilder textBuffer = new StringBuilder();
			// IMSI
			if (reg.getUserType() != null
					&& reg.getUserType() == UserType.Mobile) {
				ProtocolTextUtil.appendHeader(textBuffer, "IMSI", "IMSI="+reg.getIMSI());
			}
			// else not IMSI
			if (reg.getACC() != null) {
				ProtocolTextUtil.appendHeader(textBuffer, "ACC", reg.getACC());
			}
			if (reg.getAPN() != null) {
				ProtocolTextUtil.appendHeader(textBuffer, "APN", reg.getAPN());
			}
			if (reg.getACCEPTED() != null) {
				ProtocolTextUtil.appendHeader(textBuffer, "ACCEPTED", reg.getACCEPTED());
			}
			// -1 marks an absent timestamp.
			if (reg.getTIMESTAMP() != -1) {
				ProtocolTextUtil.appendHeader(textBuffer, "TIMESTAMP", DateFormatter.format(new Date(reg.getTIMESTAMP())));
			}
			if (reg.getUA() != null) {
				ProtocolTextUtil.appendHeader(textBuffer, "UA", reg.getUA().toString());
			}
			msg = textBuffer.append("\r\n").toString().getBytes();
		} else if (message instanceof NOTI) {
			NOTI noti = (NOTI) message;
			StringBuilder textBuffer = new StringBuilder();
			ProtocolTextUtil.appendHeader(textBuffer, "SRC", noti.getSrc().toString());
			ProtocolTextUtil.appendHeader(textBuffer, "DstAPPID", noti.getDstAppid());
			ProtocolTextUtil.appendHeader(textBuffer, "Content-Encoding", 
					noti.getContentEncoding()==NotiPostBase.ContentEncoding.gzip?
							"gzip":"identity");
			ProtocolTextUtil.appendHeader(textBuffer, "SrcSP", "SPID="+noti.getSrcSP());
			if (noti.getSpName() != null) {
				ProtocolTextUtil.appendHeader(textBuffer, "SPName", "SPName="+noti.getSpName());
			}
			if (noti.getTiming() != -1) {
				ProtocolTextUtil.appendHeader(textBuffer, "Timing", noti.getTiming());
			}
			// Content-Length
			if (noti.getContent() != null) {
				// Content-Length is recomputed from the actual content, so the header matches the
				// appended body; the message object itself is updated.
				noti.setContentLength(noti.getContent().length);				
				ProtocolTextUtil.appendHeader(textBuffer, "Content-Length", noti.getContentLength());
			} else {
				noti.setContentLength(0);
			}
			if (noti.getClientMsgId() != null) {
				ProtocolTextUtil.appendHeader(textBuffer, "ClientMSGID", noti.getClientMsgId());
			}
			if (noti.getPushType() >= 0) {
				ProtocolTextUtil.appendHeader(textBuffer, "PushType", noti.getPushType());
			}
			if (noti.getPushProperty() != null) {
				ProtocolTextUtil.appendHeader(textBuffer, "PushProperty", noti.getPushProperty());
			}
			
			byte header[] = textBuffer.append("\r\n").toString().getBytes();
			
			// The body follows the blank line directly, with no separator.
			if(noti.getContentLength()>0){
				byte [] tmp=new byte[header.length+noti.getContentLength()];
				System.arraycopy(header,0, tmp, 0, header.length);
				System.arraycopy(noti.getContent(), 0, tmp, header.length, noti.getContentLength());
				msg=tmp;
			}else{
				msg=header;
			}
			
		} else if (message instanceof POST) {
			POST post = (POST) message;
			StringBuilder textBuffer = new StringBuilder();
			ProtocolTextUtil.appendHeader(textBuffer, "DST", post.getDst().toString());
			ProtocolTextUtil.appendHeader(textBuffer, "DstAPPID", post.getDstAppid());
			if (post.getDstSp() != null) {
				ProtocolTextUtil.appendHeader(textBuffer, "DstSP", "SPID="+post.getDstSp());
			}
			// Content-Length
			if (post.getContent() != null) {
				post.setContentLength(post.getContent().length);
				ProtocolTextUtil.appendHeader(textBuffer, "Content-Length", post.getContentLength());
			} else {
				post.setContentLength(0);
			}
			ProtocolTextUtil.appendHeader(textBuffer, "Content-Encoding", 
					post.getContentEncoding()==NotiPostBase.ContentEncoding.gzip?
							"gzip":"identity");
			byte header[] = textBuffer.append("\r\n").toString().getBytes();
			
			if(post.getContentLength()>0){
				byte [] tmp=new byte[header.length+post.getContentLength()];
				System.arraycopy(header,0, tmp, 0, header.length);
				System.arraycopy(post.getContent(), 0, tmp, header.length, post.getContentLength());
				msg=tmp;
			}else{
				msg=header;
			}
			
		} else if (message instanceof PSTA) {
			PSTA psta = (PSTA) message;
			msg=ProtocolTextUtil.toPstaBytes(psta);
		} else if (message instanceof LOG) {
			LOG log = (LOG) message;
			
			StringBuilder textBuffer = new StringBuilder();
			if (log.getContent() != null) {
				log.setContentLength(log.getContent().length);
				ProtocolTextUtil.appendHeader(textBuffer, "Content-Length", log.getContentLength());
			} else {
				log.setContentLength(0);
			}
			byte header[] = textBuffer.append("\r\n").toString().getBytes();
			if(log.getContentLength()>0){
				// The two extra bytes hold a CRLF after the LOG body, matching the buffered parser
				// dropping one "\r\n" after a body.
				byte [] tmp=new byte[header.length+log.getContentLength()+2];
				System.arraycopy(header,0, tmp, 0, header.length);
				tmp[tmp.length-2]='\r';
				tmp[tmp.length-1]='\n';
				System.arraycopy(log.getContent(), 0, tmp, header.length, log.getContentLength());
				msg=tmp;
			}else{
				msg=header;
			}
			
		} else if (message instanceof RSP) {
			RSP rsp=(RSP)message;
			// Only a response to REG produces header text; every other RSP gets null here.
			switch(rsp.getFromMethod()){
			case REG:
				StringBuilder textBuffer = new StringBuilder();
				if (rsp.getToken() != null) {
					ProtocolTextUtil.appendHeader(textBuffer, "TOKEN", rsp.getToken());
				}
				if (rsp.getVerUrl() != null) {
					ProtocolTextUtil.appendHeader(textBuffer, "VERURL", rsp.getVerUrl());
				}
				if (rsp.getAoi() != null) {
					ProtocolTextUtil.appendHeader(textBuffer, "AOI", rsp.getAoi());
				}
				if (rsp.getMsgId() != null) {
					ProtocolTextUtil.appendHeader(textBuffer, "MSGID", rsp.getMsgId());
				}
				if (rsp.getStatus() != -1) {
					ProtocolTextUtil.appendHeader(textBuffer, "Status", rsp.getStatus());
				}
				if (rsp.getNumber() != null) {
					ProtocolTextUtil.appendHeader(textBuffer, "NUMBER", rsp.getNumber());
				}
				if (rsp.getPass() != null) {
					ProtocolTextUtil.appendHeader(textBuffer, "PASS", rsp.getPass());
				}
				if (rsp.getHb() > 0) {
					ProtocolTextUtil.appendHeader(textBuffer, "HB", rsp.getHb());
				}
				if (rsp.getCnf() != null) {
					ProtocolTextUtil.appendHeader(textBuffer, "CNF", rsp.getCnf());
				}

				msg = textBuffer.append("\r\n").toString().getBytes();
				break;
			default:
				msg=null;
				break;
			}
		}

		
		if(msg!=null){
			
			// ProviderHolder.init runs for every non-empty message before any encryption.
			if (msg.length > 0) {
				StringBuilder textBuffer = new StringBuilder();
				textBuffer.append("EncryptTextToBinary: \n");
				textBuffer.append(new String(msg));
				ProviderHolder.init();
			}
			
			// Encryption covers the whole text, header and body; a null key leaves it plain.
			if (key != null) {// 加密
				msg=Crypto.encrypt(msg, key);
			}

		}
		
		// When "=" appears after the first character, only the part after the first "=" is kept;
		// e.g. "ID=abc" becomes "abc", while "=x" is left whole.
		if(userid.indexOf("=")>0){
			userid=userid.substring(userid.indexOf("=")+1);
		}
		
		return coding(message, msg, userid.getBytes());
	}
	
	
	/**
	 * @param message aoi message giving version, type, result and MSEQ
	 * @param content payload, may be null
	 * @param userid user id written for REG messages
	 * @return the binary message
	 */
	public static byte[] coding(IAoiMessage message, byte[] content, byte userid[]) {

		// Output starts with the version bytes and one type byte; the fields written after them
		// depend on the type.
		ByteArrayOutputStream list = new ByteArrayOutputStream(128);
		addVersion(list, message);
		int type = addType(list, message);

		// Odd codes are requests and the next even code answers them. REG carries user, MSEQ and
		// payload, while codes 15 to 20 get nothing beyond version and type.
		if (type == 1) {
			addUser(list, userid, ((REG) message).getUserType());
			addMSEQ(list, message);
			addContent(list, content);
		} else if (type == 2) {
			addResult(list, message);
			addMSEQ(list, message);
			if (((RSP) message).getStatusCode() == StatusCode._200) {
				addContent(list, content);
			} else {
				// A non-200 REG response still writes tag 4 with a zero length.
				addContent(list, new byte[0]);
			}
		} else if (type == 3 || type == 9) {
			addMSEQ(list, message);
		} else if (type == 4 || type == 10 || type == 12 || type == 14) {
			addResult(list, message);
			addMSEQ(list, message);
		} else if (type == 6 || type == 8) {
			addResult(list, message);
			addMSEQ(list, message);
		} else if (type == 5 || type == 7 || type == 11 || type==13) {
			addMSEQ(list, message);
			addContent(list, content);
		} else if(type ==99 || type ==100){
			addResult(list, message);
			addMSEQ(list, message);
		}

		return list.toByteArray();
	}
	
	/**
	 * Maps the message type, or for RSP the method it answers, to a numeric type code; unmapped
	 * types become 99.
	 */
	private static int getType(IAoiMessage message){
		/**
		 * // 1 REG
		 * // 2 RSP REG
		 * // 3 ACT
		 * // 4 RSP ACT 
		 * // 5 NOTI 
		 * // 6 RSP NOTI  
		 * // 7 POST 
		 * // 8 RSP POST
		 * // 9 BYE 
		 * // 10 RSP BYE
		 * // 11 PSTA
		 * // 12 RSP PSTA
		 * // 13 LOG
		 * // 14 RSP LOG
		 * //15 ACK
		 * //16 RSP ACK
		 * //17 INFO
		 * //18 RSP INFO
		 * //19 QSP
		 * //20 RSP QSP
		 * 99 UNKNOWN TYPE
		 * 100 RSP UNKNOWN TYPE
		 * 
		 */
		switch (message.getType()) {
		case REG:
			return 1;
		case ACT:
			return 3;
		case NOTI:
			return 5;
		case POST:
			return 7;
		case BYE:
			return 9;
		case PSTA:
			return 11;
		case LOG:
			return 13;
		case ACK:
			return 15;
		case INFO:
			return 17;
		case QSP:
			return 19;
		case UNKNOWN:
			return 99;	
		case RSP:
			RSP rsp = (RSP) message;
			switch (rsp.getFromMethod()) {
			case REG:
				return 2;
			case ACT:
				return 4;
			case NOTI:
				return 6;
			case POST:
				return 8;
			case BYE:
				return 10;
			case PSTA:
				return 12;
			case LOG:
				return 14;
			case ACK:
				return 16;
			case INFO:
				return 18;
			case QSP:
				return 20;
			case UNKNOWN:
				return 100;
			default:
				break;
			}
			// An RSP whose originating method is not listed falls back to 99, the same as an
			// unknown request.
			return 99;
		default:
			return 99;
		}

	}


	/**
	 * Parsing throws on a missing header terminator or an oversized Content-Length; otherwise the
	 * parsed message is encoded as above.
	 */
	public static byte[] coding(byte[] left, byte[] key, String userid) throws AOIMessageException, AOIProtocolException {
		return coding(ByteMessageParser.parseMessage(left), key, userid);
	}
}
