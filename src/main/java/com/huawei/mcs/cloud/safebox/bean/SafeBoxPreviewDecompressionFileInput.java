/*
 * Builds the XML body of a safe-box request to preview one entry inside a compressed file, using
 * fields and checkInput inherited from PreviewDecompressionFileInput. The layout matches the
 * extraction request, except that a single fileName replaces the file list.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.file.data.previewdecompressionfile.PreviewDecompressionFileInput;

public class SafeBoxPreviewDecompressionFileInput extends PreviewDecompressionFileInput{

	@Override
	public String pack() throws McsException {
		checkInput();
		StringBuilder sb = new StringBuilder();
        sb.append("<safeBoxPreviewDecompressionFile>");
        sb.append("<safeBoxPreviewDecompressionFileReq>");
        
        sb.append("<contentID>");
        sb.append(contentID);
        sb.append("</contentID>");
        
        sb.append("<ownerMSISDN>");
        sb.append(ownerMSISDN);
        sb.append("</ownerMSISDN>");
        
        sb.append("<decompressionPath><![CDATA[");
        // A null path is sent as an empty CDATA section.
        sb.append(decompressionPath == null ? "" : decompressionPath);
        sb.append("]]></decompressionPath>");
        
        sb.append("<fileName><![CDATA[");
        sb.append(fileName);
        sb.append("]]></fileName>");
        
        // pwd is optional and is sent HTML-encoded, as in the extraction request.
        if(!TextUtils.isEmpty(pwd)){
	        sb.append("<pwd>");
    	    sb.append(TextUtils.htmlEncode(pwd));
        	sb.append("</pwd>");
        }
        
        sb.append("</safeBoxPreviewDecompressionFileReq>");
        sb.append("</safeBoxPreviewDecompressionFile>");
		return sb.toString();
	}

}
