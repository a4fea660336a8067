/*
 * Holds a reply parsed by Simple XML: an optional resultCode attribute and an optional
 * multiGetCatalogInfosRes element, with unknown elements ignored since strict is false.
 */
package com.huawei.mcs.transfer.file.data.multiGetCatalogFileInfos;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MultiGetCatalogInfosOutput extends McsInput {
	@Element(name = "multiGetCatalogInfosRes", required = false)
	public MultiGetCatalogInfosRes multiGetCatalogInfosRes;
	
	@Attribute(name = "resultCode", required = false)
	public String resultCode;
	
	/**
	 * Builds no request body; always returns null.
	 */
	@Override
	public String pack() throws McsException
    {
        return null;
    }
	
}
