/*
 * Holds the parsed reply to the task query: a resultCode attribute and a nested
 * queryDecompressionTaskRes element. Both are optional.
 */
package com.huawei.mcs.transfer.file.data.querydecompressiontask;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 解压任务查询
 * 
 */
@Root(strict = false)
public class QueryDecompressionTaskOutput
{
    
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    
    /**
     * Stays null when the reply has no result element.
     */
    @Element(name = "queryDecompressionTaskRes", required = false)
    public QueryDecompressionTaskRes queryDecompressionTaskRes;

    @Override
    public String toString()
    {
        return "QueryDecompressionTaskOutput [resultCode=" + resultCode + ", queryDecompressionTaskRes="
               + queryDecompressionTaskRes + "]";
    }

    
}
