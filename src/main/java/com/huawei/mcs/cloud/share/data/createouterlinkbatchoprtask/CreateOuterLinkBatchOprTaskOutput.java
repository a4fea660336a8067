/*
 * Maps the reply to creating a batch outer-link task: a non-strict root holding an optional result
 * element, so the field stays null when that element is absent.
 */
package com.huawei.mcs.cloud.share.data.createouterlinkbatchoprtask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * CreateOuterLinkBatchOprTaskOutput
 *
 * @ClassName: CreateOuterLinkBatchOprTaskOutput
 * @PackageName: com.huawei.mcs.cloud.share.data.createouterlinkbatchoprtask
 */
@Root(strict = false)
public class CreateOuterLinkBatchOprTaskOutput {

    /**
     * CreateOuterLinkBatchOprTaskOutputRes
     */
    @Element(name = "createOuterLinkBatchOprTaskRes", required = false)
    public CreateOuterLinkBatchOprTaskRes createOuterLinkBatchOprTaskRes;

    /**
     * The printed label differs from the field name, which matters when searching logs.
     */
    @Override
    public String toString() {
        return "CreateOuterLinkBatchOprTaskOutput [createOuterLinkBatchOprTaskOutputRes=" + createOuterLinkBatchOprTaskRes + "]";
    }
}
