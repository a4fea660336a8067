/*
 * Parsed reply for a single content item: Simple XML fills an optional resultCode attribute and a
 * ContentInfo element, ignoring unknown content. Absent values stay 0 or null.
 */
package com.huawei.mcs.transfer.file.data.getcontentinfo;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetContentInfoOutput {
    @Attribute(required = false)
    public int resultCode;

    @Element(required = false)
    public ContentInfo contentInfo;

    @Override
    public String toString() {
        return "GetContentInfoOutput [resultCode=" + resultCode + ", contentInfo=" + contentInfo + "]";
    }
}
