/*
 * Body of the catalog-content search reply, holding the matched content and catalog lists. Simple
 * XML leaves either list null when its element is absent, and skips unknown elements because
 * strict is false.
 */
package com.huawei.mcs.transfer.file.data.searchctlgcntnt;

import com.huawei.mcs.transfer.file.data.ContentList;
import com.huawei.mcs.transfer.file.data.getdisk.CatalogList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "searchCtlgCntntRes", strict = false)
public class SearchCtlgCntntResult {
	@Element(name = "contentList", required = false)
	public ContentList contentList;
	@Element(name = "catalogList", required = false)
	public CatalogList catalogList;
	@Override
	public String toString() {
		return "SearchCtlgCntntResult [contentList=" + contentList + ", catalogList=" + catalogList + "]";
	}	
	
}
