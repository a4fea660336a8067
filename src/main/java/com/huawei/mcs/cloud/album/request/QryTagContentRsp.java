/*
 * Maps the body of the tag-content reply: totalNum and a contentList element whose entries become
 * ContentInfo objects through TagContentList. Missing elements leave 0 or null.
 */
package com.huawei.mcs.cloud.album.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "qryTagContentRsp", strict = false)
public class QryTagContentRsp {

    public String tagId;

    /**
     * totalNum
     */
    @Element(name = "totalNum", required = false)
    public int totalNum;

    @Element(name = "contentList", required = false)
    public TagContentList content;

    public QryTagContentRsp() {
    }
}
