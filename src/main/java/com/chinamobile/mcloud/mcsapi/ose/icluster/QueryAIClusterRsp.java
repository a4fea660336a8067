/*
 * Payload of a cluster item query: the album list and a photo total.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Strict by default, so an unexpected child element aborts deserialization.
 */
@Root(name = "queryAIClusterRsp")
public class QueryAIClusterRsp {

    @Element(name = "aiAlbumList" ,required = false)
    public  AiAlbumList aiAlbumList;/*自定义文件夹信息*/

    @Element(name = "totalNum" ,required = false)
    public  int totalNum;/*自定义相册内照片总数*/

}
