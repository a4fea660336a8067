/*
 * Result of a create call: BaseOseOutput's members plus an optional createBatchOprTaskRes element,
 * which stays null when the response lacks it; strict = false lets unknown elements pass without
 * error.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CreateBatchOprTaskOutput extends BaseOseOutput
  {
    @Element(name = "createBatchOprTaskRes", required = false)
   public CreateBatchOprTaskRes createBatchOprTaskRes;

	@Override
	public String toString() {
		return "CreateBatchOprTaskOutput [createBatchOprTaskRes="
				+ createBatchOprTaskRes + "]";
	}
    
  }
