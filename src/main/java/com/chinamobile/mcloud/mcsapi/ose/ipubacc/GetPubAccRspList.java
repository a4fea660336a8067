/*
 * Holds a getPubAccOutput body: GetPubAccRsp entries named getPubAccListRsp inside a wrapper whose
 * name defaults to the field name, plus totalNum.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getPubAccRspList",strict = false)
public class GetPubAccRspList {
	
	@ElementArray(entry = "getPubAccListRsp", required = false)
    public GetPubAccRsp[] getPubAccListRsp;

	@Element(name = "totalNum", required = false)
	public int totalNum;


	@Override
	public String toString() {
		return "GetPubAccOutput [GetPubAccListRsp=" + Arrays.toString(getPubAccListRsp) + " ,totalNum = " + totalNum+"]";
	}
}
