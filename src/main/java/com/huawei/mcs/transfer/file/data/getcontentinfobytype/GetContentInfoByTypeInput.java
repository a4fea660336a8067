/*
 * Validates and serializes a request that lists content by type over a numbered range. Callers set
 * the public fields, and pack runs checkInput before writing a getContentInfosByType root with
 * every field. Text fields become empty elements when null. No XML declaration precedes the root,
 * unlike GetContentInfoInput and GetCatalogInfosReq.
 */
package com.huawei.mcs.transfer.file.data.getcontentinfobytype;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetContentInfoByTypeInput extends McsInput {
    public String msisdn;
    public int isSumnum;
    public int contentType;
    public int contentSortType;
    public int sortDirection;
    public int startNumber;
    public int endNumber;
    public String channelList;
    public String tag;
    public String appfilter;

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(msisdn)
                || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        // For the optional text fields, null passes and only a length over the cap fails: 1024 for
        // channelList and appfilter, 40 for tag.
        if (this.channelList != null && this.channelList.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "channelList is error", 0);
        }

        if (this.tag != null && this.tag.length() > 40) {
            throw new McsException(McsError.IllegalInputParam, "tag is error", 0);
        }

        if (this.appfilter != null && this.appfilter.length() > 1024) {
            throw new McsException(McsError.IllegalInputParam, "appfilter is error", 0);
        }

        // startNumber must be positive or exactly -1. For example, 0 or -5 throws, while -1 passes
        // and also skips the endNumber check below.
        if (this.startNumber <= 0 && this.startNumber != -1){
            throw new McsException(McsError.IllegalInputParam, "startNumber is error", 0);
        }

        // With a real start, endNumber must be strictly greater: 1..1 throws, while 1..2 passes.
        if (this.startNumber != -1 && this.endNumber <= this.startNumber){
            throw new McsException(McsError.IllegalInputParam, "endNumber is error, endNumber <= startNumber", 0);
        }
    }

    /**
     * Only appfilter has a getter; the other fields are read and written directly.
     */
    public String getAppfilter() {
        return appfilter;
    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<getContentInfosByType>");
        sb.append("<MSISDN>").append(msisdn).append("</MSISDN>");
        sb.append("<isSumnum>").append(isSumnum).append("</isSumnum>");
        sb.append("<contentType>").append(contentType).append("</contentType>");
        sb.append("<contentSortType>").append(contentSortType).append("</contentSortType>");
        sb.append("<sortDirection>").append(sortDirection).append("</sortDirection>");
        sb.append("<startNumber>").append(startNumber).append("</startNumber>");
        sb.append("<endNumber>").append(endNumber).append("</endNumber>");
        sb.append("<channelList>").append(channelList==null?"":channelList).append("</channelList>");
        sb.append("<tag>").append(tag==null?"":tag).append("</tag>");
        // Unlike in the suffix request, appfilter is sent in the XML here, and all three text
        // fields are written as-is.
        sb.append("<appfilter>").append(appfilter==null?"":appfilter).append("</appfilter>");
        sb.append("</getContentInfosByType>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "GetContentInfoByTypeInput [msisdn=" + msisdn + ", isSumnum="
                + isSumnum + ", contentType=" + contentType + ", contentSortType=" + contentSortType
                + ", sortDirection=" + sortDirection + ", startNumber=" + startNumber + ", endNumber=" + endNumber + ", channelList=" + channelList
                + ", tag=" + tag + ", appfilter=" + appfilter + "]";
    }
}
