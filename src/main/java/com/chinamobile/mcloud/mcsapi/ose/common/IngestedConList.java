/*
 * Reads a list of ingestedConInfo entries placed inline directly under the root, with no wrapper
 * element, plus a length attribute that is required, so XML without it fails to parse.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ingestedConList ",strict = false)
public class IngestedConList {

    @ElementList(entry = "ingestedConInfo",inline = true,required = false)
    public List<IngestedConInfo> list;

    @Attribute(name = "length")
    public int length;


    @Override
    public String toString() {
        return "ContentList [length=" + length + ", list=" + list + "]";
    }
}
