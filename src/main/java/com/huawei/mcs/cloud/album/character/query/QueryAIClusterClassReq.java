/*
 * Holds the query parameters for a queryMcsClusterClass request. pack first validates account with
 * checkInput and only then concatenates the XML in getPack.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QueryAIClusterClassReq extends McsInput
{
    public String account;
    public int startNumber;
    public int endNumber;
    public int isHide;

    /**
     * Only account is checked: null, empty or longer than 128 characters throws IllegalInputParam.
     * A 128-character account passes and a 129-character one fails. startNumber, endNumber and
     * isHide are not checked.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty( account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }

    /**
     * Ints are appended as decimal text; for example, isHide 1 yields <isHide>1</isHide>.
     */
    private String getPack()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").
        append("<queryMcsClusterClass>").
            append("<queryMcsClusterClassReq>").
            append("<account>").append(account).append("</account>").
            append("<startNumber>").append(startNumber).append("</startNumber>").
            append("<endNumber>").append(endNumber).append("</endNumber>").
            append("<isHide>").append(isHide).append("</isHide>").
            append("</queryMcsClusterClassReq>").
            append("</queryMcsClusterClass>");
        
        return sb.toString();
    }
    
    @Override
    public String pack() throws McsException
    {
        // Validation runs first, so an invalid account throws before any XML is built.
        checkInput();
        return getPack();
    }
}
