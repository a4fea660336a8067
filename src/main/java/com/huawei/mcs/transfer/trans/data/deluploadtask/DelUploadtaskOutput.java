/*
 * Maps the delete-upload-task response with Simple XML in non-strict mode, so unknown elements are
 * ignored; resultCode stays 0 when the attribute is absent.
 */
package com.huawei.mcs.transfer.trans.data.deluploadtask;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DelUploadtaskOutput {

	@Attribute(required = false)
	public int resultCode;
	
	@Override
	public String toString() {
		return "DelUploadtaskOutput [resultCode="
				+ resultCode + "]";
	}
	
}
