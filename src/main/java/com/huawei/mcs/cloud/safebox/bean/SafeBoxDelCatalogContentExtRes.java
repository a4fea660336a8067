/*
 * Per-ID outcomes of a delete, one array for folders and one for files, each optional in the
 * reply.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.ElementArray;

public class SafeBoxDelCatalogContentExtRes {
	
    @ElementArray(required = false, name = "catalogRst")
	public IdResult[] catalogRst;
	
    @ElementArray(required = false, name = "contentRst")
	public IdResult[] contentRst;
}
