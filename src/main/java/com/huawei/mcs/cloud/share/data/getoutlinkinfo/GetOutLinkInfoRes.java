/*
 * Simple XML binding target for a getOutLinkInfoRes element, filled in when a response is parsed.
 * strict = false lets unknown elements pass, and every field is optional: a missing string element
 * stays null and a missing number stays 0. The arrays caLst and coLst take each entry element
 * named caLst or coLst as one item.
 */
package com.huawei.mcs.cloud.share.data.getoutlinkinfo;

import com.chinamobile.mcloud.mcsapi.ose.ioutlink.OutLinkCaInfo;
import com.huawei.mcs.cloud.share.data.OutLinkCoInfo;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * getOutLinkInfo输出XML对象解析之getOutLinkInfoRes
 *
 */
@Root(name = "getOutLinkInfoRes", strict = false)
public class GetOutLinkInfoRes {
    @Element(name = "pCaID", required = false)
    public String pCaID;

    /**
     * Stays 0 when the response has no nodNum element.
     */
    @Element(name = "nodNum", required = false)
    public int nodNum;

    // 侧边数据
    @ElementArray(entry = "caLst", required = false)
    public OutLinkCaInfo[] caLst;

    // 核心数据
    @ElementArray(entry = "coLst", required = false)
    public OutLinkCoInfo[] coLst;

    /**
     * Mapped from the element spelled nikeName, which must match the response exactly.
     */
    @Element(name = "nikeName", required = false)
    public String nikeName;

    // 是否为创建者
    @Element(name = "isCreator", required = false)
    public String isCreator;

    @Element(name = "lkName", required = false)
    public String lkName;

    @Element(name = "ctTime", required = false)
    public String ctTime; // 链接创建时间

    @Element(name = "expireTime", required = false)
    public String expireTime; // 链接过期时间

    /**
     * Parsed as int; stays 0 when the element is missing.
     */
    @Element(name = "dlTimes", required = false)
    public int dlTimes;

    @Element(name = "desc", required = false)
    public String desc; // 描述

    @Element(name = "subLinkType", required = false)
    public int subLinkType;

    @Element(name = "creator", required = false)
    public String creator;

    @Element(name = "owner", required = false)
    public String owner;

    /**
     * Prints only some of the fields; expireTime, subLinkType, creator and owner are not included.
     */
    @Override
    public String toString() {
        return "GetOutLinkInfoRes [pCaID=" + pCaID + ", nodNum=" + nodNum + ", caLst=" + Arrays.toString(caLst)
                + ", coLst=" + Arrays.toString(coLst) + ", nikeName=" + nikeName + ", isCreator=" + isCreator
                + ", lkName=" + lkName + ", ctTime=" + ctTime +", dlTimes=" + dlTimes + ", desc=" + desc + "]";
    }
}
