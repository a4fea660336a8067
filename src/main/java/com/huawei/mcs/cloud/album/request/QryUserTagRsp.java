/*
 * Maps the tag-query body: a userTagList element read through TagList and a tagCount integer.
 * Either may be missing, leaving null or 0.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryUserTagRsp", strict = false)
public class QryUserTagRsp {

    /**
     * userTagList
     */
    @Element(name = "userTagList", required = false)
    public TagList tagList;

    /**
     * tagCount
     */
    @Element(name = "tagCount", required = false)
    public int tagCount;

    public QryUserTagRsp() {
    }
}
