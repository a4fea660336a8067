/*
 * Reads one share record: the sharer, the sharees, the shared resource and a share type. It
 * appears in share info replies and inside DetailShareRspInfo.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "shareInfo", strict = false)
public class ShrInfo {
    @Element(name = "sharer", required = false)
    public String sharer;

    @ElementArray(name = "shareeInfoList", required = false)
    public ShareeInfo[] shareeInfoList;

    /**
     * A single DirFileID read from a shareRscID element; it stays null when absent.
     */
    @Element(name = "shareRscID", required = false)
    public DirFileID shareRscID;
    
    /**
     * Reads as 0 when the reply omits shareType.
     */
    @Element(name = "shareType", required = false)
    public int shareType;
    
    /**
     * Prints the sharee array with Arrays.toString and the resource with its own toString.
     */
    @Override
    public String toString() {
        return "ShrInfo [sharer=" + sharer + ", shareeInfoList=" + Arrays.toString(shareeInfoList) + ", shareRscID="
                + shareRscID + ", shareType=" + shareType + "]";
    }

}
