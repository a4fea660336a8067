/*
 * Holds the query parameters for a queryThingsContent request. pack validates classID and account
 * and then concatenates the XML in getPack.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QueryThingsContentReq extends McsInput
{
    public String classID;
    public String account;
    public int startNumber;
    public int endNumber;

    /**
     * classID is checked first, then account. Each fails when null, empty or over 128 characters;
     * a 129-character classID, for example, throws "classID is error". startNumber and endNumber
     * are not checked.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty( classID) || classID.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "classID is error", 0);
        }
        
        if (StringUtil.isNullOrEmpty( account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }

    /**
     * Writes classID, account, startNumber and endNumber in that fixed order inside
     * queryThingsContentReq. Values are appended without conversion beyond their string form.
     */
    private String getPack()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").
        append("<queryThingsContent>").
            append("<queryThingsContentReq>").
            append("<classID>").append(classID).append("</classID>").
            append("<account>").append(account).append("</account>").
            append("<startNumber>").append(startNumber).append("</startNumber>").
            append("<endNumber>").append(endNumber).append("</endNumber>").
            append("</queryThingsContentReq>").
            append("</queryThingsContent>");
        
        return sb.toString();
    }
    
    @Override
    public String pack() throws McsException
    {
        // Validation runs before packing, so no XML is produced for invalid input.
        checkInput();
        return getPack();
    }
}
