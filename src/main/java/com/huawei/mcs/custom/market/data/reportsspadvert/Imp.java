/*
 * Holds one impression entry of an ad report as an imp XML element; all four children are
 * optional, so any that are absent leave their fields null.
 */
package com.huawei.mcs.custom.market.data.reportsspadvert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "imp")
public class Imp {
    @Element(name = "id", required = false)
    public String id;

    @Element(name = "tagId", required = false)
    public String tagId;

    @Element(name = "medId", required = false)
    public String medId;

    @Element(name = "buyerid", required = false)
    public String buyerid;

}
