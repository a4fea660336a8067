/*
 * Maps the multiGetCatalogInfosRes element of a reply into two optional arrays, catalogInfoList of
 * CatalogInfo and fileInfoList of ContentInfo, either of which stays null when absent; extra
 * elements are ignored because strict is false.
 */
package com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "multiGetCatalogInfosRes", strict = false)
public class MultiGetCatalogInfosRes extends McsInput {
    
    @ElementArray(name = "catalogInfoList", required = false)
    public CatalogInfo[] catalogInfoList;
    
    @ElementArray(name = "fileInfoList", required = false)
    public ContentInfo[] fileInfoList;

	@Override
	public String pack() throws McsException {
		return null;
	}
    
}
