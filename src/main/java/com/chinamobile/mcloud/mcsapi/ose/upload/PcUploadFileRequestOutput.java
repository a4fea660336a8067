/*
 * Simple XML response to an upload request: resultCode from BaseOseOutput plus an optional
 * uploadResult, which stays null when the element is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PcUploadFileRequestOutput extends BaseOseOutput
{

	@Element(name = "uploadResult" , required = false)
	public UploadResult uploadResult;

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return "PcUploadFileRequestOutput [resultCode=" + resultCode + ", uploadResult=" + uploadResult + "]";
	}

}
