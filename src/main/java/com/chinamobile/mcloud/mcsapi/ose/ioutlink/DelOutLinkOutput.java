/*
 * Result of deleting out-links. It adds no fields to BaseOseOutput and only overrides toString to
 * print resultCode.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelOutLinkOutput extends BaseOseOutput {

	@Override
	public String toString() {
		return "DelOutLinkOutput [resultCode=" + resultCode + "]";
	}
	
}
