/*
 * Root wrapper the merge reply is parsed into: the root's resultCode attribute and the optional
 * oprAIClusterMergeTaskRes element.
 */
package com.huawei.mcs.cloud.album.character.opr;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OprAIClusterMergeTaskResult {
    @Element(name = "oprAIClusterMergeTaskRes", required = false)
    public OprAIClusterMergeTaskRsp oprAIClusterMergeTaskRsp;
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
}
