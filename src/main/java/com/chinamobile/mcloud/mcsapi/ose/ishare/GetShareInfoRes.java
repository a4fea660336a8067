/*
 * Reads the list of share records returned by a share info query.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import java.util.Arrays;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getShareInfoRes", strict = false)
public class GetShareInfoRes {
    /**
     * Each shareInfo item maps to a ShrInfo; this stays null when the list element is absent.
     */
    @ElementArray(name = "shareInfoList", entry = "shareInfo", required = false)
    public ShrInfo[] shareInfoList;

    @Override
    public String toString() {
        return "GetShareInfoRes [shareInfoList=" + Arrays.toString(shareInfoList) + "]";
    }
}
