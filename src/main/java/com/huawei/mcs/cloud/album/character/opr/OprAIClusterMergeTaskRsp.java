/*
 * Maps the merge reply's inner element, keeping only its optional taskID and ignoring other
 * children.
 */
package com.huawei.mcs.cloud.album.character.opr;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 类簇运营请求响应结果.
 */
@Root(name = "oprAIClusterMergeTaskRes", strict = false)
public class OprAIClusterMergeTaskRsp {

    @Element(name = "taskID", required = false)
    public String taskID;
}
