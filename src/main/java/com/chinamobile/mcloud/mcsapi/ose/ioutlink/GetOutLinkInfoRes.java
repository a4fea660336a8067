/*
 * Payload of the out-link info response: link metadata plus the child directories and files of the
 * requested node. Simple XML fills each field from the element of the same name and leaves it null
 * or 0 when that element is missing. The two arrays come from element arrays whose entries are
 * named caLst and coLst.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "getOutLinkInfoRes", strict = false)
public class GetOutLinkInfoRes {

    @Element(name = "nikeName", required = false)
    public String nikeName;
    @Element(name = "isCreator", required = false)
    public String isCreator;
    @Element(name = "lkName", required = false)
    public String lkName;
    @Element(name = "ctTime", required = false)
    public String ctTime;
    /**
     * A missing dlTimes element leaves 0, which cannot be told apart from a real count of zero.
     */
    @Element(name = "dlTimes", required = false)
    public int dlTimes;
    @Element(name = "desc", required = false)
    public String desc;

    /** "当前节点目录列表" */
    @ElementArray(entry = "caLst", required = false)
    public OutLinkCaInfo[] caLst;
    /** "当前节点文件列表" */
    @ElementArray(entry = "coLst", required = false)
    public OutLinkCoInfo[] coLst;

    /** "父节点ID" */
    @Element(name = "pCaID", required = false)
    public String pCaID;

    /** "父节点数" */
    @Element(name = "nodNum", required = false)
    public int nodNum;
    /**
     * 到期时间
     */
    @Element(name = "expireTime", required = false)
    public String expireTime;
    /**
     * Read as an int, matching the int subLinkType field that GetOutLinkReq sends.
     */
    @Element(name = "subLinkType", required = false)
    public int subLinkType;
    @Element(name = "creator", required = false)
    public String creator;
    @Element(name = "owner", required = false)
    public String owner;


    public GetOutLinkInfoRes() {
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for an array whose element was absent; expireTime,
        // subLinkType, creator and owner do not appear in this string.
        return "GetOutLinkInfoRes [pCaID=" + pCaID + ", nodNum=" + nodNum + ", caLst=" + Arrays.toString(caLst) + ", coLst="
                + Arrays.toString(coLst) + ", nikeName=" + nikeName + ", isCreator=" + isCreator + ", lkName=" + lkName
                + ", ctTime=" + ctTime + ", dlTimes=" + dlTimes + ", desc=" + desc + "]";
    }

}
