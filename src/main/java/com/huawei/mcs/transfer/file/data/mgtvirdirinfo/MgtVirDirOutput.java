/*
 * Reply to the virtual-directory change request; only resultCode is mapped, and other content is
 * ignored.
 */
package com.huawei.mcs.transfer.file.data.mgtvirdirinfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MgtVirDirOutput
{
	@Attribute(name = "resultCode", required = false)
	public int resultCode;

	@Override
    public String toString()
    {
        return "MgtVirDirOutput [resultCode=" + resultCode + "]";
    }
}
