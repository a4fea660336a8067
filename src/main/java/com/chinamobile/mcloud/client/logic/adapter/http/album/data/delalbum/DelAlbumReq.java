/*
 * Builds the XML body of a delete-album request from two public fields, account and albumId.
 * Callers set both fields and then call pack, which validates them before writing anything.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.delalbum;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class DelAlbumReq extends McsInput
{
    public String account;
    
    public String albumId;
    
    /**
     * Rejects null or empty values and checks account first, so when both are missing the account
     * error is the one thrown.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "DelAlbumReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId))
        {
            throw new McsException(McsError.IllegalInputParam, "DelAlbumReq pack() albumId is null", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer sBuffer1 = new StringBuffer();
        sBuffer1.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuffer1.append("<delAlbum><delAlbumReq>");
        // Values are appended as given, so account a1 and albumId 7 give
        // <account>a1</account><albumId>7</albumId> inside the two wrapper elements.
        sBuffer1.append("<account>").append(account).append("</account>");
        sBuffer1.append("<albumId>").append(albumId).append("</albumId>");
        sBuffer1.append("</delAlbumReq></delAlbum>");
        return sBuffer1.toString();
    }
    
    @Override
    public String toString()
    {
        return "DelAlbumReq [account=" + account + ", albumId=" + albumId + "]";
    }
    
}
