/*
 * One entry of a virtual-directory listing, filled by Simple XML from a VirDirInfoItem element.
 */
package com.huawei.mcs.transfer.file.data.getvirdirinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip child elements not mapped here. Every field is optional, so
 * absent strings stay null and absent numbers stay 0.
 */
@Root(name = "VirDirInfoItem", strict = false)
public class VirDirInfoItem
{
    /**
     * 虚拟目录的ID
     */
    @Element(name = "itemID", required = false)
    public String itemID;

    /**
     * Times are kept as the raw text from the reply, with no parsing.
     */
    @Element(name = "updateTime", required = false)
    public String updateTime;

    @Element(name = "virUpdateTime", required = false)
    public String virUpdateTime;

    /**
     * 虚拟目录名称
     */
    @Element(name = "name", required = false)
    public String name;

    @Element(name = "type", required = false)
    public String type;

    @Element(name = "modifer", required = false)
    public String modifer;

    /**
     * Parsed as a long, so sizes beyond the int range still fit.
     */
    @Element(name = "itemSize", required = false)
    public long itemSize;
    @Element(name = "parPath", required = false)
    public String parPath;

    /**
     * 剩余时间
     */
    @Element(name = "remainingTime", required = false)
    public int remainingTime;

    @Element(name = "thumbnailURL", required = false)
    public String thumbnailURL;
}
