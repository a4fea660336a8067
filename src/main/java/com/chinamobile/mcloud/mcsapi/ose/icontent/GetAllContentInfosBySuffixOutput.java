/*
 * Reads the suffix query reply, adding the getDiskResult element, typed as the catalog package's
 * GetDiskResult, to the shared output base; toString also shows the inherited resultCode.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.GetDiskResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class GetAllContentInfosBySuffixOutput extends BaseOseOutput{
    @Element(name="getDiskResult", required=false)
    public GetDiskResult getDiskResult;

    @Override
    public String toString()
    {
        return "GetAllContentInfosBySuffixOutput [resultCode=" + resultCode
                + ", getDiskResult=" + getDiskResult + "]";
    }
}
