/*
 * Maps the batch cancel-share reply: a resultCode attribute kept as text plus an optional result
 * element.
 */
package com.huawei.mcs.cloud.share.data.cancelshare;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class BatchCancelShareOutput {

    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "batchCancelShareRes", required = false)
    public BatchCancelShareRes batchCancelShareRes;
}
