/*
 * Holds the query parameters for a queryMcsCluster request. pack validates classID and account,
 * then concatenates the XML.
 */
package com.huawei.mcs.cloud.album.character.query;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QueryAIClusterReq extends McsInput
{
    public String classID;
    public String account;
    public int startNumber;
    public int endNumber;
    public int sortType;
    public int sortDirection;

    /**
     * classID is checked before account, so when both are bad the exception names classID. Each
     * must be non-empty and at most 128 characters. The number range and the sort fields are not
     * checked.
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
     * Elements are written in the fixed order classID, account, startNumber, endNumber, sortType,
     * sortDirection. For example, startNumber 1 and endNumber 20 yield
     * <startNumber>1</startNumber><endNumber>20</endNumber>.
     */
    private String getPack()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").
        append("<queryMcsCluster>").
            append("<queryMcsClusterReq>").
            append("<classID>").append(classID).append("</classID>").
            append("<account>").append(account).append("</account>").
            append("<startNumber>").append(startNumber).append("</startNumber>").
            append("<endNumber>").append(endNumber).append("</endNumber>").
            append("<sortType>").append(sortType).append("</sortType>").
            append("<sortDirection>").append(sortDirection).append("</sortDirection>").
            append("</queryMcsClusterReq>").
            append("</queryMcsCluster>");
        
        return sb.toString();
    }
    
    @Override
    public String pack() throws McsException
    {
        // An invalid input throws here, so getPack never runs on it.
        checkInput();
        return getPack();
    }
}
