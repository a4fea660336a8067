/*
 * Holds the safe-box download response with the same mapping as DownloadRequestOutput: an optional
 * resultCode attribute and an optional child element named String that holds the download URL.
 * Other elements are ignored.
 */
package com.huawei.mcs.transfer.trans.data.downloadrequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxDownloadRequestOutput {

	@Attribute(required = false)
	public int resultCode;
	
	@Element(name = "String",required = false)
	public String downloadURL;

	@Override
	public String toString() {
		return "DownloadRequestOutput [resultCode=" + resultCode
				+ ", downloadURL=" + downloadURL + "]";
	}
	
}
