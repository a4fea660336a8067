/*
 * Builds the XML body of a request that changes an album's name and description. account and
 * albumId are required, while albumName and desc are optional and go inside CDATA sections.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.modalbum;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class ModAlbumReq extends McsInput
{
    
    public String account;
    
    public String albumId;
    
    public String albumName;
    
    public String desc;
    
    /**
     * Only account and albumId are checked, so a missing name or description does not stop pack.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "ModAlbumReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId))
        {
            throw new McsException(McsError.IllegalInputParam, "ModAlbumReq pack() albumId is null", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuffer.append("<modAlbum><modAlbumReq>");
        sBuffer.append("<account>").append(account).append("</account>");
        sBuffer.append("<albumId>").append(albumId).append("</albumId>");
        // A null or empty albumName or desc becomes an empty CDATA section, so both elements
        // appear in every body. For example, with desc null the output holds
        // <desc><![CDATA[]]></desc>.
        sBuffer.append("<albumName><![CDATA[").append(StringUtil.isNullOrEmpty(albumName) ? "" : albumName).append("]]></albumName>");
        sBuffer.append("<desc><![CDATA[").append(StringUtil.isNullOrEmpty(desc) ? "" : desc).append("]]></desc>");
        sBuffer.append("</modAlbumReq></modAlbum>");
        return sBuffer.toString();
    }
    
    @Override
    public String toString()
    {
        // Prints the raw field values, so null fields show as null here even though pack writes
        // them as empty.
        return "ModAlbumReq [account=" + account + ", albumId=" + albumId + ", albumName=" + albumName + ", desc="
                + desc + "]";
    }
    
}
