/*
 * Turns a text AOP header into a message object. parseHeader splits the text into lines, and
 * parseLineOne reads the first non-blank line. parseM and parseMethod map its method token to an
 * AoiMethod and a new message instance, and the remaining lines become a name/value map passed to
 * setValue. The first line also supplies the version, or for responses the original method and
 * status code. Errors raised before a message exists are AOIProtocolException; errors raised after
 * are AOIMessageException, which carries the message.
 */
package com.synolor.gegw.aoi.parser;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ACK;
import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.AbstractAoiMessage;
import com.synolor.gegw.aoi.protocol.AoiMethod;
import com.synolor.gegw.aoi.protocol.AoigwInfoRSP;
import com.synolor.gegw.aoi.protocol.AoigwNotiRSP;
import com.synolor.gegw.aoi.protocol.AoigwPostRSP;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.IAoiRSPMessage;
import com.synolor.gegw.aoi.protocol.INFO;
import com.synolor.gegw.aoi.protocol.LOG;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.PASS;
import com.synolor.gegw.aoi.protocol.POST;
import com.synolor.gegw.aoi.protocol.PSTA;
import com.synolor.gegw.aoi.protocol.QAOG;
import com.synolor.gegw.aoi.protocol.QNUM;
import com.synolor.gegw.aoi.protocol.QSP;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.STAT;
import com.synolor.gegw.aoi.protocol.StatusCode;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HeaderParser {
	
	/**
	 * True when every dot-separated part is one or more digits: "1.0" passes, "1..0" fails on its
	 * empty middle part, and "1.a" fails on the letter.
	 */
	public static boolean isNumeric(String str){
	    Pattern pattern = Pattern.compile("[0-9]+");
	    String[] tmp = str.split("\\.");
	    for (String t : tmp) {
		    Matcher isNum = pattern.matcher(t);
		    if( !isNum.matches() ){
		       return false;
		    }
		}
	    return true;
	 }
	
	/**
	 * Decodes the bytes with the platform default charset.
	 */
	public static IAoiMessage parseHeader(byte[] header) throws AOIMessageException, AOIProtocolException {
		String headerString = new String(header);
		return parseHeader(headerString);
	}
	
	/**
	 * Expects "METHOD AOP/x.y [status [reason]]", split on single spaces. The method is
	 * uppercased, and the version must start with "AOP/", be at least seven characters long and
	 * hold only digits and dots after the prefix. So "AOP/1.0" passes and "AOP/1" fails with _403.
	 */
	static IAoiMessage parseLineOne(String lineOne ) throws AOIMessageException, AOIProtocolException {
		//split request line
		String[] lineOne_ = lineOne.split(" ");
		if(lineOne_.length <= 1) {
			//Request-Line = Method SP AOP-Version SP Status-Code SP
			throw new AOIProtocolException(StatusCode._401);
		}	
		lineOne_[0] = lineOne_[0].toUpperCase();
		IAoiMessage aoiMessage = parseMethod(lineOne_[0]); 

		if (lineOne_[1] == null || !lineOne_[1].startsWith("AOP/")){
				throw new AOIMessageException(aoiMessage, StatusCode._405);
		}else{
			if (lineOne_[1].length() < 7){
				throw new AOIMessageException(aoiMessage, StatusCode._403);
			}else{
				if (!isNumeric(lineOne_[1].substring(4))){
					throw new AOIMessageException(aoiMessage, StatusCode._403);
				}
			}
		}	
		
		// For a generic RSP, dropping the last three letters of "NOTIRSP" leaves "NOTI" as the
		// answered method. The status code is looked up by name with an underscore prefix, so
		// "200" becomes _200 and an unknown code fails with _401. Only the fourth token is kept as
		// the reason, so a reason containing spaces is cut at the first space.
		if (aoiMessage.getType() == AoiMethod.RSP){
			if (lineOne_.length < 3) {
				throw new AOIMessageException(aoiMessage, StatusCode._401);
			}
			((RSP)aoiMessage).setFromMethod(parseM(lineOne_[0].substring(0, lineOne_[0].length()-3)));
			((RSP)aoiMessage).setPushVersion(lineOne_[1]);
			try {
				((RSP)aoiMessage).setStatusCode(StatusCode.valueOf("_" +lineOne_[2]));
			} catch (IllegalArgumentException e) {
				throw new AOIMessageException(aoiMessage, StatusCode._401);
			}
			if (lineOne_.length > 3){
				((RSP)aoiMessage).setReason(lineOne_[3]);
			}
		}else if(aoiMessage instanceof IAoiRSPMessage) {
			if (lineOne_.length < 3) {
				throw new AOIMessageException(aoiMessage, StatusCode._401);
			}
			try {
				((IAoiRSPMessage)aoiMessage).setStatusCode(StatusCode.valueOf("_" +lineOne_[2]));
			} catch (IllegalArgumentException e) {
				throw new AOIMessageException(aoiMessage, StatusCode._401);
			}
		}else{
			aoiMessage.setVersion(lineOne_[1]);
		}
		return aoiMessage;
	}
	
	/**
	 * Tokens of up to four characters must be an exact AoiMethod constant name. Longer tokens
	 * ending in RSP map to RSP, and a fixed set of long names maps to their short constants;
	 * anything else fails with _405.
	 */
	static AoiMethod parseM(String method) throws AOIProtocolException {
		AoiMethod aoiMethod;
		if(method.length() <= 4) {
			try {
				aoiMethod = AoiMethod.valueOf(method);
			}catch(Exception e) {
				throw new AOIProtocolException(StatusCode._405);
			}
		}else {
			if(method.endsWith("RSP")) {
				aoiMethod=AoiMethod.RSP;
			}else if("REGISTER".equals(method)){
				aoiMethod=AoiMethod.REG;
			}else if("ACTIVATE".equals(method)){
				aoiMethod=AoiMethod.ACT;
			}else if("QUERYNUM".equals(method)){
				aoiMethod=AoiMethod.QNUM;
			}else if("NOTIFY".equals(method)){
				aoiMethod=AoiMethod.NOTI;
			}else if("STATE".equals(method)){
				aoiMethod=AoiMethod.STAT;
			}else if("INFORM".equals(method)){
				aoiMethod=AoiMethod.INFO;
			}else if("BYE".equals(method)){
				aoiMethod=AoiMethod.BYE;
			}else if("PUSHSTATE".equals(method)){
				aoiMethod=AoiMethod.PSTA;
			}else if("POST".equals(method)){
				aoiMethod=AoiMethod.POST;
			}else if("ACKNOWLEDGEMENT".equals(method)){
				aoiMethod=AoiMethod.ACK;
			}else if("UNKNOWN".equals(method)){
				aoiMethod=AoiMethod.UNKNOWN;
			}else{
				throw new AOIProtocolException(StatusCode._405);
			}
		}
		return aoiMethod;
	}
	
	/**
	 * Creates an empty message of the class for the method; constants without a case here, UNKNOWN
	 * included, fail with _405.
	 */
	static IAoiMessage parseMethod(String method) throws AOIProtocolException{
		IAoiMessage aoiMessage = null;
		AoiMethod aoiMethod = parseM(method);
		
		switch(aoiMethod){
			case REG: aoiMessage = new REG(); break;
			case ACT: aoiMessage = new ACT(); break;
			case QNUM: aoiMessage = new QNUM(); break;
			case QSP: aoiMessage = new QSP(); break;
			case QAOG: aoiMessage = new QAOG(); break;
			case NOTI: aoiMessage = new NOTI(); break;
			case POST: aoiMessage = new POST(); break;
			case STAT: aoiMessage = new STAT(); break;
			case INFO: aoiMessage = new INFO(); break;
			case BYE: aoiMessage = new BYE(); break;
			case PSTA: aoiMessage = new PSTA(); break;
			case RSP: aoiMessage = new RSP(); break;
			case ACK: aoiMessage = new ACK(); break;
			case PASS: aoiMessage = new PASS(); break;
			case IRSP: aoiMessage = new AoigwInfoRSP(); break;
			case NRSP: aoiMessage = new AoigwNotiRSP(); break;
			case PRSP: aoiMessage = new AoigwPostRSP(); break;
			case LOG: aoiMessage = new LOG(); break;
			default: throw new AOIProtocolException(StatusCode._405);
		}
		return aoiMessage;
	}
	
	public static IAoiMessage parseHeader(String headerString) throws AOIMessageException, AOIProtocolException {
		if (headerString == null) {
			throw new AOIProtocolException(StatusCode._402);
		}
		String[] headerLines = headerString.split("\n");
		// Fewer than two lines after splitting on LF, like null input, fails with _402.
		if(headerLines.length <= 1) {
			throw new AOIProtocolException(StatusCode._402);
		}
		// if every line is blank, the last line is taken as the first line
		int index = headerLines.length;
		// index ends one past the first non-blank line, so headerLines[index-1] is that line and
		// the field loop starts right after it.
		for(int i=0;i<headerLines.length;) {
			if(headerLines[i++].trim().length() != 0) {
				index = i;
				break;
			}
		}
		IAoiMessage aoiMessage = parseLineOne(headerLines[index-1]);
		// parse header fields -- begin
		Map<String, String> headerFields = new HashMap<String, String>();
        for (;index < headerLines.length; index++) {
        	// Trimming strips the CR left by CRLF line ends, and blank lines are skipped wherever
        	// they appear.
        	String line = headerLines[index].trim();
        	if (line.length()>0){
        		// A field must split on ": " into exactly two parts, so a missing separator or a
        		// value containing ": " fails with _401. A repeated name keeps its last value.
        		String[] lineArr = line.split(": ");
        		if (lineArr == null || lineArr.length != 2){
        			throw new AOIMessageException(aoiMessage, StatusCode._401);
        		}else{
        	       	headerFields.put(lineArr[0], lineArr[1].trim());
        		}
        	}
        }
		// parse header fields -- end
        aoiMessage.setValue(headerFields);
		return aoiMessage;		
	}
}
