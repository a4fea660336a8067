/*
 * Wraps the result reply of a getPubAccModRecord request, adding the getPubAccModRecordRsp body,
 * null when absent, to the fields inherited from BaseOseOutput.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result",strict = false)
public class GetPubAccModRecordOutput extends BaseOseOutput {

    @Element(name = "getPubAccModRecordRsp", required = false)
    public GetPubAccModRecordRsp getPubAccModRecordRsp;

	@Override
	public String toString() {
		return "GetPubAccModRecordOutput [resultCode=" + resultCode + ", getPubAccModRecordRsp=" + getPubAccModRecordRsp + "]";
	}
}
