/*
 * Reads an ingestedList element whose ingestedInfo entries sit inline beneath the root; the length
 * attribute is required, so XML without it fails to parse.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ingestedList",strict = false)
public class IngestedInfoList {
    @ElementList(entry = "ingestedInfo",inline = true,required = false)
    public List<IngestedInfo> list;

    @Attribute(name = "length")
    public int length;

    @Override
    public String toString() {
        return "IngestedInfoList [length=" + length + ", list=" + list + "]";
    }
}
