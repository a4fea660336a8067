package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Order item content that Simple XML annotations can parse and that pack() writes back out. pack
 * emits a content element and skips orderItemID and objectID when they are null or empty.
 * objectType is always written, and it is 0 when unset.
 */
public class Content extends McsInput implements Serializable {

    @Element(required = false, name = "orderItemID")
    public String orderItemID;

    @Element(required = false, name = "objectID")
    public String objectID;

    @Element(required = false, name = "objectType")
    public int objectType;

    @Override
    public String pack() throws McsException {
        StringBuilder xmlRequest = new StringBuilder();
        xmlRequest.append("<content>");
        // For example, orderItemID "", objectID "A1" and objectType 2 give
        // <content><objectID>A1</objectID><objectType>2</objectType></content>.
        if (!StringUtil.isNullOrEmpty(orderItemID)) {
            xmlRequest.append("<orderItemID>").append(orderItemID).append("</orderItemID>");
        }
        if (!StringUtil.isNullOrEmpty(objectID)) {
            xmlRequest.append("<objectID>").append(objectID).append("</objectID>");
        }

        xmlRequest.append("<objectType>").append(objectType).append("</objectType>");
        xmlRequest.append("</content>");

        return xmlRequest.toString();
    }

}
