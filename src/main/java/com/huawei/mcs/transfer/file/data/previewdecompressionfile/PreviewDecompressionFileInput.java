/*
 * Builds the XML body of a previewDecompressionFile request for one stored archive. pack calls
 * checkInput first, so an McsException with IllegalInputParam stops it before any text is built.
 * It then writes contentID, ownerMSISDN, decompressionPath and fileName, and adds pwd only when it
 * is non-empty.
 */
package com.huawei.mcs.transfer.file.data.previewdecompressionfile;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 预览压缩包文件
 * 
 */
public class PreviewDecompressionFileInput extends McsInput {

    /**所有者号码*/
    public String ownerMSISDN;
    
    /**所有者存储内容id*/
    public String contentID;
  
    /**文件名称*/
    public String fileName;

    /**压缩文件解压密码*/
    public String pwd;
    
    /**压缩文件解压到路径*/
    public String decompressionPath;
    
    /**
     * Length limits used by checkInput; each bound is inclusive, so a 32-character contentID
     * passes and a 33-character one fails.
     */
    private static final int MSISDN_MAX_LENGTH = 128;
	
	private static final int CONTENTID_MAX_LENGTH = 32;
	
	private static final int FILENAME_MAX_LENGTH = 128;
	
	private static final int DECOMPRESSIONPATH_MAX_LENTH = 2048;
    
    /**
     * 参数校验方法
     * 
     * @throws McsException
     */
    protected void checkInput() throws McsException
	{
		// ownerMSISDN, contentID and fileName are required, while decompressionPath may be null
		// and only its length is checked. Checks run in this order, so with several bad fields the
		// exception names the first.
		if (ownerMSISDN == null || ownerMSISDN.length() == 0
				|| ownerMSISDN.length() > MSISDN_MAX_LENGTH)
		{
			throw new McsException(McsError.IllegalInputParam,
					"ownerMSISDN is error", 0);
		}
		if (contentID == null || contentID.length() == 0
				|| contentID.length() > CONTENTID_MAX_LENGTH)
		{
			throw new McsException(McsError.IllegalInputParam,
					"contentID is error", 0);
		}
		if(decompressionPath != null && decompressionPath.length() > DECOMPRESSIONPATH_MAX_LENTH)
		{
			throw new McsException(McsError.IllegalInputParam,
					"decompressionPath is error", 0);
		}
		
		if (fileName == null || fileName.length() == 0
				|| fileName.length() > FILENAME_MAX_LENGTH)
		{
			throw new McsException(McsError.IllegalInputParam,
					"fileName is error", 0);
		}

	}
    
    @Override
    public String pack() throws McsException
    {
        checkInput();

        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("<previewDecompressionFile>");

        strBuilder.append("<previewDecompressionFileReq>");

        strBuilder.append("<contentID>");
        strBuilder.append(contentID);
        strBuilder.append("</contentID>");

        strBuilder.append("<ownerMSISDN>");
        strBuilder.append(ownerMSISDN);
        strBuilder.append("</ownerMSISDN>");

        // A null decompressionPath becomes an empty CDATA section, so the element is always
        // present.
        strBuilder.append("<decompressionPath><![CDATA[");
        String path = decompressionPath ==null ? "": decompressionPath;
        strBuilder.append(path);
        strBuilder.append("]]></decompressionPath>");

        // fileName sits inside CDATA, so characters such as & or < are carried as plain text.
        strBuilder.append("<fileName><![CDATA[");
        strBuilder.append(fileName);
        strBuilder.append("]]></fileName>");

        // pwd is the only value passed through TextUtils.htmlEncode; a null or empty pwd leaves
        // the element out.
        if (!TextUtils.isEmpty(pwd))
        {
            strBuilder.append("<pwd>");
            strBuilder.append(TextUtils.htmlEncode(pwd));
            strBuilder.append("</pwd>");
        }

        strBuilder.append("</previewDecompressionFileReq>");

        strBuilder.append("</previewDecompressionFile>");

        return strBuilder.toString();
    }

    

}
