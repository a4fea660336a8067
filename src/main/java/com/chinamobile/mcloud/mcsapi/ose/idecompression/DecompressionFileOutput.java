/*
 * Response to a decompression request: the BaseOseOutput fields plus the optional
 * decompressionFileRes, which stays null when that element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.idecompression;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DecompressionFileOutput extends BaseOseOutput{
	@Element(name = "decompressionFileRes", required = false)
	public DecompressionFileRes decompressionFileRes;

	@Override
	public String toString() {
		// The nested part comes from DecompressionFileRes.toString, or prints as null when no
		// result element was read.
		return "DecompressionFileOutput [resultCode=" + resultCode + ", decompressionFileRes=" + decompressionFileRes + "]";
	}
	
}
