/*
 * Carries free and total disk size as longs plus an isInfiniteStorage flag kept as raw text,
 * mapped by Simple XML; toString leaves out the flag.
 */
package com.huawei.mcs.transfer.file.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DiskInfo {

    @Element(name = "freeDiskSize", required = false)
    public long freeDiskSize;

    @Element(name = "diskSize", required = false)
    public long diskSize;

    @Element(name = "isInfiniteStorage", required = false)
    public String isInfiniteStorage;

    @Override
    public String toString() {
        return "DiskInfo [freeDiskSize=" + freeDiskSize + ", diskSize=" + diskSize + "]";
    }
}
