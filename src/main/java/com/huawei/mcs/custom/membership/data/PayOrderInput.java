/*
 * Builds the pay-order request XML after checking that the fields the request needs are present.
 * pack calls checkInput first, so a missing orderID or userID, or an unset channel, stops the
 * build with McsException before any XML is produced.
 */
package com.huawei.mcs.custom.membership.data;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class PayOrderInput extends McsInput {

    //谁发的请求
    public int who;

    //应用ID
    public String appID;

    //订单ID
    public String orderID;

    //用户ID
    public String userID;

    //支付渠道ID，-1表示未选择
    public int payChannelID = -1;

    //微信支付类型
    public String weixinPayType;

    /**
     * Checks orderID, then userID, then payChannelID, and stops at the first failure, rejecting
     * with McsError.IllegalInputParam.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(orderID)) {
            throw new McsException(McsError.IllegalInputParam, "orderID is null", 0);
        }
        if (StringUtil.isNullOrEmpty(userID)) {
            throw new McsException(McsError.IllegalInputParam, "userID is null", 0);
        }
        // Only the sentinel -1 is rejected; any other value, including 0 and other negatives,
        // passes through to pack.
        if (payChannelID == -1) {
            throw new McsException(McsError.IllegalInputParam, "payChannelID is -1,please select payChannelID", 0);
        }
    }

    /**
     * Example: who 0, orderID O1, userID U1 and payChannelID 3 give the declaration followed by
     * <payOrderReq><who>0</who><orderID>O1</orderID><userID>U1</userID><payChannelID>3</payChannelID></payOrderReq>.
     */
    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuilder strbuilder = new StringBuilder();
        // Unlike the other pack methods in this package, this output begins with an XML
        // declaration, which makes it a full document rather than a fragment.
        strbuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        strbuilder.append("<payOrderReq>");

        // who is a primitive, so it is always written, as 0 when unset.
        strbuilder.append("<who>");
        strbuilder.append(who);
        strbuilder.append("</who>");

        if (!StringUtil.isNullOrEmpty(appID)) {
            strbuilder.append("<appID>");
            strbuilder.append(appID);
            strbuilder.append("</appID>");
        }

        // orderID needs no presence check here because checkInput has already rejected a null or
        // empty value.
        strbuilder.append("<orderID>");
        strbuilder.append(orderID);
        strbuilder.append("</orderID>");

        if (!StringUtil.isNullOrEmpty(userID)) {
            strbuilder.append("<userID>");
            strbuilder.append(userID);
            strbuilder.append("</userID>");
        }
        strbuilder.append("<payChannelID>");
        strbuilder.append(payChannelID);
        strbuilder.append("</payChannelID>");

        if (!StringUtil.isNullOrEmpty(weixinPayType)) {
            strbuilder.append("<weixinPayType>");
            strbuilder.append(weixinPayType);
            strbuilder.append("</weixinPayType>");
        }
        strbuilder.append("</payOrderReq>");
        return strbuilder.toString();
    }
}
