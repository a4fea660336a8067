/*
 * Request body for creating a user. The caller sets the four public string fields, then calls
 * pack(). pack() first runs checkInput(), which throws McsException with IllegalInputParam if any
 * field is null or empty. Only after that does it write the XML document, escaping each value with
 * TextUtils.htmlEncode. A failed check means no XML is produced.
 */
package com.huawei.mcs.custom.mCloudAuth.data.createUser;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class CreateUserInput extends McsInput
{
    public String msisdn;

    public String dycpwd;

    public String passPwd;

    public String clienttype;

    /**
     * Fields are checked in the order msisdn, dycpwd, passPwd, clienttype, and the first null or
     * empty one throws. So if both msisdn and clienttype are empty, only the msisdn error is
     * reported.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(msisdn))
        {
            throw new McsException(McsError.IllegalInputParam, "CreateUserInput pack() msisdn can not be null or empty.", 0);
        }
        if (StringUtil.isNullOrEmpty(dycpwd))
        {
            throw new McsException(McsError.IllegalInputParam, "CreateUserInput pack() dycpwd can not be null or empty.", 0);
        }
        if (StringUtil.isNullOrEmpty(passPwd))
        {
            throw new McsException(McsError.IllegalInputParam, "CreateUserInput pack() passPwd can not be null or empty.", 0);
        }

        if (StringUtil.isNullOrEmpty(clienttype))
        {
            throw new McsException(McsError.IllegalInputParam, "CreateUserInput pack() clienttype can not be null or empty.", 0);
        }
    }

    /**
     * Element order is msisdn, dycpwd, passPwd, clienttype. Values are XML-escaped before insertion.
     */
    @Override
    public String pack() throws McsException
    {

        // Validation runs first, so htmlEncode only ever receives non-empty strings. Escaping then
        // turns a value such as a<b into a&lt;b, which keeps the generated XML well formed.
        checkInput();

        // @formatter:off

        String c = new StringBuffer()
        .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<root>")
                .append("<msisdn>").append(TextUtils.htmlEncode(msisdn)).append("</msisdn>")
                .append("<dycpwd>").append(TextUtils.htmlEncode(dycpwd)).append("</dycpwd>")
                .append("<passPwd>").append(TextUtils.htmlEncode(passPwd)).append("</passPwd>")
                .append("<clienttype>").append(TextUtils.htmlEncode(clienttype)).append("</clienttype>")
                .append("</root>").toString();

        // @formatter:on
        return c;
    }

}
