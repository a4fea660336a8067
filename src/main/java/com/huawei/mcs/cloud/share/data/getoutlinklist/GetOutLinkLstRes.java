/*
 * Simple XML binding target for the getOutLinkLstV2Res element. count is kept as text and not
 * parsed to a number. Each entry element named outLinks becomes one OutLink in the array, which
 * stays null when absent.
 */
package com.huawei.mcs.cloud.share.data.getoutlinklist;

import com.huawei.mcs.cloud.share.data.OutLink;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkLstV2Res", strict = false)
public class GetOutLinkLstRes {

    @Element(name = "count", required = false)
    public String count;

    @ElementArray(entry = "outLinks", required = false)
    public OutLink[] outLinks;

    @Override
    public String toString() {
        // Arrays.toString prints a missing outLinks array as null.
        return "GetOutLinkLstRes [count=" + count + ", outLinks=" + Arrays.toString(outLinks) + "]";
    }
}
