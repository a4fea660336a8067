/*
 * Reads one content's details from the contentInfo element alongside the inherited resultCode;
 * contentInfo is null when the reply has no such element, and toString prints both values.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class GetContentInfoOutput extends BaseOseOutput{
    @Element(name="contentInfo", required=false)
    public ContentInfo contentInfo;

    @Override
    public String toString()
    {
        return "GetContentInfoOutput [resultCode=" + resultCode
                + ", contentInfo=" + contentInfo + "]";
    }
}
