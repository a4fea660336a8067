/*
 * Maps the queryDecompressionTaskRes element: task identity, an int status, and two string arrays
 * that Simple XML reads as wrapped element arrays.
 */
package com.huawei.mcs.transfer.file.data.querydecompressiontask;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 解压任务查询
 * 
 */
@Root(name = "queryDecompressionTaskRes", strict = false)
public class QueryDecompressionTaskRes
{
    
    @Element(name = "taskID", required = false)
    public String taskID;
    
    @Element(name = "ownerMSISDN", required = false)
    public String ownerMSISDN;
    
    /**
     * Kept as a raw int; an absent element leaves 0.
     */
    @Element(name = "taskStatus", required = false)
    public int taskStatus;
    
    /**
     * caIDLst and coIDLst are both optional wrapped arrays; when the element is missing, the field
     * stays null.
     */
    @ElementArray(name = "caIDLst", required = false)
    public String[] caIDLst;
    
    @ElementArray(name = "coIDLst", required = false)
    public String[] coIDLst;

    /**
     * Arrays.toString prints "null" for a null array, so the string can be built even when a list
     * is absent.
     */
    @Override
    public String toString()
    {
        return "QueryDecompressionTaskRes [taskID=" + taskID + ", ownerMSISDN=" + ownerMSISDN + ", taskStatus="
               + taskStatus + ", caIDLst=" + Arrays.toString(caIDLst) + ", coIDLst=" + Arrays.toString(coIDLst) + "]";
    }
    
}
