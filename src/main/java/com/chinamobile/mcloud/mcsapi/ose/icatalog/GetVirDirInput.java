/*
 * Builds the virtual-folder query that Simple XML writes as getVirDirInfo, with every field nested
 * inside one getVirDirInfoReq element. Requested IDs go out as catalogID children of
 * catalogIDList.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The four int fields are always written because primitives are never null, so unset ones send 0,
 * which the field comments read as descending order and, for startRange, return all.
 */
@Root(name = "getVirDirInfo", strict = false)
public class GetVirDirInput
{
    /** 用户登入账号 */
    @Element(name = "account", required = false)
    @Path(value = "getVirDirInfoReq")
    public String account;
    /** 虚拟目录id列表 */
    @ElementArray(name = "catalogIDList", entry = "catalogID", required = false)
    @Path(value = "getVirDirInfoReq")
    public String[] catalogIDList;
    /** 排序类型[1,2]
     1：按名称排序*/
    @Element(name = "sortType", required = false)
    @Path(value = "getVirDirInfoReq")
    public int sortType;
    /** 排序方式
     0：逆序
     1：正序（默认值） */
    @Element(name = "sortDirection", required = false)
    @Path(value = "getVirDirInfoReq")
    public int sortDirection;
    /** 请求列表起始位置
     不分页时：>=0 [0，无穷大]，为0时默认返回所有
     分页时：>=1，默认值为1 */
    @Element(name = "startRange", required = false)
    @Path(value = "getVirDirInfoReq")
    public int startRange;
    /** 请求列表结束位置
     不分页时：无效
     分页时：>=1，默认值为1 */
    @Element(name = "endRange", required = false)
    @Path(value = "getVirDirInfoReq")
    public int endRange;
}
