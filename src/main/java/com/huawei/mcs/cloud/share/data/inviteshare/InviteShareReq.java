/*
 * Builds the XML request body for inviting others to a share. pack() requires a non-null
 * InviteInfo and throws McsException with IllegalInputParam otherwise. It then wraps that object's
 * own packed fragment and the notification type in inviteShare/inviteShareReq.
 */
package com.huawei.mcs.cloud.share.data.inviteshare;

import com.huawei.mcs.cloud.share.data.InviteInfo;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class InviteShareReq extends McsInput
{
    
    public InviteInfo inviteInfo;
    
    public int ntfType;
    
    private void checkInput()
        throws McsException
    {
        // This is the only check made here; the content of inviteInfo is left to its own pack().
        if (null == inviteInfo)
        {
            throw new McsException(McsError.IllegalInputParam, "InviteShareReq pack() inviteInfo is null.", 0);
        }
    }
    
    @Override
    public String pack()
        throws McsException
    {
        checkInput();
        StringBuffer packedData = new StringBuffer();
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<inviteShare>");
        packedData.append("<inviteShareReq>");
        packedData.append(inviteInfo.pack());
        // ntfType is not checked, so left unset it is sent as 0.
        packedData.append("<ntfType>").append(ntfType).append("</ntfType>");
        packedData.append("</inviteShareReq>");
        packedData.append("</inviteShare>");
        return packedData.toString();
    }
    
    @Override
    public String toString()
    {
        return "InviteShareReq [inviteInfo=" + inviteInfo + ", ntfType=" + ntfType + "]";
    }
    
}
