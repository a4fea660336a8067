/*
 * Identify payload holding a single AITaskInfo; it also inherits the BaseOseOutput fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "repetitiveIdentifyRsp",strict = false)
public class RepetitiveIdentifyRsp extends BaseOseOutput{

    /**
     * Bound to the XML element named aITaskInfo, not to the field name.
     */
    @Element(name = "aITaskInfo",required = false)
    public AITaskInfo aiTaskInfo;
}
