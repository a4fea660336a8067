/*
 * Holds the parsed reply to the decompression-attribute query. Simple XML fills the resultCode
 * attribute and the nested queryDecompressAttrRes element, and strict = false lets unlisted
 * content through.
 */
package com.huawei.mcs.transfer.file.data.querydecompressionattr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询解压文件属性
 * 
 */
@Root(strict = false)
public class QueryDecompressAttrOutput
{
    
    /**
     * Both members are optional, so a reply that lacks one leaves that field null.
     */
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    
    @Element(name = "queryDecompressAttrRes", required = false)
    public QueryDecompressAttrRes queryDecompressAttrRes;

    @Override
    public String toString()
    {
        return "QueryDecompressAttrOutput [resultCode=" + resultCode + ", queryDecompressAttrRes="
               + queryDecompressAttrRes + "]";
    }
    
}
