/*
 * Response read from a result root element. It adds an optional batchOprIngestedRsp child to what
 * BaseOseOutput holds, and unknown elements are ignored.
 */
package com.chinamobile.mcloud.mcsapi.ose.iingested;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class BatchOprIngestedRes extends BaseOseOutput {
	@Element(name = "batchOprIngestedRsp", required = false)
	public BatchOprIngestedRsp batchOprIngestedRsp;
}
