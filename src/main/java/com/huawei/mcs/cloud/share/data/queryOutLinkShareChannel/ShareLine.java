/*
 * One share line: its line number plus the channels read from its shareChannelList, each
 * ShareChannel entry mapped to ShareChannel. toString prints the channels with Arrays.toString, so
 * a missing list shows as null, and each entry prints in Object's default form because
 * ShareChannel defines no toString.
 */
package com.huawei.mcs.cloud.share.data.queryOutLinkShareChannel;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "shareLineList", strict = false)
public class ShareLine {

    @Element(name = "lineNo",required = false)
    public int lineNo;//分享路线
    @ElementArray(name = "shareChannelList", entry="ShareChannel", required = false)
    public ShareChannel[] shareChannel; //分享渠道列表

    @Override
    public String toString() {
        return "ShareLine{" +
                "lineNo=" + lineNo +
                ", shareChannel=" + Arrays.toString(shareChannel) +
                '}';
    }
}
