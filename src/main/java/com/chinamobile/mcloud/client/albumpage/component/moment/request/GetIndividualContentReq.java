/*
 * Holds the fields of an individual-content query and turns them into the XML body that
 * GetIndividualContent sends.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.request;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class GetIndividualContentReq extends McsInput {
    public String MSISDN;
    public Integer contentType;
    public Integer startNumber;
    /**
     * startNumber and endNumber are sent as given, with no check that the start does not come
     * after the end.
     */
    public Integer endNumber;
    public Integer contentSortType;
    public Integer sortDirection;
    public String contentSuffix;
    /**
     * Dates are copied as given and pack applies no format check, so callers must supply the exact
     * text the server expects.
     */
    public String beginDate;
    public String endDate;

    /**
     * Values are appended as-is, without XML escaping, and a null field is written as the text
     * null, except beginDate and endDate, which are left out when null. Elements are sent in the
     * order appended below.
     */
    @Override
    public String pack() throws McsException {
        // For example, with contentType 1 and both dates null, the body carries
        // <contentType>1</contentType> and closes right after the contentSuffix element.
        StringBuffer sbXml = new StringBuffer();
        sbXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sbXml.append("<getIndividualContent>");
        sbXml.append("<getIndividualContentReq>");
        sbXml.append("<MSISDN>").append(MSISDN).append("</MSISDN>");
        sbXml.append("<contentType>").append(contentType).append("</contentType>");
        sbXml.append("<startNumber>").append(startNumber).append("</startNumber>");
        sbXml.append("<endNumber>").append(endNumber).append("</endNumber>");
        sbXml.append("<contentSortType>").append(contentSortType).append("</contentSortType>");
        sbXml.append("<sortDirection>").append(sortDirection).append("</sortDirection>");
        sbXml.append("<contentSuffix>").append(contentSuffix).append("</contentSuffix>");
        if (beginDate != null) {
            sbXml.append("<beginDate>").append(beginDate).append("</beginDate>");
        }
        if (endDate != null) {
            sbXml.append("<endDate>").append(endDate).append("</endDate>");
        }
        sbXml.append("</getIndividualContentReq>");
        sbXml.append("</getIndividualContent>");
        return sbXml.toString();
    }
}
