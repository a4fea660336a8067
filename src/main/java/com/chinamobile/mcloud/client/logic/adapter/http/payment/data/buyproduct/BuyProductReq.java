/*
 * Builds the XML body of a buy-product request from its public fields. pack first checks that
 * account and version are set. It then writes an XML declaration and a buyProduct/buyProductReq
 * wrapper holding the fields in a fixed order, leaving out the optional tags whose value is empty.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.buyproduct;

import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class BuyProductReq extends McsInput
{
    public String account;

    public String version;

    public String feeMsisdn;

    public String productId;

    public String svcSubId;

    public int type;

    public int opType;

    public String verifySms;

    public String verifyPicStr;

    /**
     * Runs at the start of pack. A null or empty account or version stops packing with an
     * illegal-parameter exception, so no partial body is returned.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "BuyProductReq pack() account is null", 0);
        }

        if (StringUtil.isNullOrEmpty(version))
        {
            throw new McsException(McsError.IllegalInputParam, "BuyProductReq pack() version is null", 0);
        }
    }

    @Override
    public String pack() throws McsException
    {

        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<buyProduct>");
        sb.append("<buyProductReq>");
        sb.append("<account>").append(account).append("</account>");
        // version, svcSubId and verifyPicStr are optional: each tag is written only when
        // StringUtils.isEmpty reports a value.
        if (!StringUtils.isEmpty(version))
        {
            sb.append("<version>").append(version).append("</version>");
        }
        // feeMsisdn, productId and verifySms are always written. A null String passed to
        // StringBuffer.append becomes the text "null", for example <feeMsisdn>null</feeMsisdn>.
        sb.append("<feeMsisdn>").append(feeMsisdn).append("</feeMsisdn>");
        sb.append("<productId>").append(productId).append("</productId>");
        if (!StringUtils.isEmpty(svcSubId))
        {
            sb.append("<svcSubId>").append(svcSubId).append("</svcSubId>");
        }
        // type and opType are ints, so they always appear, as 0 when never assigned.
        sb.append("<type>").append(type).append("</type>");
        sb.append("<opType>").append(opType).append("</opType>");
        sb.append("<verifySms>").append(verifySms).append("</verifySms>");
        if (!StringUtils.isEmpty(verifyPicStr))
        {
            sb.append("<verifyPicStr>").append(verifyPicStr).append("</verifyPicStr>");
        }
        sb.append("</buyProductReq>");
        sb.append("</buyProduct>");

        return sb.toString();
    }
    
    @Override
    public String toString()
    {
        return "BuyProductReq [account=" + account + ", version=" + version + ", feeMsisdn=" + feeMsisdn
                + ", productId=" + productId + ", svcSubId=" + svcSubId + ", type=" + type + ", opType=" + opType
                + ", verifySms=" + verifySms + ", verifyPicStr=" + verifyPicStr + "]";
    }

}
