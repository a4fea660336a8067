/*
 * Builds the XML request body for listing the files produced by decompressing an archive,
 * optionally under a sub-path and within a numbered range. pack runs checkInput first, then writes
 * contentID, ownerMSISDN, the path inside CDATA, and both range bounds in a fixed order.
 */
package com.huawei.mcs.transfer.file.data.querydecompressioninfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 解压结果文件信息查询
 * 
 */
public class QueryDecompressionInfoInput extends McsInput
{
    
    public String ownerMSISDN ;
    
    public String contentID ;
    
    public String decompressionPath ;
    
    /**
     * The default -1 is the only non-positive value that checkInput accepts, and it skips the
     * endNumber check.
     */
    public int startNumber = -1;

    public int endNumber ;
    
    private static final int DECOMPRESSIONPATH_MAX_LENTH = 2048;
    
    private static final int MSISDN_MAX_LENGTH = 128;
    
    private static final int CONTENTID_MAX_LENGTH = 32;
    
    protected void checkInput() throws McsException
    {
        if (null == ownerMSISDN || ownerMSISDN.length() == 0 || ownerMSISDN.length() > MSISDN_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
        
        if(null == contentID || contentID.length() == 0 || contentID.length() > CONTENTID_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
        }
        
        // decompressionPath may be null or empty; only its length is limited.
        if(null != decompressionPath && decompressionPath.length() > DECOMPRESSIONPATH_MAX_LENTH)
        {
            throw new McsException(McsError.IllegalInputParam, "decompressionPath is error", 0);
        }
        
        // Rejects 0 and anything below -1, so the valid values are -1 or 1 and up.
        if (startNumber == 0 || startNumber < -1)
            throw new McsException(McsError.IllegalInputParam,"startNumber is error", 0);
        

        // With a positive start, endNumber must be at least startNumber. For example, start 1 with
        // end 20 passes and start 5 with end 3 fails. With start -1, endNumber is sent unchecked.
        if (startNumber > 0 && endNumber < startNumber)
        {
            throw new McsException(McsError.IllegalInputParam,"endNumber is error", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        
        StringBuilder body = new StringBuilder();
        
        
        body.append("<queryDecompressionInfo>")
            .append("<queryDecompressionInfoReq>")
            .append("<contentID>").append(contentID).append("</contentID>")
            .append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>")
            .append("<decompressionPath><![CDATA[")
            .append(decompressionPath == null ? "" : decompressionPath)
            .append("]]></decompressionPath>")
            .append("<startNumber>").append(startNumber).append("</startNumber>")
            .append("<endNumber>").append(endNumber).append("</endNumber>")
            .append("</queryDecompressionInfoReq>")
            .append("</queryDecompressionInfo>");
        return body.toString();
    }
    
}
