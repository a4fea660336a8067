/*
 * Packs a getOffLine query, with an XML declaration, that sends the MSISDN, a status value and a
 * startNumber and endNumber pair. pack calls checkInput before covertToString, so msisdn is known
 * to be non-empty and at most 128 characters when it is appended. Otherwise McsException with
 * IllegalInputParam is thrown.
 */
package com.huawei.mcs.transfer.trans.data.getoffline;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetOffLineInput extends McsInput
{
    public String msisdn;
    public int status;
    /**
     * status, startNumber and endNumber are not validated. Unset values are sent as 0, and no
     * order between startNumber and endNumber is enforced.
     */
    public int startNumber;
    public int endNumber;

    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(this.msisdn) || this.msisdn.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }

    }

    private String covertToString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<getOffLine>")
                .append("<MSISDN>").append(this.msisdn).append("</MSISDN>")
                .append("<status>").append(this.status).append("</status>")
                .append("<startNumber>").append(this.startNumber).append("</startNumber>")
                .append("<endNumber>").append(this.endNumber).append("</endNumber>")
                .append("</getOffLine>");

        return buffer.toString();
    }

    public String pack() throws McsException
    {
        checkInput();

        return covertToString();
    }

    public String toString()
    {
        return "GetOffLineInput [msisdn=" + this.msisdn + ", status=" + this.status
                + ", startNumber=" + this.startNumber + ", endNumber=" + this.endNumber + "]";
    }
}
