/*
 * Holds the result of a cancel-decompression call. strict=false lets Simple XML ignore other
 * content, and a missing resultCode attribute leaves the field null.
 */
package com.huawei.mcs.transfer.file.data.cancledecompressiontask;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * 取消解压任务接口
 * 
 */
@Root(strict=false)
public class CancleDecompressionTaskOutput
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Override
    public String toString()
    {
        return "CancleDecompressionTaskOutput [resultCode=" + resultCode + "]";
    }
}
