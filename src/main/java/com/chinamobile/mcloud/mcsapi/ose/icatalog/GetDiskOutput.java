/*
 * Wraps a disk-listing reply: resultCode from BaseOseOutput and an optional getDiskResult element
 * that GetDiskResult parses into folder and content lists.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetDiskOutput extends BaseOseOutput {
	@Element(name = "getDiskResult", required = false)
	public GetDiskResult getDiskResult;
	@Override
	public String toString() {
		return "GetDiskOutput [resultCode=" + resultCode
				+ ", getDiskResult=" + getDiskResult
				+ "]";
	}
}
