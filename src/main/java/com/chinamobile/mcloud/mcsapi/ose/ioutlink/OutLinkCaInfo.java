/*
 * One child directory in the out-link info response, with its ID, name, path, times and download
 * count; GetOutLinkInfoRes holds these in its caLst array.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "outLinkCaInfo", strict = false)
public class OutLinkCaInfo {
    /** "父节点路径" */
    @Element(name = "path", required = false)
    public String path;
    /** "创建时间" */
    @Element(name = "ctTime", required = false)
    public String ctTime;
    /** "最后更新时间" */
    @Element(name = "udTime", required = false)
    public String udTime;

    /** "目录名称" */
    @Element(name = "caName", required = false)
    public String caName;
    /** "目录下载数量统计" */
    @Element(name = "dlTimes", required = false)
    public int dlTimes;
    /** "节点id" */
    @Element(name = "caID", required = false)
    public String caID;

    /**
     * Public no-argument constructor that Simple XML calls before it sets fields.
     */
    public OutLinkCaInfo() {
    }

    @Override
    public String toString() {
        return "OutLinkCaInfo [caID=" + caID  + ", caName=" + caName + ", ctTime=" + ctTime
                + ", udTime=" + udTime + ", dlTimes=" + dlTimes + ", path=" + path + "]";
    }
}
