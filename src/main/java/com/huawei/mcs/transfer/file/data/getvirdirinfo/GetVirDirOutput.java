/*
 * Top-level reply for the virtual-directory query: an optional resultCode attribute and the nested
 * GetVirDirInfoRes, left default when absent.
 */
package com.huawei.mcs.transfer.file.data.getvirdirinfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetVirDirOutput
{
	@Attribute(name = "resultCode", required = false)
	public int resultCode;

	@Element(name = "getVirDirInfoRes", required = false)
	public GetVirDirInfoRes getVirDirInfoRes;
}
