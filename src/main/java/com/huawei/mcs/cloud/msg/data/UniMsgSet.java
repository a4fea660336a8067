/*
 * Holds a message-set result that Simple XML fills from XML: a total count, an unread count, and
 * arrays of catalog entries and messages.
 */
package com.huawei.mcs.cloud.msg.data;

import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * strict = false skips XML elements that have no matching field. An absent optional element leaves
 * its count at 0 or its array null, and toString prints a null array as null.
 */
@Root(strict = false)
public class UniMsgSet {

    @Element(name = "count", required = false)
    public int count; // 消息总数
    @Element(name = "unrdMsgSum", required = false)
    public int unrdMsgSum; // 未读消息条目数
    @ElementArray(name = "ctlgList", required = false)
    public CatalogInfo[] ctlgList; // 目录列表
    @ElementArray(name = "msgLst", required = false)
    public UniMsg[] msgLst; // 消息列表

    @Override
    public String toString() {
        return "UniMsgSet [count=" + count
                + ", unrdMsgSum=" + unrdMsgSum
                + ", ctlgList=" + Arrays.toString(ctlgList)
                + ", msgLst=" + Arrays.toString(msgLst) + "]";
    }

}
