/*
 * Packs one sharee entry for an invite: the sharee, role, status, readStus and oprType. It is also
 * bound for parsing from shareeInfo elements, where missing fields are allowed.
 */
package com.huawei.mcs.cloud.share.data;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "shareeInfo", strict = false)
public class ShareeInfo extends McsInput {

	@Element(name = "sharee", required = false)
	public String sharee;
	@Element(name = "role", required = false)
	public int role;
	@Element(name = "status", required = false)
	public String status;
	@Element(name = "readStus", required = false)
	public int readStus;
	@Element(name = "oprType", required = false)
	public int oprType;

	/**
	 * A sharee longer than 128 characters, or an empty one, is rejected.
	 */
	private static final int MAX_LENGTH_SHAREE = 128;

	private void checkInput() throws McsException {
		if (StringUtil.isNullOrEmpty(sharee)
				|| sharee.length() > MAX_LENGTH_SHAREE) {
			throw new McsException(McsError.IllegalInputParam,
					"ShareeInfo pack() sharee is null or error.", 0);
		}
	}

	@Override
	public String pack() throws McsException {
		// Validation comes before any output, so a bad sharee throws IllegalInputParam.
		checkInput();
		StringBuffer sb = new StringBuffer();
		sb.append("<shareeInfo>");
		sb.append("<sharee>");
		sb.append(sharee);
		sb.append("</sharee>");
		sb.append("<role>");
		sb.append(role);
		sb.append("</role>");

		sb.append("<status>");
		// A null or empty status is written as "0", so the element is never empty.
		sb.append(StringUtil.isNullOrEmpty(status) ? "0" : status);
		sb.append("</status>");

		// readStus and oprType are ints and are written as 0 when they were never set.
		sb.append("<readStus>");
		sb.append(readStus);
		sb.append("</readStus>");

		sb.append("<oprType>");
		sb.append(oprType);
		sb.append("</oprType>");
		sb.append("</shareeInfo>");
		return sb.toString();
	}

	@Override
	public String toString() {
		return "ShareeInfo [sharee=" + sharee + ", role=" + role + ", status="
				+ status + ", readStus=" + readStus + ", oprType=" + oprType
				+ "]";
	}
}
