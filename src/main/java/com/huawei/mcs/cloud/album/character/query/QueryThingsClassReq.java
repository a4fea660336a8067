/*
 * Holds the query parameters for a queryThingsClass request. pack checks account before
 * concatenating the XML.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QueryThingsClassReq extends McsInput
{
    public String account;
    public int startNumber;
    public int endNumber;

    /**
     * account must be non-null, non-empty and at most 128 characters, or IllegalInputParam is
     * thrown. startNumber and endNumber are sent unchecked.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty( account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }

    /**
     * Writes account, startNumber and endNumber in that order. For example, startNumber 0 gives
     * <startNumber>0</startNumber>.
     */
    private String getPack()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").
        append("<queryThingsClass>").
            append("<queryThingsClassReq>").
            append("<account>").append(account).append("</account>").
            append("<startNumber>").append(startNumber).append("</startNumber>").
            append("<endNumber>").append(endNumber).append("</endNumber>").
            append("</queryThingsClassReq>").
            append("</queryThingsClass>");
        
        return sb.toString();
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        return getPack();
    }
}
