/*
 * Maps queryMcsClusterClassRes to two counts and the aiClassIDInfoList entry list, and ignores
 * unknown children.
 */
package com.huawei.mcs.cloud.album.character.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "queryMcsClusterClassRes")
public class QueryAIClusterClassRsp
{
    /**
     * Missing elements leave totalNum and hidNum at 0, so 0 can mean either absent or zero.
     */
    @Element(required = false, name = "totalNum")
    public int totalNum;
    
    @Element(required = false, name = "hidNum")
    public int hidNum;
    
    @Element(required = false, name = "aiClassIDInfoList")
    public AiClusterClassList aiClusterClassList;
    
}
