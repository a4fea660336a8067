/*
 * Request body for changing a password, built from msisdn, dycpwd and passPwd. pack() first runs
 * checkInput() and then writes the three values, HTML-escaped, inside a root element.
 */
package com.huawei.mcs.custom.mCloudAuth.data.modifyPwd;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class ModifyPwdInput extends McsInput
{
    public String msisdn;

    public String dycpwd;

    public String passPwd;

    /**
     * Each of the three fields must be non-null and non-empty. The first failing field, checked in
     * declaration order, throws IllegalInputParam and stops packing.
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
    }

    /**
     * Element order is msisdn, dycpwd, passPwd. Each value passes through TextUtils.htmlEncode, so
     * a password containing & is sent as &amp;.
     */
    @Override
    public String pack() throws McsException
    {

        // Runs before any string building, so an invalid field produces an exception rather than a
        // partial or null-valued XML body.
        checkInput();

        // @formatter:off

        String c = new StringBuffer()
        .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<root>")
                .append("<msisdn>").append(TextUtils.htmlEncode(msisdn)).append("</msisdn>")
                .append("<dycpwd>").append(TextUtils.htmlEncode(dycpwd)).append("</dycpwd>")
                .append("<passPwd>").append(TextUtils.htmlEncode(passPwd)).append("</passPwd>")
                .append("</root>").toString();

        // @formatter:on
        return c;
    }

}
