/*
 * Response wrapper for the decompression info query, adding the optional body element to the base
 * output.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 保险箱解压输出类
 *
 */
@Root(strict = false)
public class SafeBoxQueryDecompressionInfoOutput extends BaseOseOutput {
	@Element(name="safeBoxQueryDecompressionInfoRes",required = false)
	public SafeBoxQueryDecompressionInfoRes safeBoxQueryDecompressionInfoRes;

	@Override
	public String toString() {
		// Includes the inherited resultCode so a logged response shows the outcome next to the
		// body.
		return "SafeBoxQueryDecompressionInfoOutput [resultCode=" + resultCode + ", "
				+ "safeBoxQueryDecompressionInfoRes="
				+ safeBoxQueryDecompressionInfoRes + "]";
	}

}
