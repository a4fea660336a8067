/*
 * Groups the channels of one numbered share line, reading them as a ShareChannel array from a
 * shareChannelList wrapper; toString prints the line number and every channel.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "shareLineList",  strict = false)
public class ShareLine {

    @Element(name = "lineNo", required = false)
    public int lineNo;

    /**
     * Stays null when the wrapper is missing, and Arrays.toString then prints null rather than
     * throwing.
     */
    @ElementArray(name = "shareChannelList", entry = "ShareChannel", required = false)
    public ShareChannel[] shareChannel;

    @Override
    public String toString() {
        return "ShareLine{" +
                "lineNo=" + lineNo +
                ", shareChannel=" + Arrays.toString(shareChannel) +
                '}';
    }
}
