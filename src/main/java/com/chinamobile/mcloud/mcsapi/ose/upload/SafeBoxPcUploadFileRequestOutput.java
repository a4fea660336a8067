/*
 * Simple XML response to a safe-box upload request: resultCode from BaseOseOutput plus an optional
 * uploadResult that stays null when the element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SafeBoxPcUploadFileRequestOutput extends BaseOseOutput
{

	@Element(name = "uploadResult" , required = false)
	public UploadResult uploadResult;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "SafeBoxPcUploadFileRequestOutput [resultCode=" + resultCode + ", uploadResult=" + uploadResult + "]";
	}

	

}
