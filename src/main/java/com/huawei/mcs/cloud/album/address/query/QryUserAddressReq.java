/*
 * Builds the XML body for the address query. pack first validates msisdn, then writes msisdn,
 * startNumber and endNumber inside qryUserAddress/qryUserAddressReq elements.
 */
package com.huawei.mcs.cloud.album.address.query;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QryUserAddressReq extends McsInput
{
    public String msisdn;

    public int startNumber;

    public int endNumber;

    private void checkInput() throws McsException
    {
        // msisdn must be 1 to 50 characters; for example a 51-character value throws
        // IllegalInputParam. startNumber and endNumber are not checked.
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > 50)
        {
            throw new McsException(McsError.IllegalInputParam, "msisdn is error", 0);
        }

    }

    private String getPack()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<qryUserAddress>");
        buffer.append("<qryUserAddressReq>");
        buffer.append("<msisdn>" + msisdn + "</msisdn>");
        // Unset ints print as 0, giving <startNumber>0</startNumber>.
        buffer.append("<startNumber>" + startNumber + "</startNumber>");
        buffer.append("<endNumber>" + endNumber + "</endNumber>");
        buffer.append("</qryUserAddressReq>");
        buffer.append("</qryUserAddress>");
        return buffer.toString();
    }

    @Override
    public String pack() throws McsException
    {
        checkInput();
        return getPack();
    }
}
