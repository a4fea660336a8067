/*
 * Root wrapper the merge task query reply is parsed into: the root's resultCode attribute and the
 * optional queryAIClusterMergeTaskRes element.
 */
package com.huawei.mcs.cloud.album.character.opr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryAIClusterMergeTaskResult {
    @Element(name = "queryAIClusterMergeTaskRes", required = false)
    public QueryAIClusterMergeTaskRsp queryAIClusterMergeTaskRsp;
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
}
