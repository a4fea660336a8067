/*
 * Holds the body of a virtual-directory query reply, read with Simple XML: a total count plus an
 * array of VirDirInfoItem entries.
 */
package com.huawei.mcs.transfer.file.data.getvirdirinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetVirDirInfoRes
{
    /**
     * 子节点或内容总数
     */
    @Element(name = "totalNum", required = false)
    public long totalNum;
    
    @ElementArray(name = "virDirInfoList", required = false, entry = "VirDirInfoItem")
    public VirDirInfoItem[] virDirInfoList;
}
