/*
 * Request body for unpacking an archive in the safe box. All fields go inside a
 * safeBoxDecompressionFileReq wrapper under the safeBoxDecompressionFile root, and fileList
 * carries FileInfo entries.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.idecompression.FileInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxDecompressionFile", strict = false)
public class SafeBoxDecompressionFileInput
{
    @Element(name = "contentID", required = false)
    @Path("safeBoxDecompressionFileReq")
    public String contentID;

    @Element(name = "targetPath", required = false)
    @Path("safeBoxDecompressionFileReq")
    public String targetPath;

    /**
     * Always written, since an int cannot be null; 0 is sent unless the caller sets another value.
     */
    @Element(name = "decompressionType", required = false)
    @Path("safeBoxDecompressionFileReq")
    public int decompressionType = 0;

    /**
     * Written as CDATA, so characters such as < or & in the path go out without entity escaping.
     */
    @Element(name = "decompressionPath", required = false, data = true)
    @Path("safeBoxDecompressionFileReq")
    public String decompressionPath;

    @Element(name = "ownerMSISDN", required = false)
    @Path("safeBoxDecompressionFileReq")
    public String ownerMSISDN;

    @Element(name = "pwd", required = false)
    @Path("safeBoxDecompressionFileReq")
    public String pwd;

    /**
     * Each array item becomes a fileInfo element inside fileList, and a null array leaves fileList
     * out.
     */
    @ElementArray(name = "fileList", entry = "fileInfo", required = false)
    @Path("safeBoxDecompressionFileReq")
    public FileInfo[] fileList;

}
