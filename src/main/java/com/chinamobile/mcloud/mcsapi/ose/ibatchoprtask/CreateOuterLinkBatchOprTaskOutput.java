/*
 * Result of an outer-link create call: BaseOseOutput's members plus an optional
 * createOuterLinkBatchOprTaskRes element, left null when absent; strict = false skips elements the
 * class does not map.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CreateOuterLinkBatchOprTaskOutput extends BaseOseOutput
  {
    @Element(name = "createOuterLinkBatchOprTaskRes", required = false)
    public CreateOuterLinkBatchOprTaskRes createOuterLinkBatchOprTaskRes;

	@Override
	public String toString() {
		return "CreateOuterLinkBatchOprTaskOutput [createOuterLinkBatchOprTaskOutputRes="
				+ createOuterLinkBatchOprTaskRes + "]";
	}
    
  }
