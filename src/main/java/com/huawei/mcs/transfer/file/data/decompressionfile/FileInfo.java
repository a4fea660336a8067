/*
 * One entry selected for decompression; both request classes pack its fileType and fileName into
 * XML.
 */
package com.huawei.mcs.transfer.file.data.decompressionfile;

public class FileInfo
{
    public int fileType;

    public String fileName;
    

    @Override
    public String toString()
    {
        return "FileInfo [fileType=" + fileType + ", fileName=" + fileName + "]";
    }

}
