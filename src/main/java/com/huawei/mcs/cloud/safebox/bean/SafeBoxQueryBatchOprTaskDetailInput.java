/*
 * Builds the XML request for the details of a safe-box batch task, identified by user number and
 * task ID. pack runs checkInput, which requires a non-empty msisdn of at most 128 characters and a
 * non-empty taskID. covertToString then assembles a body with an XML declaration and the
 * safeBoxQueryBatchOprTaskDetailV2 root.
 */
package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class SafeBoxQueryBatchOprTaskDetailInput extends McsInput {

	public String msisdn;
	public String taskID;

	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(msisdn) || (msisdn.length() > 128)) {
			throw new McsException(McsError.IllegalInputParam, "account is error", 0);
		}
		if (StringUtil.isNullOrEmpty(taskID)) {
			throw new McsException(McsError.IllegalInputParam, "newCatalogID is error", 0);
		}
	}

	private String covertToString() {
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append("<safeBoxQueryBatchOprTaskDetailV2>")
				.append("<safeBoxQueryBatchOprTaskDetailReq>").append("<msisdn>").append(msisdn)
				.append("</msisdn>").append("<taskID>").append(taskID).append("</taskID>")
				.append("</safeBoxQueryBatchOprTaskDetailReq>").append("</safeBoxQueryBatchOprTaskDetailV2>");

		return sb.toString();
	}

	@Override
	public String pack() throws McsException {
		checkInput();
		return covertToString();
	}

	/**
	 * Prints only the two fields, not the XML body.
	 */
	@Override
	public String toString() {
		return "SafeBoxQueryBatchOprTaskDetailInput [msisdn=" + msisdn + ", taskID=" + taskID + "]";
	}

}
