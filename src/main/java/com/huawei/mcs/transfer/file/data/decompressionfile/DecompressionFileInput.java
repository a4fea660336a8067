/*
 * Builds the XML request body for a decompression call from public fields that callers set before
 * calling pack. pack first runs checkInput, which throws McsException on the first out-of-range
 * field, so invalid input never yields partial XML. The body then lists the content ID, owner,
 * type, source path, the optional selection of entries as FileInfo items, the target path and,
 * only when set, the escaped password.
 */
package com.huawei.mcs.transfer.file.data.decompressionfile;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.List;

public class DecompressionFileInput extends McsInput
{
    /**
     * Limits used only by checkInput: the string limits count characters, while FILELIST_MAX_LENTH
     * counts list entries, so a list of 201 FileInfo items fails however short each one is.
     */
    private static final int CONTENTID_MAX_LENGTH = 32;

    private static final int MSISDN_MAX_LENGTH = 128;

    private static final int DECOMPRESSIONPATH_MAX_LENTH = 2048;

    private static final int TARGETPATH_MAX_LENTH = 2048;

    private static final int FILELIST_MAX_LENTH = 200;

    public String contentID;
    
    public String ownerMSISDN;

    public String decompressionPath;

    public String targetPath;

    /**
     * Always serialized, so the default 0 is sent when a caller leaves it unset.
     */
    public int decompressionType = 0;

    /**
     * Optional; left out of the XML when null or empty.
     */
    public String pwd;

    /**
     * Optional; a null list is packed as an empty fileList with length="0".
     */
    public List<FileInfo> fileList;

    /**
     * Checks run in this order and the first failing one throws, so with both fields bad the
     * message names ownerMSISDN. ownerMSISDN (1 to 128 chars) and contentID (1 to 32 chars) are
     * required; the paths and the list may be null and are only bounded. Example: a 33-char
     * contentID throws "contentID is error".
     */
    protected void checkInput() throws McsException
    {
        if (this.ownerMSISDN == null || this.ownerMSISDN.length() == 0 || this.ownerMSISDN.length() > MSISDN_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
        
        if (this.contentID == null || this.contentID.length() == 0 || this.contentID.length() > CONTENTID_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "contentID is error", 0);
        }
        
        if (this.decompressionPath != null && this.decompressionPath.length() > DECOMPRESSIONPATH_MAX_LENTH)
        {
            throw new McsException(McsError.IllegalInputParam, "decompressionPath is error", 0);
        }
        
        if (this.targetPath != null && this.targetPath.length() > TARGETPATH_MAX_LENTH)
        {
            throw new McsException(McsError.IllegalInputParam, "targetPath is error", 0);
        }
        
        if (this.fileList != null && this.fileList.size() > FILELIST_MAX_LENTH)
        {
            throw new McsException(McsError.IllegalInputParam, "fileList is error", 0);
        }
    }

    public String pack() throws McsException
    {
        // Validation comes before any building, so an invalid input throws instead of returning a
        // request.
        this.checkInput();
        StringBuilder builder = new StringBuilder();
        builder.append("<decompressionFile>");
        builder.append("<decompressionFileReq>");
        
        builder.append("<contentID>");
        builder.append(this.contentID);
        builder.append("</contentID>");
        
        builder.append("<ownerMSISDN>");
        builder.append(this.ownerMSISDN);
        builder.append("</ownerMSISDN>");

        builder.append("<decompressionType>");
        builder.append(this.decompressionType);
        builder.append("</decompressionType>");
        
        builder.append("<decompressionPath>");
        // CDATA lets path characters such as & or < pass without escaping; a null path becomes an
        // empty element.
        builder.append("<![CDATA[");
        builder.append(decompressionPath == null ? "" : decompressionPath);
        builder.append("]]>");
        builder.append("</decompressionPath>");

        // The length attribute mirrors the entry count, so a null list yields length="0" and an
        // empty element.
        int size = (this.fileList == null) ? 0 : this.fileList.size();
        builder.append("<fileList length=\"");
        builder.append(size);
        builder.append("\">");
        if (size > 0)
        {
            for (FileInfo fileInfo : this.fileList)
            {
                builder.append("<fileInfo>");
                builder.append("<fileType>");
                builder.append(fileInfo.fileType);
                builder.append("</fileType>");
                builder.append("<fileName>");
                // Names are wrapped in CDATA just like the path.
                builder.append("<![CDATA[");
                builder.append(fileInfo.fileName);
                builder.append("]]>");
                builder.append("</fileName>");
                builder.append("</fileInfo>");
            }
        }
        builder.append("</fileList>");
        
        builder.append("<targetPath>");
        // A null target path is sent as an empty element.
        builder.append(targetPath == null ? "" : targetPath);
        builder.append("</targetPath>");

        // TextUtils.isEmpty treats null and "" alike, so either one omits the pwd element;
        // htmlEncode escapes XML-special characters, e.g. "a&b" becomes "a&amp;b".
        if (!TextUtils.isEmpty(this.pwd))
        {
            builder.append("<pwd>");
            builder.append(TextUtils.htmlEncode(this.pwd));
            builder.append("</pwd>");
        }
        
        builder.append("</decompressionFileReq>");
        builder.append("</decompressionFile>");
        return builder.toString();
    }

}
