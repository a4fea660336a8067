/*
 * Reads one page of share list results: the detailed entries and a total count.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getShareListRsp", strict = false)
public class GetShareListRsp {
    /**
     * Each detailShareRspInfo element becomes one DetailShareRspInfo; this stays null when the
     * list is absent.
     */
    @ElementArray(name = "detailShareRspInfoList", entry = "detailShareRspInfo", required = false)
    public DetailShareRspInfo[] detailShareRspInfoList;
    /**
     * Reads as 0 when the reply omits totalNums.
     */
    @Element(name = "totalNums", required = false)
    public int totalNums;
    @Override
    public String toString() {
        return "GetShareListRsp [detailShareRspInfoList=" + Arrays.toString(detailShareRspInfoList) + ", totalNums="
                + totalNums + "]";
    }

}
