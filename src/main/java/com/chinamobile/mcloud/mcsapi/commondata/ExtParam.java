/*
 * Key/value pair read from and written to an XML "item" element by Simple XML; both children are
 * optional and unknown elements are ignored, so a missing one stays null.
 */
package com.chinamobile.mcloud.mcsapi.commondata;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class ExtParam implements  Serializable{
    public ExtParam(){}

    @Element(name = "key", required = false)
    public String key;
    @Element(name = "value", required = false)
    public String value;

    @Override
    public String toString() {
        return "ExtParam [key=" + key + ", value=" + value + "]";
    }
}
