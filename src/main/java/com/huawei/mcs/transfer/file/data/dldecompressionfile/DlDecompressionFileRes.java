/*
 * Body of the download-decompression response. It reuses FaildepFileList from the decompression
 * package for failed entries, and both that list and taskID stay null when the response omits
 * them.
 */
package com.huawei.mcs.transfer.file.data.dldecompressionfile;

import com.huawei.mcs.transfer.file.data.decompressionfile.FaildepFileList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "dlDecompressionFileRes", strict = false)
public class DlDecompressionFileRes
{
    @Element(name = "taskID", required = false)
    public String taskID;

    @Element(name = "faildepFileList", required = false)
    public FaildepFileList faildepFileList;

    @Override
    public String toString()
    {
        return "DlDecompressionFileRes [taskID=" + taskID + ", faildepFileList=" + faildepFileList + "]";
    }

}
