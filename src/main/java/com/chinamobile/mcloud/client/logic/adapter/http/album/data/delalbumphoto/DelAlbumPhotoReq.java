/*
 * Builds the XML body of a request that removes photos from an album. The body names the account,
 * the album, a batch id and an optional list of content ids. Callers fill the public fields and
 * call pack, which validates the three string fields and then writes the elements in a fixed
 * order.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.delalbumphoto;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class DelAlbumPhotoReq extends McsInput
{
    public String account;
    
    public String albumId;
    
    public String batchId;
    
    public String[] contentIds;
    
    /**
     * account, albumId and batchId must be non-null and non-empty, while contentIds is not checked
     * here and may be null.
     */
    private void checkInput() throws McsException
    {
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "DelAlbumPhotoReq pack() account is null", 0);
        }
        if (StringUtil.isNullOrEmpty(albumId))
        {
            throw new McsException(McsError.IllegalInputParam, "DelAlbumPhotoReq pack() albumId is null", 0);
        }
        if (StringUtil.isNullOrEmpty(batchId))
        {
            throw new McsException(McsError.IllegalInputParam, "DelAlbumPhotoReq pack() batchId is null", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuffer.append("<delAlbumPhoto><delAlbumPhotoReq>");
        sBuffer.append("<account>").append(account).append("</account>");
        sBuffer.append("<albumId>").append(albumId).append("</albumId>");
        sBuffer.append("<batchId>").append(batchId).append("</batchId>");
        // A null contentIds leaves the contentIds element out entirely, and an empty array writes
        // it with length '0' and no children. For {"c1","c2"} the output is <contentIds length=
        // '2'><string>c1</string><string>c2</string></contentIds>.
        if (contentIds != null)
        {
            sBuffer.append("<contentIds length= '").append(contentIds.length).append("'>");
            for (String contentId : contentIds)
            {
                sBuffer.append("<string>").append(contentId).append("</string>");
            }
            sBuffer.append("</contentIds>");
        }
        sBuffer.append("</delAlbumPhotoReq></delAlbumPhoto>");
        return sBuffer.toString();
    }
    
    @Override
    public String toString()
    {
        return "DelAlbumPhotoReq [account=" + account + ", albumId=" + albumId + ", batchId=" + batchId
                + ", contentIds=" + Arrays.toString(contentIds) + "]";
    }
    
}
