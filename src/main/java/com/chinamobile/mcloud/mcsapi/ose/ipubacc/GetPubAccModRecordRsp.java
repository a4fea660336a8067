/*
 * Holds one page of modification records plus totalNum; records is null and totalNum 0 when those
 * elements are missing, so callers must null-check the array.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getPubAccModRecordRsp",strict = false)
public class GetPubAccModRecordRsp {
	
	@ElementArray(name = "records", required = false)
    public PubAccModRecord[] records;
	
	@Element(name = "totalNum", required = false)
    public int totalNum;

	@Override
	public String toString() {
		return "GetPubAccModRecordRsp [records=" + Arrays.toString(records) + ", totalNum=" + totalNum + "]";
	}
}
