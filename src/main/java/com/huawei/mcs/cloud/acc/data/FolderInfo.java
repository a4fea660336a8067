package com.huawei.mcs.cloud.acc.data;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** A folder of a public account: its name and when it last changed. */
@Root(name = "folderInfo", strict = false)
public class FolderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "folderName", required = false)
    public String folderName;

    @Element(name = "modTime", required = false)
    public String modTime;

    @Override
    public String toString() {
        return "FolderInfo [folderName=" + folderName + ", modTime=" + modTime + "]";
    }
}
