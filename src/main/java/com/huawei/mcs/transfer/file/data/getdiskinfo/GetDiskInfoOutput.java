/*
 * Holds a parsed disk-info response. resultCode is left at 0 when absent, and diskInfo is an
 * optional element read as DiskInfo. Unknown elements are ignored because strict is false.
 */
package com.huawei.mcs.transfer.file.data.getdiskinfo;

import com.huawei.mcs.transfer.file.data.DiskInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetDiskInfoOutput
{
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    
    @Element(name = "diskInfo", required = false)
    public DiskInfo diskInfo;

    @Override
    public String toString()
    {
        return "GetDiskInfoOutput [resultCode=" + resultCode
                + " ,DiskInfo=" + diskInfo + "]";
    }
}
