/*
 * Top-level response that Simple XML fills from the reply, with unknown content ignored; a missing
 * createBatchOprTaskRes child leaves the field null.
 */
package com.huawei.mcs.transfer.file.data.createbatchoprtask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CreateBatchOprTaskOutput {
	@Element(name = "createBatchOprTaskRes", required = false)
	public CreateBatchOprTaskRes createBatchOprTaskRes;

	@Override
	public String toString() {
		return "CreateBatchOprTaskOutput [createBatchOprTaskRes=" + createBatchOprTaskRes + "]";
	}
	
}
