/*
 * Maps the queryDecompressionInfoRes element: a totalNum count, the decompressionPath, and a
 * nested list of entries.
 */
package com.huawei.mcs.transfer.file.data.querydecompressioninfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 解压结果文件信息查询
 * 
 */
@Root(name = "queryDecompressionInfoRes", strict = false)
public class QueryDecompressionInfoRes
{
    
    /**
     * An absent totalNum stays 0.
     */
    @Element(name = "totalNum", required = false)
    public int totalNum;
    
    @Element(name = "decompressionPath", required = false)
    public String decompressionPath;
    
    /**
     * Optional, so this field is null when the reply has no list element.
     */
    @Element(name = "decompressionInfoList", required = false)
    public DecompressionInfoList decompressionInfoList;

    @Override
    public String toString()
    {
        return "QueryDecompressionInfoRes [totalNum=" + totalNum + ", decompressionPath=" + decompressionPath
               + ", decompressionInfoList=" + decompressionInfoList + "]";
    }
    
    
}
