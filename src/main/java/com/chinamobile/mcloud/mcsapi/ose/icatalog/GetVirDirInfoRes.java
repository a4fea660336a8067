/*
 * Carries the virtual-folder query result: VirDirInfoItem entries inside virDirInfoList, and a
 * totalNum that reads as 0 when missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetVirDirInfoRes
{
    /** 目录列表 */
    @ElementArray(name = "virDirInfoList", entry = "VirDirInfoItem", required = false)
    public VirDirInfoItem[] virDirInfoList;
    /** 总数 */
    @Element(name = "totalNum", required = false)
    public long totalNum;
}
