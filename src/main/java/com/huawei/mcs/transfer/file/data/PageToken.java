/*
 * Serialises four integer paging settings into a pageToken XML fragment through pack, after
 * running checkInput, and prints them in toString.
 */
package com.huawei.mcs.transfer.file.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

/**
 * 分页令牌。
 */
public class PageToken extends McsInput {
	public int order; // 排序顺序
	public int orderField; // 排序字段
	public int startRange; // 起始索引
	public int endRange; // 结束索引

	/**
	 * Writes the fields in fixed order as decimal text; e.g. order=1, orderField=0, startRange=1,
	 * endRange=50 gives
	 * <pageToken><order>1</order><orderField>0</orderField><startRange>1</startRange><endRange>50</endRange></pageToken>.
	 */
	@Override
	public String pack()
			throws McsException {
		checkInput();

		// @formatter:off
		String result = new StringBuffer()
				.append("<pageToken>")
				.append("<order>").append(order).append("</order>")
				.append("<orderField>").append(orderField).append("</orderField>")
				.append("<startRange>").append(startRange).append("</startRange>")
				.append("<endRange>").append(endRange).append("</endRange>")
				.append("</pageToken>")
				.toString();
		// @formatter:on

		return result;
	}

	@Override
	public String toString() {
		return "PageToken [order=" + order + ", orderField=" + orderField + ", startRange=" + startRange + ", endRange=" + endRange + "]";
	}

	private void checkInput()
			throws McsException {
	}
}
