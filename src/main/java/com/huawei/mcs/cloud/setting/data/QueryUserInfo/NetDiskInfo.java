package com.huawei.mcs.cloud.setting.data.QueryUserInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** The user's cloud disk: total and free size and the largest file size allowed (largeThan). */
@Root(name = "netDiskInfo", strict = false)
public class NetDiskInfo {
    @Element(name = "diskTotalSize", required = false)
    public long diskTotalSize;

    @Element(name = "freeDiskSize", required = false)
    public long freeDiskSize;

    @Element(name = "largeThan", required = false)
    public int largeThan;
}
