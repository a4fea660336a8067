/*
 * Response envelope, declared with root name result, that carries BaseOseOutput fields and the
 * identify payload.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result",strict = false)
public class RepetitiveIdentifyResult extends BaseOseOutput {

    /**
     * Null when the repetitiveIdentifyRsp element is absent.
     */
    @Element(name = "repetitiveIdentifyRsp",required = false)
    public RepetitiveIdentifyRsp repetitiveIdentifyRsp;
}
