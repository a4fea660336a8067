/*
 * Holds the parsed reply to the decompression-info query: a resultCode attribute and a nested
 * queryDecompressionInfoRes element. Both are optional and stay null when absent.
 */
package com.huawei.mcs.transfer.file.data.querydecompressioninfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 解压结果文件信息查询
 * 
 */
@Root(strict = false)
public class QueryDecompressionInfoOutput
{
    
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "queryDecompressionInfoRes", required = false)
    public QueryDecompressionInfoRes queryDecompressionInfoRes;

    @Override
    public String toString()
    {
        // Includes the nested result's own toString output.
        return "QueryDecompressionInfoOutput [resultCode=" + resultCode + ", queryDecompressionInfoRes="
               + queryDecompressionInfoRes + "]";
    }
    
}
