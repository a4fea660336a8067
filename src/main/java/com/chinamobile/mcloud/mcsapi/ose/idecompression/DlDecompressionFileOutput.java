/*
 * Response to a download-decompressed-files request: the BaseOseOutput fields plus the optional
 * dlDecompressionFileRes, which stays null when that element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DlDecompressionFileOutput extends BaseOseOutput{
	@Element(name = "dlDecompressionFileRes", required = false)
	public DlDecompressionFileRes dlDecompressionFileRes;

	@Override
	public String toString() {
		// The nested part comes from DlDecompressionFileRes.toString.
		return "DlDecompressionFileOutput [resultCode=" + resultCode + ", dlDecompressionFileRes="
				+ dlDecompressionFileRes + "]";
	}
	
}
