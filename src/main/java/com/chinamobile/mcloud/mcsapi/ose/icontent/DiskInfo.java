/*
 * Carries the free and total disk sizes plus an infinite-storage flag kept as text; sizes read as
 * 0 when missing, and toString prints only the two sizes.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class DiskInfo {
    @Element(name="freeDiskSize", required=false)
    public long freeDiskSize;
    @Element(name="diskSize", required=false)
    public long diskSize;
    @Element(name="isInfiniteStorage", required = false)
    public String isInfiniteStorage;

    @Override
    public String toString()
    {
        return "DiskInfo [freeDiskSize=" + freeDiskSize + ", diskSize="
                + diskSize + "]";
    }
}
