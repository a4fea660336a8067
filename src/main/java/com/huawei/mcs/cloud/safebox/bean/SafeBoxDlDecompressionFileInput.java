/*
 * Builds the XML body of a safe-box request that extracts chosen entries of a compressed file
 * identified by contentID, using the fields and checkInput inherited from
 * DlDecompressionFileInput. pack validates first, then writes contentID, ownerMSISDN, the target
 * path, the file list and an optional password inside two nested wrapper elements.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.file.data.decompressionfile.FileInfo;
import com.huawei.mcs.transfer.file.data.dldecompressionfile.DlDecompressionFileInput;

import java.util.List;

public class SafeBoxDlDecompressionFileInput extends DlDecompressionFileInput{

	@Override
	public String pack() throws McsException {
		// checkInput runs first, so any McsException it throws stops pack before any XML is built.
		checkInput();
		StringBuilder sb = new StringBuilder();
        sb.append("<safeBoxDlDecompressionFile>");
        sb.append("<safeBoxDlDecompressionFileReq>");
        
        sb.append("<contentID>");
        sb.append(contentID);
        sb.append("</contentID>");
        
        sb.append("<ownerMSISDN>");
        sb.append(ownerMSISDN);
        sb.append("</ownerMSISDN>");
        
        sb.append("<decompressionPath><![CDATA[");
        // A null path is written as an empty CDATA section rather than as the text null.
        sb.append(decompressionPath == null ? "" : decompressionPath);
        sb.append("]]></decompressionPath>");
        
        final List<FileInfo> files = fileList;
        // The length attribute always matches the entries written, so a null or empty list gives
        // length="0" and an empty fileList element.
        final int fileCount = files == null ? 0 : files.size();
        sb.append("<fileList length=\"").append(fileCount).append("\">");
        
        if(fileCount > 0){
        	for(FileInfo fi : fileList){
                sb.append("<fileInfo>");
                sb.append("<fileType>");
                sb.append(fi.fileType);
                sb.append("</fileType>");
                sb.append("<fileName><![CDATA[");
                sb.append(fi.fileName);
                sb.append("]]></fileName>");
                sb.append("</fileInfo>");
        	}
        }
        sb.append("</fileList>");
        
        // The pwd element is left out when pwd is null or empty; otherwise it is HTML-encoded, so
        // characters such as < and & are written as entities.
        if(!TextUtils.isEmpty(pwd)){
	        sb.append("<pwd>");
    	    sb.append(TextUtils.htmlEncode(pwd));
        	sb.append("</pwd>");
        }
        
        sb.append("</safeBoxDlDecompressionFileReq>");
        sb.append("</safeBoxDlDecompressionFile>");
		return sb.toString();
	}

}
