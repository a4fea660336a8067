/*
 * Page of out-links returned by the list call: an array of OutLink entries, each read from an
 * outLinks element, plus the total count, kept as a String exactly as received.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkLstV2Res", strict = false)
public class GetOutLinkLstRes {

    /** "外链时间信息及权限信息列表" */
    @ElementArray(entry = "outLinks", required = false)
    public OutLink[] outLinks;

    /** "本次查询的外链总数" */
    @Element(name = "count", required = false)
    public String count;

    public GetOutLinkLstRes() {
    }

    @Override
    public String toString() {
        // Arrays.toString prints null when no outLinks array was received.
        return "GetOutLinkLstRes [count=" + count + ", outLinks=" + Arrays.toString(outLinks) + "]";
    }

}
