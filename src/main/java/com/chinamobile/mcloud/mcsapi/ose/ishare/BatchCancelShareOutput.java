package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets Simple XML ignore response elements and attributes that this class does not
 * map.
 */
@Root(strict = false)
public class BatchCancelShareOutput {

    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "batchCancelShareRes", required = false)
    public BatchCancelShareRes batchCancelShareRes;
}
