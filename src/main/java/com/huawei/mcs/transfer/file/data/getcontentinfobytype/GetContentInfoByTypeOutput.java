/*
 * Parsed reply to the type-based listing: Simple XML reads an optional resultCode attribute and a
 * GetDiskResult element, ignoring unknown content. Absent values stay 0 or null.
 */
package com.huawei.mcs.transfer.file.data.getcontentinfobytype;

import com.huawei.mcs.transfer.file.data.getdisk.GetDiskResult;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetContentInfoByTypeOutput {
    @Attribute(required = false)
    public int resultCode;

    @Element(required = false)
    public GetDiskResult getDiskResult;


    @Override
    public String toString() {
        return "GetContentInfoByTypeOutput [resultCode=" + resultCode + ", getDiskResult=" + getDiskResult + "]";
    }

}
