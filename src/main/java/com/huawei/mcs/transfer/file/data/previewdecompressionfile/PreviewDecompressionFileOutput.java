/*
 * Reply of a decompression preview request as parsed by Simple XML: an optional resultCode
 * attribute and a task ID read from a child element named String, with unknown elements ignored.
 */
package com.huawei.mcs.transfer.file.data.previewdecompressionfile;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 预览压缩包文件任务信息的返回值
 * 
 */
@Root(strict = false)
public class PreviewDecompressionFileOutput
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "String", required = false)
    public String taskID;

    @Override
    public String toString()
    {
        return "PreviewDecompressionFileOutput [resultCode=" + resultCode + ", taskID=" + taskID + "]";
    }


   
}
