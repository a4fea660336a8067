/*
 * Builds the XML request body for leaving shares, identified by catalog IDs and content IDs under
 * one account. checkInput() enforces only a non-empty account of at most 128 characters and throws
 * McsException with IllegalInputParam otherwise; both ID arrays are optional. pack() then writes
 * the account and the two lists. Each list is either an empty self-closing element or a
 * length-attributed list of String elements.
 */
package com.huawei.mcs.cloud.share.data.leaveshare;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class LeaveShareReq extends McsInput
{
    
    private static final int MAX_LENGTH_ACCOUNT = 128;
    
    public String account;
    
    public String[] catalogIDList;
    
    public String[] contentIDList;
    
    private void checkInput()
        throws McsException
    {
        if (StringUtil.isNullOrEmpty(account) || account.length() > MAX_LENGTH_ACCOUNT)
        {
            throw new McsException(McsError.IllegalInputParam, "LeaveShareReq pack() account is null or error.", 0);
        }
    }
    
    @Override
    public String pack()
        throws McsException
    {
        checkInput();
        StringBuffer packedData = new StringBuffer();
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        packedData.append("<leaveShare>");
        packedData.append("<leaveShareReq>");
        packedData.append("<account>").append(account).append("</account>");
        // A null or empty array gives <catalogIDList/> rather than leaving the element out, so
        // both list elements always appear in the output.
        if (CommonUtil.isStrArrayNullOrEmpty(catalogIDList))
        {
            packedData.append("<catalogIDList/>");
        }
        else
        {
            // For example, {"a","b"} becomes <catalogIDList
            // length="2"><String>a</String><String>b</String></catalogIDList>, with each ID
            // appended as it is.
            packedData.append("<catalogIDList length=\"").append(catalogIDList.length + "\">");
            for (String temp : catalogIDList)
            {
                packedData.append("<String>").append(temp).append("</String>");
            }
            packedData.append("</catalogIDList>");
        }
        // The same rule as for catalogIDList applies: a null or empty array yields the
        // self-closing form.
        if (CommonUtil.isStrArrayNullOrEmpty(contentIDList))
        {
            packedData.append("<contentIDList/>");
        }
        else
        {
            packedData.append("<contentIDList length=\"").append(contentIDList.length + "\">");
            for (String temp : contentIDList)
            {
                packedData.append("<String>").append(temp).append("</String>");
            }
            packedData.append("</contentIDList>");
        }
        packedData.append("</leaveShareReq>");
        packedData.append("</leaveShare>");
        return packedData.toString();
    }
    
    @Override
    public String toString()
    {
        return "LeaveShareReq [account=" + account + ", catalogIDList=" + Arrays.toString(catalogIDList)
            + ", contentIDList=" + Arrays.toString(contentIDList) + "]";
    }
}
