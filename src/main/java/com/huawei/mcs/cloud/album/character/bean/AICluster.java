/*
 * Maps one classLabelInfo XML element onto public fields filled by the Simple XML parser: ids,
 * title, hide/top/operate flags, top time, cover references and a nested ContentInfo.
 */
package com.huawei.mcs.cloud.album.character.bean;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets unknown child elements pass; since every element is optional, an absent one
 * leaves objectID at 0 and the object fields null.
 */
@Root(name = "classLabelInfo", strict = false)
public class AICluster {
    @Element(name = "objectID", required = false)
    public long objectID;
    @Element(name="classID", required = false)
    public String classID;
    @Element(name="classIDTitle", required = false)
    public String classIDTitle;
    @Element(name="isHide", required = false)
    public Integer isHide;
    @Element(name = "isTop", required = false)
    public Integer isTop;
    @Element(name = "isOperate", required = false)
    public Integer isOperate;
    @Element(name = "setTopTime", required = false)
    public String setTopTime;
    @Element(name = "coverContentID", required = false)
    public String coverContentID;
    @Element(name = "coverContentIDUrl", required = false)
    public String coverContentIDUrl;
    @Element(name = "contentInfo", required = false)
    public ContentInfo contentInfo;
}
