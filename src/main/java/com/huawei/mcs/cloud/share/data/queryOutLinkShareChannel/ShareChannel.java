/*
 * One share channel inside a line's channel list: its number, display name, sort index and icon,
 * all optional, with the int fields staying 0 when the element is missing.
 */
package com.huawei.mcs.cloud.share.data.queryOutLinkShareChannel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "shareChannelList",strict = false)
public class ShareChannel {

    @Element(name = "channelNo",required = false)
    public int channelNo;//共享渠道
    @Element(name = "channelName",required = false)
    public String channelName;//共享渠道名称
    @Element(name = "index",required = false)
    public int index;//排序索引
    @Element(name = "icon",required = false)
    public String icon;//图标

}
