/*
 * Builds the XML body of a praise request for a batch in an album. Callers set account, albumId,
 * batchId and the integer type, then call pack. pack checks the three strings and writes all four
 * values.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.praisealbum;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class PraiseAlbumReq extends McsInput
{
    public String account;
    
    public String albumId;
    
    public String batchId;
    
    /**
     * Because it is a primitive it is never null and is written as 0 when not set, and no range is
     * enforced here.
     */
    public int type;
    
    /**
     * Checks stop at the first null or empty field, in the order account, albumId, batchId.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "PraiseAlbumReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId))
        {
            throw new McsException(McsError.IllegalInputParam, "PraiseAlbumReq pack() albumId is null", 0);
        }
        if (StringUtil.isNullOrEmpty(batchId))
        {
            throw new McsException(McsError.IllegalInputParam, "PraiseAlbumReq pack() batchId is null", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuffer.append("<praiseAlbum><praiseAlbumReq>");
        sBuffer.append("<account>").append(account).append("</account>");
        sBuffer.append("<albumId>").append(albumId).append("</albumId>");
        sBuffer.append("<batchId>").append(batchId).append("</batchId>");
        // The int is written in decimal, so type 1 becomes <type>1</type>.
        sBuffer.append("<type>").append(type).append("</type>");
        sBuffer.append("</praiseAlbumReq></praiseAlbum>");
        return sBuffer.toString();
    }
    
    @Override
    public String toString()
    {
        return "PraiseAlbumReq [account=" + account + ", albumId=" + albumId + ", batchId=" + batchId + ", type="
                + type + "]";
    }
    
}
