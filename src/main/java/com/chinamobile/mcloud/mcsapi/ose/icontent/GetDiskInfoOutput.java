/*
 * Reads the diskInfo element into a DiskInfo next to the inherited resultCode; the field stays
 * null if the element is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class GetDiskInfoOutput extends BaseOseOutput{

    @Element(name="diskInfo",required=false)
    public  DiskInfo diskInfo;

    @Override
    public String toString()
    {
        return "GetDiskInfoOutput [resultCode=" + resultCode + " ,DiskInfo=" + diskInfo + "]";
    }
}
