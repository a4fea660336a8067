/*
 * Builds the XML request for a download-decompression call, a variant of the decompression request
 * without decompressionType or targetPath. pack runs checkInput first, so an out-of-range field
 * throws McsException before any XML is built. The body carries the content ID, the owner, the
 * source path in CDATA, the optional FileInfo selection and, when set, the escaped password.
 */
package com.huawei.mcs.transfer.file.data.dldecompressionfile;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.file.data.decompressionfile.FileInfo;

import java.util.List;

public class DlDecompressionFileInput extends McsInput
{
    /**
     * Character limits for the strings and an entry limit for fileList, read only by checkInput.
     */
    private static final int CONTENTID_MAX_LENGTH = 32;

    private static final int MSISDN_MAX_LENGTH = 128;

    private static final int DECOMPRESSIONPATH_MAX_LENTH = 2048;

    private static final int FILELIST_MAX_LENTH = 200;

    public String contentID;

    public String ownerMSISDN;

    public String decompressionPath;

    /**
     * Optional; left out of the request when null or empty.
     */
    public String pwd;

    public List<FileInfo> fileList;

    /**
     * ownerMSISDN (1 to 128 chars) and contentID (1 to 32 chars) are required. decompressionPath
     * (up to 2048 chars) and fileList (up to 200 entries) are optional and only bounded. Checks
     * run in this order and the first failure throws, e.g. a null owner with a valid contentID
     * gives "ownerMSISDN is error".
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

        if (this.fileList != null && this.fileList.size() > FILELIST_MAX_LENTH)
        {
            throw new McsException(McsError.IllegalInputParam, "fileList is error", 0);
        }
    }

    public String pack() throws McsException
    {
        this.checkInput();
        StringBuilder builder = new StringBuilder();
        builder.append("<dlDecompressionFile>");
        builder.append("<dlDecompressionFileReq>");

        builder.append("<contentID>");
        builder.append(this.contentID);
        builder.append("</contentID>");

        builder.append("<ownerMSISDN>");
        builder.append(this.ownerMSISDN);
        builder.append("</ownerMSISDN>");

        builder.append("<decompressionPath>");
        // CDATA keeps path characters such as & and < literal; a null path is packed as an empty
        // element.
        builder.append("<![CDATA[");
        builder.append(decompressionPath == null ? "" : decompressionPath);
        builder.append("]]>");
        builder.append("</decompressionPath>");

        // A null list is sent as length="0" with no fileInfo children.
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
                builder.append("<![CDATA[");
                builder.append(fileInfo.fileName);
                builder.append("]]>");
                builder.append("</fileName>");
                builder.append("</fileInfo>");
            }
        }
        builder.append("</fileList>");

        // isEmpty treats null and "" alike; htmlEncode escapes XML-special characters, so "a<b" is
        // sent as "a&lt;b".
        if (!TextUtils.isEmpty(this.pwd))
        {
            builder.append("<pwd>");
            builder.append(TextUtils.htmlEncode(this.pwd));
            builder.append("</pwd>");
        }

        builder.append("</dlDecompressionFileReq>");
        builder.append("</dlDecompressionFile>");
        return builder.toString();
    }
}
