/*
 * Body of the decompression response, read by Simple XML. taskID and the faildepFileList of failed
 * entries stay null when absent, and unknown elements are ignored.
 */
package com.huawei.mcs.transfer.file.data.decompressionfile;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "decompressionFileRes", strict = false)
public class DecompressionFileRes
{
    @Element(name = "taskID", required = false)
    public String taskID;

    @Element(name = "faildepFileList", required = false)
    public FaildepFileList faildepFileList;

    @Override
    public String toString()
    {
        return "DecompressionFileRes [taskID=" + taskID + ", faildepFileList=" + faildepFileList + "]";
    }
    
}
