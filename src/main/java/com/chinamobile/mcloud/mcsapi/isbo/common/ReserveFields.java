/*
 * Simple XML mapping for twenty optional string reserve slots. Because strict is false, unknown
 * elements are skipped instead of failing the read, and any slot whose element is absent stays
 * null.
 */
package com.chinamobile.mcloud.mcsapi.isbo.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ReserveFields {

    /**
     * With no explicit name, each element name equals its field name, for example reserve1.
     */
    @Element(required = false)
    public String reserve1;

    @Element(required = false)
    public String reserve2;

    @Element(required = false)
    public String reserve3;

    @Element(required = false)
    public String reserve4;

    @Element(required = false)
    public String reserve5;

    @Element(required = false)
    public String reserve6;

    @Element(required = false)
    public String reserve7;

    @Element(required = false)
    public String reserve8;

    @Element(required = false)
    public String reserve9;

    @Element(required = false)
    public String reserve10;

    @Element(required = false)
    public String reserve11;

    @Element(required = false)
    public String reserve12;

    @Element(required = false)
    public String reserve13;

    @Element(required = false)
    public String reserve14;

    @Element(required = false)
    public String reserve15;

    @Element(required = false)
    public String reserve16;

    @Element(required = false)
    public String reserve17;

    @Element(required = false)
    public String reserve18;

    @Element(required = false)
    public String reserve19;

    /**
     * Read from and written to the XML element reserve120, so an element called reserve20 does not
     * fill this field.
     */
    @Element(name = "reserve120", required = false)
    public String reserve20;
}
