/*
 * Builds the XML body of a leave-album request for one account and album. Callers set both public
 * fields and call pack, which validates them and writes them inside the leaveAlbum and
 * leaveAlbumReq wrappers.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.leavealbum;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class LeaveAlbumReq extends McsInput
{
    public String account;
    
    public String albumId;
    
    /**
     * Null and empty strings are both rejected, and account is checked first, so its error is the
     * one thrown when both are missing.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "LeaveAlbumReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId))
        {
            throw new McsException(McsError.IllegalInputParam, "LeaveAlbumReq pack() albumId is null", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer sBuffer1 = new StringBuffer();
        sBuffer1.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuffer1.append("<leaveAlbum><leaveAlbumReq>");
        // Values are written exactly as set, account before albumId, and the finished string is
        // returned to the caller.
        sBuffer1.append("<account>").append(account).append("</account>");
        sBuffer1.append("<albumId>").append(albumId).append("</albumId>");
        sBuffer1.append("</leaveAlbumReq></leaveAlbum>");
        return sBuffer1.toString();
    }
    
    @Override
    public String toString()
    {
        return "LeaveAlbumReq [account=" + account + ", albumId=" + albumId + "]";
    }
    
}
