/*
 * Request body for the safe-box Dl decompression call, with fields inside a
 * safeBoxDlDecompressionFileReq wrapper under the safeBoxDlDecompressionFile root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.FileInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxDlDecompressionFile", strict = false)
public class SafeBoxDlDecompressionFileInput
{

    @Element(name = "contentID", required = false)
    @Path("safeBoxDlDecompressionFileReq")
    public String contentID;

    /**
     * Unlike the plain unpack request, this path is written as ordinary escaped text rather than
     * CDATA.
     */
    @Element(name = "decompressionPath", required = false)
    @Path("safeBoxDlDecompressionFileReq")
    public String decompressionPath;

    @Element(name = "ownerMSISDN", required = false)
    @Path("safeBoxDlDecompressionFileReq")
    public String ownerMSISDN;

    @Element(name = "pwd", required = false)
    @Path("safeBoxDlDecompressionFileReq")
    public String pwd;

    /**
     * Each item becomes a fileInfo element inside fileList, and null leaves the list out.
     */
    @ElementArray(name = "fileList", entry = "fileInfo", required = false)
    @Path("safeBoxDlDecompressionFileReq")
    public FileInfo[] fileList;

}
