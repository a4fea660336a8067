/*
 * Holds the download request response as read by Simple XML in non-strict mode. resultCode comes
 * from an optional attribute, and downloadURL comes from an optional child element named String,
 * which stays null when absent.
 */
package com.huawei.mcs.transfer.trans.data.downloadrequest;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DownloadRequestOutput {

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
