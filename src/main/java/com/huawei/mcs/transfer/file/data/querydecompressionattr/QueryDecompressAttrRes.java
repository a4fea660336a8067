/*
 * Carries three integer flags read from the queryDecompressAttrRes element. The flags are kept as
 * raw ints, and no values are interpreted here.
 */
package com.huawei.mcs.transfer.file.data.querydecompressionattr;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 查询解压文件属性
 * 
 */
@Root(name = "queryDecompressAttrRes", strict = false)
public class QueryDecompressAttrRes
{
    
    /**
     * Each element is optional, so a missing one leaves its field at the int default of 0.
     */
    @Element(name = "isEncrypted", required = false)
    public int isEncrypted;
    
    @Element(name = "isValidZipFile", required = false)
    public int isValidZipFile;
    
    @Element(name = "isSplitArchive", required = false)
    public int isSplitArchive;
    

    /**
     * Prints all three flags for logging.
     */
    @Override
    public String toString()
    {
        return "QueryDecompressAttrRes [isEncrypted=" + isEncrypted + ", isValidZipFile=" + isValidZipFile
               + ", isSplitArchive=" + isSplitArchive + "]";
    }
}
