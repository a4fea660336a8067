/*
 * Maps one thingsContent XML element: an object and class id, a nested ContentInfo and a score;
 * missing elements leave the numbers at 0 and the references null.
 */
package com.huawei.mcs.cloud.album.character.bean;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "thingsContent", strict = false)
public class ThingsContent {
    @Element(name = "objectID", required = false)
    public long objectID;
    @Element(name = "classID", required = false)
    public String classID;
    @Element(name = "contentInfo", required = false)
    public ContentInfo contentInfo;
    @Element(name = "score", required = false)
    public double score;
}
