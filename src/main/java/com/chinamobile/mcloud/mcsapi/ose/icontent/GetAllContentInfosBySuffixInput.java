/*
 * Builds the getAllContentInfosBySuffix request. Each value is a direct child of the root: the
 * MSISDN, content type and suffix filters, sort settings, a start and end number range, channel
 * and catalog filters, an app filter and a date window.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="getAllContentInfosBySuffix", strict=false)
public class GetAllContentInfosBySuffixInput {
    @Element(name="MSISDN",required=false)
    public String msisdn;
    /**
     * isSumnum, the type and sort codes and the number range are int primitives, so each is always
     * written, as 0 when not set; String fields are left out when null.
     */
    @Element(name="isSumnum",required=false)
    public int isSumnum;
    @Element(name="contentType",required=false)
    public int contentType;
    @Element(name="contentSuffix",required=false)
    public String contentSuffix;
    @Element(name="contentSortType",required=false)
    public int contentSortType;
    @Element(name="sortDirection",required=false)
    public int sortDirection;
    @Element(name="startNumber",required=false)
    public int startNumber;
    @Element(name="endNumber",required=false)
    public int endNumber;
    @Element(name="channelList",required=false)
    public String channelList;
    @Element(name="catalogID",required=false)
    public String catalogID;
    @Element(name="appfilter",required=false)
    public String appfilter;
    @Element(name="beginDate",required=false)
    public String beginDate;
    @Element(name="endDate",required=false)
    public String endDate;

    /**
     * Prints every field in declaration order.
     */
    @Override
    public String toString()
    {
        return "GetAllContentInfosBySuffixInput [msisdn=" + msisdn
                + ", isSumnum=" + isSumnum + ", contentType=" + contentType
                + ", contentSuffix=" + contentSuffix + ", contentSortType="
                + contentSortType + ", sortDirection=" + sortDirection
                + ", startNumber=" + startNumber + ", endNumber=" + endNumber
                + ", channelList=" + channelList + ", catalogID=" + catalogID
                + ", appfilter=" + appfilter + ", beginDate=" + beginDate
                + ", endDate=" + endDate + "]";
    }
}
