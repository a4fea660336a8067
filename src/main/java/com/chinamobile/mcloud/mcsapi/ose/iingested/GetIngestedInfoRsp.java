/*
 * Outer response for the ingested-info query. Simple XML fills the inherited resultCode and the
 * nested getIngestedInfoRes, and toString prints both.
 */
package com.chinamobile.mcloud.mcsapi.ose.iingested;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetIngestedInfoRsp extends BaseOseOutput {
	@Element(name = "getIngestedInfoRes", required = false)
	public GetIngestedInfoRes getIngestedInfoRes;

	@Override
	public String toString() {
		return "GetIngestedInfoRsp [resultCode=" + resultCode + ", getIngestedInfoRes=" + getIngestedInfoRes + "]";
	}
}
