/*
 * Frames and decodes binary AOP messages that arrive in pieces. appendBytes adds received bytes to
 * a shared ByteCache, and getMessage checks the cached bytes block by block, returning null until
 * a whole frame is present and then cutting it from the front. decoding turns one such frame into
 * text protocol bytes. For types that carry a body, it rebuilds a header around the body and
 * decrypts the body when a key is given. For the other types it serialises an ACT, BYE or RSP
 * object. Every offset helper reads the same layout: version bytes, a type byte at index 3, then
 * optional user or result blocks, a five-byte MSEQ block and an optional content block.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.AbstractAoiMessage;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.ClientNumber.ClientNumberType;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.provider.ProviderHolder;
import com.synolor.gegw.aoi.util.Crypto;
import com.synolor.gegw.aoi.util.ProtocolTextUtil;

public class DecodingBufferedMessageParser {

	/**
	 * Block sizes in bytes. The three version bytes and one type byte form a fixed four-byte
	 * prefix, so every variable block starts at offset 4. User and result headers end in a
	 * two-byte big-endian length. The MSEQ block is a tag plus four sequence bytes, and the
	 * content header is a tag plus a two-byte length.
	 */
	private static int versionLength = 3;
	private static int commandTypeLength = 1;
	private static int userHeadLength = 4;
	private static int mseqLength = 5;
	private static int resultHeadLength = 3;
	private static int contentHeadLength = 3;

	/**
	 * Holds bytes that have been received but not yet taken as a frame; getMessage removes bytes
	 * only once every block of a frame is buffered.
	 */
	ByteCache cache = new ByteCache();
	
	public void appendBytes(byte[] bytes) {
		cache.append(bytes);
	}


	/**
	 * Builds the text form of a body-carrying frame. The content is decrypted with key when both
	 * are present, and an empty body becomes a lone CRLF. A request or response line plus headers
	 * chosen by type are written, MSEQ is added in hexadecimal (mSeq 26 gives "1a" before
	 * padding), and the header text is joined with the content bytes in one new array. Any
	 * decryption failure becomes an AOIProtocolException with _195.
	 */
	private byte[] addHead2Content(byte[] header, byte[] content, byte[] key, int type, int mSeq) throws AOIProtocolException {
		if (content.length > 0) {
			if (key != null) {
				try {
					content = Crypto.decrypt(content, key);
					new StringBuilder("DecryptBinaryToText: \n").append(new String(content));
					ProviderHolder.init();
				} catch (Exception e) {
					throw new AOIProtocolException(StatusCode._195);
				}
			}
		} else {
			content = new String("\r\n").getBytes();
		}
		StringBuilder mergedHead = new StringBuilder();
		String version = getVersion(header);
		if (type == 0x01) {
			// REG
			mergedHead.append(AoiMethod.REG.toString()).append(" ").append(version).append("\r\n");
			// A sub type byte of 0 is written as TYPE=1, and any other value as TYPE=0.
			byte subType = getUserSubType(header);
			ProtocolTextUtil.appendHeader(mergedHead, "ID", "LID=" + getImsi(header, 1));
			ProtocolTextUtil.appendHeader(mergedHead, "TYPE", subType == 0x00 ? "TYPE=1" : "TYPE=0");
		} else if (type == 0x02) {
			// REG response
			ProtocolTextUtil.appendResponseLine(mergedHead, AoiMethod.REG, getResult(header, type));
		} else if (type == 0x05) {
			// NOTI
			ProtocolTextUtil.appendRequestLine(mergedHead, AoiMethod.NOTI);
			ProtocolTextUtil.appendHeader(mergedHead, "TRANSMOD", "0");
			// Counts only the part of the body after its first blank line, as computed by
			// getContentLength.
			ProtocolTextUtil.appendHeader(mergedHead, "Content-Length", getContentLength(content));
			
			ClientNumber cn = new ClientNumber(ClientNumberType.LID, "defaultDst");
			ProtocolTextUtil.appendHeader(mergedHead, "DST", cn.toString());
		} else if (type == 0x07) {
			// POST
			ProtocolTextUtil.appendRequestLine(mergedHead, AoiMethod.POST);
			ProtocolTextUtil.appendHeader(mergedHead, "Content-Length", getContentLength(content));
		} else if (type == 0x0b) {
			// PSTA
			ProtocolTextUtil.appendRequestLine(mergedHead, AoiMethod.PSTA);
		} else if (type == 0x0d) {
			// LOG
			ProtocolTextUtil.appendRequestLine(mergedHead, AoiMethod.LOG);
		} else if (type == 0x06) {
			ProtocolTextUtil.appendResponseLine(mergedHead, AoiMethod.NOTI, getResult(header, type));
		} else if (type == 0x08) {
			ProtocolTextUtil.appendResponseLine(mergedHead, AoiMethod.POST, getResult(header, type));
		}
		ProtocolTextUtil.appendHeader(mergedHead, "MSEQ", ProtocolTextUtil.padLeadingZeros(Integer.toHexString(mSeq)));
		byte[] tmp = mergedHead.toString().getBytes();
		// Reuses the header variable for the merged output, since the binary header is no longer
		// read past this point.
		header = new byte[tmp.length + content.length];
		System.arraycopy(tmp, 0, header, 0, tmp.length);
		System.arraycopy(content, 0, header, tmp.length, content.length);
		return header;
	}

	/**
	 * Converts one frame from getMessage into text protocol bytes. Types 0x01, 0x02, 0x05, 0x07,
	 * 0x0b and 0x0d keep their content and go through addHead2Content. Types 0x03, 0x04, 0x06,
	 * 0x08, 0x09, 0x0a, 0x0c and 0x0e become ACT, BYE or RSP objects, with the status taken from
	 * the result block. Any other type fails with _401, because getMessageSerial finds no MSEQ
	 * position for it.
	 */
	public byte[] decoding(byte[] buf, byte[] key) throws AOIProtocolException {
		int type = getType(buf);
		int mSeq = getMessageSerial(buf, type);
		// -1 marks an unknown type, but a sequence whose four bytes are all 0xFF also reads as -1
		// and is rejected the same way.
		if (mSeq == -1)
			throw new AOIProtocolException(StatusCode._401);
		byte[] res = null;
		AbstractAoiMessage message = null;
		if (type == 0x01 || type == 0x02 || type == 0x05 || type == 0x07 || type == 0x0b || type == 0x0d) {
			byte[] content = getContent(buf, type);
			res = addHead2Content(buf, content, key, type, mSeq);
		}
		if (type == 0x03) {
			message = new ACT();
		}
		if (type == 0x04) {
			message = new RSP();
			((RSP)message).setFromMethod(AoiMethod.ACT);
			((RSP)message).setStatusCode(getResult(buf,type));
		}
		if (type == 0x06) {
			message = new RSP();
			((RSP)message).setFromMethod(AoiMethod.NOTI);
			((RSP)message).setStatusCode(getResult(buf,type));
		}
		if (type == 0x08) {
			message = new RSP();
			((RSP)message).setFromMethod(AoiMethod.POST);
			((RSP)message).setStatusCode(getResult(buf,type));
		}
		if (type == 0x09) {
			message = new BYE();
		}
		if (type == 0x0a) {
			message = new RSP();
			((RSP)message).setFromMethod(AoiMethod.BYE);
			((RSP)message).setStatusCode(getResult(buf,type));
		}
		if (type == 0x0c) {
			message = new RSP();
			((RSP)message).setFromMethod(AoiMethod.PSTA);
			((RSP)message).setStatusCode(getResult(buf,type));
		}
		if (type == 0x0e) {
			message = new RSP();
			((RSP)message).setFromMethod(AoiMethod.LOG);
			((RSP)message).setStatusCode(getResult(buf,type));
		}
		// Each object path gets the frame's sequence number before it is serialised.
		if (message != null) {
			message.setMSEQ(mSeq);
			res = message.toBytes();
		}
		return res;
	}


	/**
	 * Reads the user identifier of a REG frame. Bytes 6 and 7 give its big-endian length, and the
	 * text starts at offset 8, decoded with the platform charset. Any type other than 1 returns
	 * null.
	 */
	public String getImsi(byte[] header, int type) {
		if (type == 1) {
			int length = 0;
			int start = 0;
			int num1 = 0;
			int num2 = 0;
			String res = null;
			start = versionLength + commandTypeLength + userHeadLength;
			num1 = intByte(header[start - 2], 8);
			num2 = intByte(header[start - 1], 0);
			length = num1 | num2;
			byte[] imsiByte = new byte[length];
			for (int i = 0; i < length; i++) {
				imsiByte[i] = header[start + i];
			}
			res = new String(imsiByte);
			return res;
		}
		return null;
	}

	/**
	 * Finds the end of the MSEQ block and reads its last four bytes as a big-endian int. The end
	 * is 8 + user length + 5 for REG, 7 + result length + 5 for responses, and a fixed 9 for other
	 * known types. For example, a REG with a 15-byte LID ends at 28, so the sequence comes from
	 * bytes 24 to 27, and 00 00 01 02 gives 258.
	 */
	private int getMessageSerial(byte[] header, int type) {
		int start = 0;
		int res = 0;
		int value1 = 0;
		int value2 = 0;
		int place = 0;
		if (type == 0x01) {
			int length = 0;
			start = versionLength + commandTypeLength + userHeadLength;
			value1 = intByte(header[start - 2], 8);
			value2 = intByte(header[start - 1], 0);
			length = value1 | value2;
			place = start + length + mseqLength;
		} else if (type == 0x02 || type == 0x04 || type == 0x06 || type == 0x08 || type == 0x0a || type == 0x0c || type == 0x0e) {
			int length = 0;
			start = versionLength + commandTypeLength + resultHeadLength;
			value1 = intByte(header[start - 2], 8);
			value2 = intByte(header[start - 1], 0);
			length = value1 | value2;
			place = start + length + mseqLength;
		} else if (type == 0x03 || type == 0x05 || type == 0x07 || type == 0x09 || type == 0x0b || type == 0x0d) {
			place = versionLength + commandTypeLength + mseqLength;
		}
		if (place != 0) {
			value1 = intByte(header[place - 4], 24) | intByte(header[place - 3], 16);
			value2 = intByte(header[place - 2], 8) | intByte(header[place - 1], 0);
			res = value1 | value2;
		} else {
			res = -1;
		}
		return res;
	}


	/**
	 * Prints each of the first two bytes as a signed decimal, so bytes 1 and 0 give "AOP/1.0".
	 */
	private String getVersion(byte[] buf) {
		String version = "AOP/" + buf[0];
		version += "." + buf[1];
		return version;
	}

	/**
	 * The byte is returned signed, so values above 0x7f come back negative and match no type code.
	 */
	public int getType(byte[] buf) {
		return buf[3];
	}

	/**
	 * Masks to 0..255 before shifting so that a negative byte adds no sign bits; for example, 0x81
	 * shifted by 8 gives 0x8100.
	 */
	private int intByte(byte bt, int n) {
		return (bt & 0xff) << n;
	}

	/**
	 * The sub type is the second byte of the user block, which isContainsUser requires to be 0 or
	 * 1.
	 */
	private byte getUserSubType(byte[] buf) {
		return buf[5];
	}

	/**
	 * Reads a response frame's result text, whose length sits at offsets 5 and 6 and whose text
	 * starts at 7, and maps its first space-separated token to a StatusCode; "200 OK" gives
	 * fromValue(200). Returns null for non-response types or an empty result. A non-numeric first
	 * token makes Integer.parseInt throw NumberFormatException.
	 */
	private StatusCode getResult(byte[] header, int type) {
		int start = 0;
		int res = 0;
		int value1 = 0;
		int value2 = 0;
		StatusCode statusCode = null;
		byte[] resultByte = null;
		if (type == 0x02 || type == 0x04 || type == 0x06 ||type == 0x08 || type == 0x0a || type == 0x0c || type == 0x0e) {
			int length = 0;
			start = versionLength + commandTypeLength + resultHeadLength;
			value1 = intByte(header[start - 2], 8);
			value2 = intByte(header[start - 1], 0);
			length = value1 | value2;
			res = length;
			resultByte = new byte[length];
		}
		if (res != 0) {
			for (int i = 0; i < res; i++) {
				resultByte[i] = header[start + i];
			}
			String[] s1 = new String(resultByte).split(" ");
			statusCode = StatusCode.fromValue(Integer.parseInt(s1[0]));
			return statusCode;
		}
		return null;
	}

	/**
	 * Returns the next complete frame or null, leaving partial bytes cached for the next call.
	 * Each isContains helper takes the offset where its block should start and returns the offset
	 * after it, or -1 while the cache is too short. The chain for a type therefore ends at the
	 * frame's total length, and bad tags or lengths throw instead. Types 99 and 100 raise a plain
	 * AOIException, and any other unlisted type raises _405.
	 */
	public byte[] getMessage() throws AOIException {
		int type = 0;
		int start = versionLength + commandTypeLength;
		if (cache.length() < start) {
			return null;
		} else {
			type = cache.indexOf(start - 1);
		}
		if (type == 1) {
			// REG
			int place = isContainsUser(start);
			if (place == -1) {
				return null;
			} else {
				place = isContainsMSEQ(place);
				if (place == -1) {
					return null;
				} else {
					place = isContainsContent(place);
					if (place == -1) {
						return null;
					} else {
						// Only the completed frame is cut from the front, so bytes of a following
						// frame stay queued.
						return cache.delete(0, place);
					}
				}
			}
		} else if (type == 2) {
			// REG response
			int place = isContainsResult(start);
			if (place == -1) {
				return null;
			} else {
				place = isContainsMSEQ(place);
				if (place == -1) {
					return null;
				} else {
					place = isContainsContent(place);
					if (place == -1) {
						return null;
					} else {
						return cache.delete(0, place);
					}
				}
			}
		} else if (type == 3 || type == 9) {
			// ACT
			// BYE
			int place = isContainsMSEQ(start);
			if (place == -1) {
				return null;
			} else {
				return cache.delete(0, place);
			}
		} else if (type == 4 || type == 6 || type == 8 || type == 0xa || type == 0xc) {
			int place = isContainsResult(start);
			if (place == -1) {
				return null;
			} else {
				place = isContainsMSEQ(place);
				if (place == -1) {
					return null;
				} else {
					return cache.delete(0, place);
				}
			}
		} else if (type == 5 || type == 7 || type == 0xb || type == 0xd) {
			// NOTI
			// POST
			// PSTA
			// LOG
			int place = isContainsMSEQ(start);
			if (place == -1) {
				return null;
			} else {
				place = isContainsContent(place);
				if (place == -1) {
					return null;
				} else {
					return cache.delete(0, place);
				}
			}
		} else if (type == 0xe) {
			// LOG response
			int place = isContainsResult(start);
			if (place == -1) {
				return null;
			} else {
				place = isContainsMSEQ(place);
				if (place == -1) {
					return null;
				} else {
					return cache.delete(0, place);
				}
			}
		} else if (type == 99 || type ==100) {
			throw new AOIException("message is UNKNOWN");
		} else {
			throw new AOIProtocolException(StatusCode._405);
		}
	}

	/**
	 * Checks the REG user block: tag byte 1, sub type 0 or 1, and an identifier length of at most
	 * 100. It throws _405 or _402 otherwise. Returns start + 4 + length, so start 4 with length 15
	 * gives 23.
	 */
	private int isContainsUser(int start) throws AOIProtocolException {
		int place = start + userHeadLength;
		if (cache.length() < place) {
			return -1;
		}
		if (cache.indexOf(place - 4) != 1) {
			throw new AOIProtocolException(StatusCode._405);
		}
		if (cache.indexOf(place - 3) != 1 && cache.indexOf(place - 3) != 0) {
			throw new AOIProtocolException(StatusCode._405);
		}
		int value1 = intByte(cache.indexOf(place - 2), 8);
		int value2 = intByte(cache.indexOf(place - 1), 0);
		int length = value1 | value2;
		if (length < 0 || length > 100) {
			throw new AOIProtocolException(StatusCode._402);
		}
		if (cache.length() < place + length) {
			return -1;
		} else {
			return place + length;
		}
	}

	/**
	 * Checks neither the leading byte nor a maximum length; it returns start + 3 + the two-byte
	 * length, or -1 while the block is incomplete.
	 */
	private int isContainsResult(int start) {
		int place = start + resultHeadLength;
		if (cache.length() < place) {
			return -1;
		}
		int value1 = intByte(cache.indexOf(place - 2), 8);
		int value2 = intByte(cache.indexOf(place - 1), 0);
		int length = value1 | value2;
		if (cache.length() < place + length) {
			return -1;
		} else {
			return place + length;
		}
	}

	/**
	 * Requires tag byte 2 at start and returns start + 5 once all four sequence bytes are
	 * buffered.
	 */
	private int isContainsMSEQ(int start) throws AOIProtocolException {
		int res = 0;
		int value1 = 0;
		int value2 = 0;
		if (cache.length() < start + mseqLength) {
			return -1;
		}
		if (cache.indexOf(start) != 2) {
			throw new AOIProtocolException(StatusCode._405);
		}
		res = start + mseqLength;
		value1 = intByte(cache.indexOf(res - 4), 24) | intByte(cache.indexOf(res - 3), 16);
		value2 = intByte(cache.indexOf(res - 2), 8) | intByte(cache.indexOf(res - 1), 0);
		res = value1 | value2;
		return start + mseqLength;
	}

	/**
	 * Requires tag byte 4 and a body length of at most 4096 (4 * 1024), throwing _405 or _402
	 * otherwise, and returns the offset just after the body.
	 */
	private int isContainsContent(int start) throws AOIProtocolException {
		int place = start + contentHeadLength;
		if (cache.length() < place) {
			return -1;
		}
		if (cache.indexOf(place - 3) != 4) {
			throw new AOIProtocolException(StatusCode._405);
		}
		int value1 = intByte(cache.indexOf(place - 2), 8);
		int value2 = intByte(cache.indexOf(place - 1), 0);
		int l = value1 | value2;
		if (l < 0 || l > 4 * 1024) {
			throw new AOIProtocolException(StatusCode._402);
		}
		if (cache.length() < (place + l)) {
			return -1;
		} else {
			return place + l;
		}
		
	}

	/**
	 * Recomputes the offset just after the content header from the same layout. Responses 0x02,
	 * 0x06 and 0x08 skip the result block, REG skips the user block, and 0x05, 0x07, 0x0b and 0x0d
	 * use a fixed offset of 12. Other types, or a zero length, give an empty array.
	 */
	public byte[] getContent(byte[] buf, int type) {
		int start = 0;
		int l = 0;
		int value1 = 0;
		int value2 = 0;
		byte[] content;
		if (type == 0x02 || type == 0x08 || type == 0x06) {
			int length = 0;
			start = versionLength + commandTypeLength + resultHeadLength;
			value1 = intByte(buf[start - 2], 8);
			value2 = intByte(buf[start - 1], 0);
			length = value1 | value2;
			start = start + length + mseqLength + contentHeadLength;
			value1 = intByte(buf[start - 2], 8);
			value2 = intByte(buf[start - 1], 0);
			l = value1 | value2;
		} else if (type == 0x05 || type == 0x07 || type == 0x0b || type == 0x0d) {
			start = versionLength + commandTypeLength + mseqLength + contentHeadLength;
			value1 = intByte(buf[start - 2], 8);
			value2 = intByte(buf[start - 1], 0);
			l = value1 | value2;
		} else if (type == 0x01) {
			int length = 0;
			start = versionLength + commandTypeLength + userHeadLength;
			value1 = intByte(buf[start - 2], 8);
			value2 = intByte(buf[start - 1], 0);
			length = value1 | value2;
			start = start + length + mseqLength + contentHeadLength;
			value1 = intByte(buf[start - 2], 8);
			value2 = intByte(buf[start - 1], 0);
			l = value1 | value2;
		}
		if (l > 0) {
			content = new byte[l];
			System.arraycopy(buf, start, content, 0, l);
		} else {
			content = new byte[0];
		}
		return content;
	}

	/**
	 * Counts the bytes after the first blank line, accepting CRLFCRLF or LFLF as the separator.
	 * For "A: b\r\n\r\nhello" the separator starts at index 4 and the body at 8, so the result is
	 * 13 - 8 = 5.
	 */
	public int getContentLength(byte[] content) {
		boolean isBegin = false;
		int index = -1;
		for (int i = 0; i < content.length; i++) {
			if (content[i] == 13) {
				// The bound keeps the look-ahead inside the array when a CR or LF is near the end.
				if (i + 3 <= content.length -1) {
					if (content[i + 1] == 10 && content[i + 2] == 13 && content[i + 3] == 10) {
						isBegin = true;
						index = i + 4;
						break;
					}
				}
			}
			if (content[i] == 10) {
				if (i + 1 <= content.length -1) {
					if (content[i + 1] == 10) {
						isBegin = true;
						index = i + 2;
						break;
					}
				}
			}
		}
		// without a header/body separator the whole content counts
		int cl = content.length;
		if (isBegin) {
			cl = content.length - index;
		}
		return cl;

	}
}
