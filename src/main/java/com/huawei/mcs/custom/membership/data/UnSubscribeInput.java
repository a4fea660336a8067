/*
 * Builds the XML body of an unsubscribe request. pack writes channel first, then account, orderID,
 * feeType and origTransactionID, each only when set. The XML comes only from string building in
 * pack; the Simple XML annotations take no part in it.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementMap;

/**
 * 网盘取消订购接口Input
 */
public class UnSubscribeInput extends McsInput {
    @Element(name = "account", required = false)
    public Account account;

    /**
     * Defaults to 13, and pack always writes channel, so a caller that never sets it sends 13.
     */
    @Element(name = "channel", required = false)
    public int channel = 13;

    @Element(name = "orderID", required = false)
    public String orderID;

    @Element(name = "feeType", required = false)
    public int feeType;

    @Element(name = "origTransactionID", required = false)
    public String origTransactionID;

    @ElementMap(name="extInfo",required = false)
    public HashMap<String,String> extInfo;

    @Override
    public String pack() throws McsException {
        StringBuilder sBuilder = new StringBuilder();

        sBuilder.append("<unSubscribeReq>");

        sBuilder.append("<channel>").append(this.channel).append("</channel>");

        // Once account is set, both accountName and accountType are always written.
        if (this.account != null) {
            sBuilder.append("<account>")
                    .append("<accountName>").append(this.account.accountName).append("</accountName>")
                    .append("<accountType>").append(this.account.accountType).append("</accountType>")
                    .append("</account>");
        }

        // A null or empty orderID is left out.
        if (!StringUtil.isNullOrEmpty(this.orderID)) {
            sBuilder.append("<orderID>").append(this.orderID).append("</orderID>");
        }

        // Zero is taken as unset, so feeType 0 is never sent, while feeType 2 gives
        // <feeType>2</feeType>.
        if (this.feeType != 0) {
            sBuilder.append("<feeType>").append(this.feeType).append("</feeType>");
        }

        if (!StringUtil.isNullOrEmpty(this.origTransactionID)) {
            sBuilder.append("<origTransactionID>").append(this.origTransactionID).append("</origTransactionID>");
        }

        sBuilder.append("</unSubscribeReq>");
        return sBuilder.toString();
    }
}
