/*
 * Request body for the safe-box preview decompression call. It extends
 * PreviewDecompressionFileInput and writes its own fields inside a
 * safeBoxPreviewDecompressionFileReq wrapper under the safeBoxPreviewDecompressionFile root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.PreviewDecompressionFileInput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * String fields left null are omitted. fileName is written as CDATA, so characters such as < or &
 * pass through without escaping.
 */
@Root(name = "safeBoxPreviewDecompressionFile", strict = false)
public class SafeBoxPreviewDecompressionFileInput extends PreviewDecompressionFileInput
{
    // 资源ID
    @Element(name = "contentID", required = false)
    @Path("safeBoxPreviewDecompressionFileReq")
    public String contentID;

    // 解压路径
    @Element(name = "decompressionPath", required = false)
    @Path("safeBoxPreviewDecompressionFileReq")
    public String decompressionPath;

    // 所属用户号码
    @Element(name = "ownerMSISDN", required = false)
    @Path("safeBoxPreviewDecompressionFileReq")
    public String ownerMSISDN;

    // 文件名
    @Element(name = "fileName", required = false, data = true)
    @Path("safeBoxPreviewDecompressionFileReq")
    public String fileName;

    // 密码
    @Element(name = "pwd", required = false)
    @Path("safeBoxPreviewDecompressionFileReq")
    public String pwd;

}
