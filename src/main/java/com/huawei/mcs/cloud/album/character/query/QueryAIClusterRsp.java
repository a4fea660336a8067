/*
 * Maps queryMcsClusterRes to totalNum and the classLabelList. Unlike the sibling mappings its root
 * is strict, so an unexpected child element makes the parse throw.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "queryMcsClusterRes")
public class QueryAIClusterRsp
{
    @Element(required = false, name = "totalNum")
    public int totalNum;
    
    @Element(required = false, name = "classLabelList")
    public AiAlbumList aiAlbumList;
}
