package com.synolor.gegw.aoi.protocol;

import com.synolor.gegw.aoi.exception.AOIMessageException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;

import java.util.Map;

/**
 * AOI 消息
 */
public interface IAoiMessage {

	AoiMethod getType();

	int getMSEQ();

	void setMSEQ(int mseq);

	String getVersion();

	void setVersion(String version);

	void setValue(Map headers) throws AOIMessageException, AOIProtocolException;

	void validate() throws AOIProtocolException;

	byte[] toBytes() throws AOIProtocolException;

	String toBytesString() throws AOIProtocolException;

	RSP toResponse();
}
