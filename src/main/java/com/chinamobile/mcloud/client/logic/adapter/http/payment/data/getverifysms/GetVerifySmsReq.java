/*
 * Builds the XML body of a get-verify-SMS request from its public fields. pack checks that account
 * and version are present. It then writes an XML declaration and a getVerifySms/getVerifySmsReq
 * wrapper, with the fields in a fixed order and the optional tags omitted when empty.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.getverifysms;

import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetVerifySmsReq extends McsInput
{
    public String account;

    public String version;

    public String feeMsisdn;

    public String productId;

    public String svcSubId;

    public int type;

    public int opType;

    public String verifyPicStr;

    /**
     * Called first in pack. A null or empty account or version aborts with an illegal-parameter
     * exception before any XML is built.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "GetVerifySmsReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(version))
        {
            throw new McsException(McsError.IllegalInputParam, "GetVerifySmsReq pack() version is null", 0);
        }
    }

    @Override
    public String pack() throws McsException
    {
        
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<getVerifySms>");
        sb.append("<getVerifySmsReq>");
        sb.append("<account>").append(account).append("</account>");
        // version, svcSubId and verifyPicStr each produce a tag only when StringUtils.isEmpty
        // reports a value, so an empty svcSubId adds nothing to the body.
        if (!StringUtils.isEmpty(version))
        {
            sb.append("<version>").append(version).append("</version>");
        }
        // feeMsisdn and productId are always written. StringBuffer.append turns a null String into
        // the literal text "null" inside the tag.
        sb.append("<feeMsisdn>").append(feeMsisdn).append("</feeMsisdn>");
        sb.append("<productId>").append(productId).append("</productId>");
        if (!StringUtils.isEmpty(svcSubId))
        {
            sb.append("<svcSubId>").append(svcSubId).append("</svcSubId>");
        }
        // type and opType are ints and always appear, as 0 unless assigned.
        sb.append("<type>").append(type).append("</type>");
        sb.append("<opType>").append(opType).append("</opType>");
        if (!StringUtils.isEmpty(verifyPicStr))
        {
            sb.append("<verifyPicStr>").append(verifyPicStr).append("</verifyPicStr>");
        }
        sb.append("</getVerifySmsReq>");
        sb.append("</getVerifySms>");

        return sb.toString();
    }
    
    @Override
    public String toString()
    {
        return "GetVerifySmsReq [account=" + account + ", version=" + version + ", feeMsisdn=" + feeMsisdn
                + ", productId=" + productId + ", svcSubId=" + svcSubId + ", type=" + type + ", opType=" + opType
                + ", verifyPicStr=" + verifyPicStr + "]";
    }

}
