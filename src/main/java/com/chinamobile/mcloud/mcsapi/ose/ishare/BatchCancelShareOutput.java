/*
 * Carries the reply to a batch share cancellation: the fields inherited from BaseOseOutput plus an
 * optional batchCancelShareRes element.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class BatchCancelShareOutput extends BaseOseOutput {

    /**
     * Stays null when the reply has no batchCancelShareRes element, so readers must check it
     * before use.
     */
    @Element(name = "batchCancelShareRes", required = false)
    public BatchCancelShareRes batchCancelShareRes;
}
