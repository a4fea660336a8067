/*
 * Response that carries only the inherited resultCode; strict=false lets it ignore any other
 * elements.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelAICluMgtVirDirRsp extends BaseOseOutput{

	@Override
	public String toString() {
		return "DelAICluMgtVirDirRsp [resultCode=" + resultCode + "]";
	}
	
}
