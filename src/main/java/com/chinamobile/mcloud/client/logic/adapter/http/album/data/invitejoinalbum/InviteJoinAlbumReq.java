/*
 * Builds the XML body of a request that invites members into an album. Callers set account,
 * albumId and the members array, then call pack. pack validates all three and then writes the
 * account, the album id and the member list.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.invitejoinalbum;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class InviteJoinAlbumReq extends McsInput
{
    public String account;
    
    public String albumId;
    
    public String[] members;
    
    /**
     * Unlike the string fields, members is only checked for null, so an empty array passes and is
     * sent with length '0'.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "InviteJoinAlbumReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId))
        {
            throw new McsException(McsError.IllegalInputParam, "InviteJoinAlbumReq pack() albumId is null", 0);
        }
        if (members == null)
        {
            throw new McsException(McsError.IllegalInputParam, "InviteJoinAlbumReq pack() members is null", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuffer.append("<inviteJoinAlbum><inviteJoinAlbumReq>");
        sBuffer.append("<account>").append(account).append("</account>");
        sBuffer.append("<albumId>").append(albumId).append("</albumId>");
        if (members != null)
        {
            // The length attribute carries the array size, and each entry becomes its own string
            // element, so members {"u1","u2"} yields <members length=
            // '2'><string>u1</string><string>u2</string></members>.
            sBuffer.append("<members length= '").append(members.length).append("'>");
            for (String member : members)
            {
                sBuffer.append("<string>").append(member).append("</string>");
            }
            sBuffer.append("</members>");
        }
        else
        {
            sBuffer.append("<members length= '0'/>");
        }
        sBuffer.append("</inviteJoinAlbumReq></inviteJoinAlbum>");
        return sBuffer.toString();
    }
   
    @Override
    public String toString()
    {
        // Arrays.toString lists the member values, for example [u1, u2], rather than the array's
        // identity.
        return "InviteJoinAlbumReq [account=" + account + ", albumId=" + albumId + ", members="
                + Arrays.toString(members) + "]";
    }
    
}
