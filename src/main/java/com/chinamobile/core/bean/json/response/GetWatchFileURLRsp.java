/*
 * Adds one ContentInfo over BaseRsp with pass-through accessors.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.ContentInfo;

public class GetWatchFileURLRsp extends BaseRsp {

	/**
	 * Null until setContentInfo runs.
	 */
	private ContentInfo contentInfo;

	/**
	 * @return 返回 contentInfo
	 */
	public ContentInfo getContentInfo() {
		return contentInfo;
	}

	/**
	 * @param contentInfo
	 *            要设置的 contentInfo
	 */
	public void setContentInfo(ContentInfo contentInfo) {
		this.contentInfo = contentInfo;
	}

}
