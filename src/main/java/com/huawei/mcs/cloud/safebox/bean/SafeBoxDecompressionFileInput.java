/*
 * Writes the safe-box form of a decompress-file request, reusing the fields and checkInput of
 * DecompressionFileInput. pack builds the body in a fixed order: content ID, owner number,
 * decompression type, source path, a counted file list, target path, then an optional password.
 * Unlike the other requests in this package, no XML declaration is written first.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.file.data.decompressionfile.DecompressionFileInput;
import com.huawei.mcs.transfer.file.data.decompressionfile.FileInfo;

import java.util.List;

/**
 * 保险箱解压文件接口
 *
 */
public class SafeBoxDecompressionFileInput extends DecompressionFileInput {

    @Override
    public String pack() throws McsException {
        // Runs the parent class's checkInput before anything is written, so a validation failure
        // throws before any body is built.
        checkInput();
        StringBuilder bufferXml = new StringBuilder();
        bufferXml.append("<safeBoxDecompressionFile>");
        bufferXml.append("<safeBoxDecompressionFileReq>");

        bufferXml.append("<contentID>");
        bufferXml.append(this.contentID);
        bufferXml.append("</contentID>");

        bufferXml.append("<ownerMSISDN>");
        bufferXml.append(this.ownerMSISDN);
        bufferXml.append("</ownerMSISDN>");

        bufferXml.append("<decompressionType>");
        bufferXml.append(this.decompressionType);
        bufferXml.append("</decompressionType>");

        // The path goes in a CDATA section, so characters such as < and & need no escaping; null
        // becomes an empty section.
        bufferXml.append("<decompressionPath><![CDATA[");
        bufferXml.append(decompressionPath == null ? "" : decompressionPath);
        bufferXml.append("]]></decompressionPath>");

        List<FileInfo> files = this.fileList;
        // A null list counts as 0, giving <fileList length="0"></fileList> with no entries. Two
        // files give length="2" and two fileInfo children.
        int fileCount = files == null ? 0 : files.size();
        bufferXml.append("<fileList length=\"");
        bufferXml.append(fileCount);
        bufferXml.append("\">");
        if (fileCount > 0) {
            for(FileInfo fileInfo : fileList) {
                bufferXml.append("<fileInfo>");
                bufferXml.append("<fileType>");
                bufferXml.append(fileInfo.fileType);
                bufferXml.append("</fileType>");
                // File names are wrapped in CDATA, while fileType is written as given.
                bufferXml.append("<fileName><![CDATA[");
                bufferXml.append(fileInfo.fileName);
                bufferXml.append("]]></fileName>");
                bufferXml.append("</fileInfo>");
            }
        }
        bufferXml.append("</fileList>");

        bufferXml.append("<targetPath>");
        bufferXml.append(targetPath == null ? "" : targetPath);
        bufferXml.append("</targetPath>");
        // The pwd element is written only for a non-empty password, and it is HTML-escaped. A null
        // or empty pwd leaves the element out entirely.
        if (!TextUtils.isEmpty(pwd)) {
            bufferXml.append("<pwd>");
            bufferXml.append(TextUtils.htmlEncode(pwd));
            bufferXml.append("</pwd>");
        }

        bufferXml.append("</safeBoxDecompressionFileReq>");
        bufferXml.append("</safeBoxDecompressionFile>");
        return bufferXml.toString();
    }

}
