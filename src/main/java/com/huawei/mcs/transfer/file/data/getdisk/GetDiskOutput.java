/*
 * Holds a parsed getDisk response. It has a resultCode attribute on the root that stays 0 when
 * absent. It also has an optional getDiskResult element that carries the listing.
 */
package com.huawei.mcs.transfer.file.data.getdisk;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetDiskOutput
{
    @Attribute(name = "resultCode", required = false)
    public int resultCode;
    
    @Element(name = "getDiskResult", required = false)
    public GetDiskResult getDiskResult;

    @Override
    public String toString()
    {
        return "GetDiskOutput [resultCode=" + resultCode + ", getDiskResult=" + getDiskResult + "]";
    }
}
