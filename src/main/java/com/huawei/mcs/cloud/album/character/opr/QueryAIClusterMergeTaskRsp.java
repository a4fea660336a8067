/*
 * Maps the query reply's inner element: totalNum, which stays null when absent, and the optional
 * clusterMergeList of task records.
 */
package com.huawei.mcs.cloud.album.character.opr;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "queryAIClusterMergeTaskRes", strict = false)
public class QueryAIClusterMergeTaskRsp {

    @Element(name = "totalNum", required = false)
    public Integer totalNum;  //列表记录数

    @Element(name = "clusterMergeList", required = false)
    public AIClusterMergeList clusterMergeList;

}
