/*
 * Parses one complete AOI message from a single byte array. It finds the header terminator in the
 * same way as the buffered parser, parses the header, and takes the body from the bytes that
 * follow. Unlike the buffered parser, a missing terminator or a Content-Length longer than the
 * remaining bytes throws with status 402 instead of waiting for more data.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.StatusCode;

public class ByteMessageParser {
	private static final byte TAB = '\r';
	private static final byte endline = '\n';

	public static IAoiMessage parseMessage(byte[] bytes)throws AOIMessageException,AOIProtocolException {
		IAoiMessage message = null;

		int l = bytes.length;
		int end = 0;
		boolean isWindows=false;// true if lines end with \r\n
		int i = 0;
		for (i = 0; i < l; i++) {
			if (bytes[i] == endline && i+1<=l-1 && bytes[i+1] == endline) {
				end = i + 2;
				break;
			} else if(bytes[i] == TAB  && i+3<=l-1 
					&&bytes[i+1] == endline && bytes[i+2] == TAB
					&& bytes[i+3] == endline){
				// end becomes the original i+4, just past "\r\n\r\n".
				i++;
				end = i + 3;
				isWindows=true;
				break;
			}
		}

		if (end > 0) {
			byte header[]=new byte[end];
			System.arraycopy(bytes, 0, header, 0, end);
			if(isWindows){
				header=ByteBufferedMessageParser.processWindows(header);
			}
			message = HeaderParser.parseHeader(header);
		}else{
			throw new AOIProtocolException(StatusCode._402);
		}

		if(message.getType()==AoiMethod.NOTI || message.getType()==AoiMethod.POST){
			NotiPostBase m=(NotiPostBase)message;
			int contentLength=m.getContentLength();
			// Content-Length must fit within the bytes after the header; any extra trailing bytes
			// are ignored.
			if(contentLength<0 || contentLength>l-end){
				throw new AOIProtocolException(StatusCode._402);
			}
			byte c[]=new byte[contentLength];
			System.arraycopy(bytes, end, c, 0, c.length);
			m.setContent(c);
		}else if(message.getType()==AoiMethod.LOG){
			// LOG takes every remaining byte as its content, whatever its Content-Length says.
			byte [] c=new byte[bytes.length-end];
			System.arraycopy(bytes, end, c, 0, bytes.length-end);
			((LOG)message).setContent(c);
		}
		
		return message;

	}
}
