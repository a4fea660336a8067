/*
 * Parses AOI messages incrementally from a byte stream. Bytes are appended to a shared ByteCache.
 * getMessage first looks for the blank line that ends a header, either "\n\n" or "\r\n\r\n", and
 * passes the header bytes to HeaderParser. For NOTI, POST and LOG messages it then waits until
 * Content-Length body bytes are buffered before attaching them. A header whose body has not fully
 * arrived is kept in the message field, so the next call resumes with that body instead of
 * searching for a new header, while cache.last records how far the header search has got.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NotiPostBase;

public class ByteBufferedMessageParser extends AbstractMessageParser {

	/**
	 * Despite its name, this holds a carriage return; paired with endline it detects CRLF line
	 * endings.
	 */
	static byte TAB = '\r';
	static byte endline = '\n';
	
	ByteCache cache = new ByteCache();
	private IAoiMessage message;
	
	public void appendBytes(byte[] bs) {
		cache.append(bs);
	}
	
	/**
	 * The slice is copied, so the cache never shares the caller's array.
	 */
	public void appendBytes(byte[] bs, int off, int len) {
		byte[] b = new byte[len];
		System.arraycopy(bs, off, b, 0, len);
		cache.append(b);
	}
	
	/**
	 * clear inner buffer and the pending message.
	 * 
	 */
	public void clear(){
		cache.delete(0, cache.length());
		message=null;
	}

	
	/**
	 * Returns null while no complete header is buffered. The scan restarts three bytes before
	 * cache.last because a terminator of up to four bytes may straddle the previous end of data;
	 * e.g. with last=10 the scan resumes at index 7.
	 */
	private IAoiMessage getHeader() throws AOIMessageException,
			AOIProtocolException {
		int last = cache.last < 3 ? 0 : cache.last - 3;
		int i = last;
		int l = cache.length();
		int end = -1;
		boolean isWindows=false;
		for (i = last; i < l; i++) {
			// The bound check keeps the look-ahead inside the data, so a lone "\n" at the very end
			// waits for more bytes.
			if (cache.cache[i] == endline && i+1<=l-1 && cache.cache[i+1] == endline) {
				end = i + 2;
				break;
			} else if( cache.cache[i] == TAB  && i+3<=l-1 
					&&cache.cache[i+1] == endline && cache.cache[i+2] == TAB
					&& cache.cache[i+3] == endline){
				// For "\r\n\r\n" starting at i, the increment plus end=i+3 gives the original i+4,
				// the index just past the terminator.
				i++;
				end = i + 3;
				isWindows=true;
				break;
			}
		}

		if (end > 0) {
			// Removing the header and its terminator leaves any body at index 0; last resets
			// because the remaining bytes have not been scanned yet.
			byte b[]=cache.delete(0, end);
			cache.last=0;
			if(isWindows){
				b=processWindows(b);
			}
			IAoiMessage m = HeaderParser.parseHeader(b);
			return m;
		}
		if (cache.getBytes().length > 0) {
			// With no terminator found, the last index is saved so the next call rescans only the
			// tail plus the three-byte overlap.
			cache.last = cache.getBytes().length - 1;
		}
		return null;

	}

	/**
	 * Collapses each "\r\n" pair into a single "\n" and keeps all other bytes, writing into the
	 * input array itself; write never passes read, so no unread byte is overwritten. E.g. "a\r\nb"
	 * (4 bytes) becomes "a\nb" (3 bytes), returned as a new array trimmed to the write count.
	 */
	public static byte[] processWindows(byte[] b) {
		int read=0;
		int write=0;
		int length=b.length;
		while(read<length){
			if(b[read]==TAB && read+1<=length-1 && b[read+1]==endline){
				b[write]=b[read+1];
				read=read+1;
			}else{
				b[write]=b[read];
			}
			read++;
			write++;
		}
		byte[] b1=new byte[write];
		System.arraycopy(b, 0, b1, 0, write);
		return b1;
	}
	
	@Override
	public IAoiMessage getMessage() throws AOIMessageException,
	AOIProtocolException {
		IAoiMessage m = null;
		// A header parked by an earlier call whose body was incomplete is used instead of parsing
		// a new one; clearing the field makes it apply once.
		if(this.message==null){
			m = getHeader();

			if (m == null) {
				return null;
			}
		}else{
			m=this.message;
			this.message=null;
		}
		
		if (m.getType() == AoiMethod.NOTI
				|| m.getType() == AoiMethod.POST
				|| m.getType() == AoiMethod.LOG) {

			int contentLength = 0;
			if (m.getType() == AoiMethod.NOTI
				|| m.getType() == AoiMethod.POST) {
				contentLength = ((NotiPostBase) m).getContentLength();
			} else {
				contentLength = ((LOG) m).getContentLength();
			}

			if (contentLength > 0) {
				// When the body is not fully buffered, the header is parked and null returned; the
				// partial body bytes stay in the cache for a later call.
				if (cache.length() < contentLength) {
					this.message=m;
					return null;
				}

				if (m.getType() == AoiMethod.NOTI
						|| m.getType() == AoiMethod.POST) {
					((NotiPostBase) m).setContent(cache
							.delete(0, contentLength));
				} else {
					((LOG) m).setContent(cache.delete(0, contentLength));
				}
				
				// One "\n" or "\r\n" following the body is dropped so the next header search
				// starts on the next message.
				if(cache.length>0 && cache.cache[0]==endline){
					cache.delete(0, 1);
				}
				
				if(cache.length>=2 && cache.cache[0]==TAB && cache.cache[1]==endline){
					cache.delete(0, 2);
				}
			}
		}

		// A validation failure is rethrown as AOIMessageException carrying the message and its
		// status code.
		try {
			m.validate();
		} catch (AOIProtocolException aoiProtocolException) {
			aoiProtocolException.printStackTrace();
			throw new AOIMessageException(m, aoiProtocolException.getStatusCode());
		}

		return m;
	}

	

}
