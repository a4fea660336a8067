/*
 * Builds the XML request body for querying the decompression attributes of a stored file. pack
 * first runs checkInput on the two public fields, then wraps them in nested queryDecompressAttr
 * and queryDecompressAttrReq elements and returns the text.
 */
package com.huawei.mcs.transfer.file.data.querydecompressionattr;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 查询解压文件属性
 * 
 */
public class QueryDecompressAttrInput extends McsInput
{
    
    private static final int MSISDN_MAX_LENGTH = 128;
    
    private static final int CONTENTID_MAX_LENGTH = 32;
    
    public String ownerMSISDN ;
    
    public String contentID ;
    
    /**
     * contentID is checked before ownerMSISDN, so when both are bad the contentID error is thrown.
     * Each value must be non-null and between 1 and its limit in length; for example, a
     * 33-character contentID fails the 32 limit.
     */
    protected void checkInput() throws McsException
    {
        if(null == contentID || contentID.length() == 0 || contentID.length() > CONTENTID_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
        }
        
        if (null == ownerMSISDN || ownerMSISDN.length() == 0 || ownerMSISDN.length() > MSISDN_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
    }

    
    @Override
    public String pack() throws McsException
    {
        // Validation runs before any text is built, so an invalid field throws McsException and no
        // body is produced.
        checkInput();
        StringBuilder body = new StringBuilder();
        body.append("<queryDecompressAttr>")
            .append("<queryDecompressAttrReq>")
            .append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>")
            .append("<contentID>").append(contentID).append("</contentID>")
            .append("</queryDecompressAttrReq>")
            .append("</queryDecompressAttr>");
        return body.toString();
    }
    
}
