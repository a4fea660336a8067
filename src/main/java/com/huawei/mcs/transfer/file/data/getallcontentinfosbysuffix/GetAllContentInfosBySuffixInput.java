/*
 * Validates and serializes a suffix-based content listing request into an XML string. Callers fill
 * the public fields and call pack, which runs checkInput and then, only if no McsException is
 * thrown, covertToString to build the document. Field values are appended as-is in a fixed element
 * order. channelList and catalogID always produce an element, which is empty when the value is
 * null. beginDate and endDate appear only when non-empty, and appfilter is printed by toString but
 * never written to the XML.
 */
package com.huawei.mcs.transfer.file.data.getallcontentinfosbysuffix;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.tep.utils.StringUtil;

public class GetAllContentInfosBySuffixInput {
    public String msisdn;
    public int isSumnum;
    public int contentType;
    public String contentSuffix;
    public int contentSortType;
    public int sortDirection;
    public int startNumber;
    public int endNumber;
    public String channelList;
    public String catalogID;
    public String appfilter;
    public String beginDate;
    public String endDate;

    /**
     * Rules: msisdn is required and holds 1 to 128 chars. catalogID is optional; each of its
     * "|"-joined IDs holds up to 32. contentSuffix is required and holds 1 to 512. startNumber
     * must be nonzero and no greater than endNumber. Equal bounds such as 1..1 pass, and a
     * negative startNumber is not rejected if it does not exceed endNumber.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(msisdn)
                || msisdn.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

        // A null or empty catalogID gives an empty array, so the loop is skipped. The pipe is
        // escaped because split takes a regex, where a bare "|" would match the empty string. For
        // "a1|b2", each of the two IDs is checked against the 32-character cap.
        for (String id : StringUtil.isNullOrEmpty(catalogID) ? new String[0] : catalogID.split("\\|")) {
            if (id.length() > 32) {
                throw new McsException(McsError.IllegalInputParam, "catalogID lenth >32", 0);
            }
        }

        if (StringUtil.isNullOrEmpty(contentSuffix)
                || contentSuffix.length() > 512) {
            throw new McsException(McsError.IllegalInputParam, "contentSuffix is error", 0);
        }

        // This check runs before the order test, so startNumber 0 with endNumber -3 reports this
        // message rather than the ordering one.
        if (this.startNumber == 0){
            throw new McsException(McsError.IllegalInputParam, "startNumber is 0", 0);
        }

        if (this.startNumber > this.endNumber) {
            throw new McsException(McsError.IllegalInputParam, "startNumber is greater than endNumber", 0);
        }
    }

    private String covertToString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // xml root start element
        sb.append("<getAllContentInfosBySuffix>");
        sb.append("<MSISDN>").append(msisdn).append("</MSISDN>");
        // Numeric fields are always written, so an int that was never set appears as 0.
        sb.append("<isSumnum>").append(isSumnum).append("</isSumnum>");
        sb.append("<contentType>").append(contentType).append("</contentType>");
        sb.append("<contentSuffix>").append(contentSuffix).append("</contentSuffix>");
        sb.append("<contentSortType>").append(contentSortType).append("</contentSortType>");
        sb.append("<sortDirection>").append(sortDirection).append("</sortDirection>");
        sb.append("<startNumber>").append(startNumber).append("</startNumber>");
        sb.append("<endNumber>").append(endNumber).append("</endNumber>");

        sb.append("<channelList>");
        // Without the null test, StringBuffer.append would write the text "null"; here a null
        // value gives an empty element instead.
        sb.append(channelList==null?"":channelList);
        sb.append("</channelList>");

        sb.append("<catalogID>");
        sb.append(catalogID==null?"":catalogID);
        sb.append("</catalogID>");

        // Dates are left out entirely when null or empty, unlike channelList and catalogID.
        if (!StringUtil.isNullOrEmpty(beginDate)){
            sb.append("<beginDate>").append(beginDate).append("</beginDate>");
        }

        if (!StringUtil.isNullOrEmpty(endDate)){
            sb.append("<endDate>").append(endDate).append("</endDate>");
        }
        // xml root end element
        sb.append("</getAllContentInfosBySuffix>");
        return sb.toString();
    }

    public String pack() throws McsException {
        // Validation comes first, so invalid input throws and no XML is built.
        checkInput();

        return covertToString();
    }

    @Override
    public String toString() {
        return "GetAllContentInfosBySuffixInput [msisdn=" + msisdn + ", isSumnum=" + isSumnum + ", contentType=" + contentType + ", " +
                "contentSuffix=" + contentSuffix + ", contentSortType=" + contentSortType + ", sortDirection=" + sortDirection + ", "
                + "startNumber=" + startNumber + ", endNumber=" + endNumber + ", channelList=" + channelList +
                ", catalogID=" + catalogID + ", appfilter=" + appfilter + ", beginDate=" + beginDate + ", endDate=" + endDate + "]";
    }

}
