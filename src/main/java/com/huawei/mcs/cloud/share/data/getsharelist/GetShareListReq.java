/*
 * Builds the XML request body for listing the shares of an account. pack() validates only the
 * account through checkInput(), which requires a non-empty account of at most 128 characters and
 * throws McsException with IllegalInputParam otherwise. It then writes every field as an element,
 * in a fixed order, inside getShareList/getShareListReq. The int filters are not checked, so an
 * unset one is sent as 0.
 */
package com.huawei.mcs.cloud.share.data.getsharelist;

import com.huawei.mcs.cloud.share.data.PageToken;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetShareListReq extends McsInput
{
    
    private static final int MAX_LENGTH_ACCOUNT = 128;
    
    public String account;
    
    public int sndRcv;
    
    public PageToken pageToken;
    
    public int status;
    
    public int readStatus;
    
    public int retrievalItem;
    
    public int shrType;
    
    public int rscType;
    
    private void checkInput()
        throws McsException
    {
        if (StringUtil.isNullOrEmpty(account) || account.length() > MAX_LENGTH_ACCOUNT)
        {
            throw new McsException(McsError.IllegalInputParam, "GetShareListReq pack() account is null or error.", 0);
        }
    }
    
    @Override
    public String pack()
        throws McsException
    {
        checkInput();
        StringBuffer packedData = new StringBuffer();
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<getShareList>");
        packedData.append("<getShareListReq>");
        packedData.append("<account>").append(account).append("</account>");
        packedData.append("<sndRcv>").append(sndRcv).append("</sndRcv>");
        // A null page token still produces an empty pageToken element, so that element is present
        // in every packed request; otherwise the token's own pack() supplies the fragment.
        if (null == pageToken)
        {
            packedData.append("<pageToken/>");
        }
        else
        {
            packedData.append(pageToken.pack());
        }
        // Element order here is the order in the output string, and each int is written as its
        // decimal text: status 1 gives <status>1</status>.
        packedData.append("<status>").append(status).append("</status>");
        packedData.append("<readStatus>").append(readStatus).append("</readStatus>");
        packedData.append("<retrievalItem>").append(retrievalItem).append("</retrievalItem>");
        packedData.append("<shrType>").append(shrType).append("</shrType>");
        packedData.append("<rscType>").append(rscType).append("</rscType>");
        packedData.append("</getShareListReq>");
        packedData.append("</getShareList>");
        return packedData.toString();
    }
    
    @Override
    public String toString()
    {
        return "GetShareListReq [account=" + account + ", sndRcv=" + sndRcv + ", pageToken=" + pageToken + ", status="
            + status + ", readStatus=" + readStatus + ", retrievalItem=" + retrievalItem + ", shrType=" + shrType + "]";
    }
    
}
