/*
 * Holds separate content and catalog lists of IdRspInfo with pass-through accessors, and overrides
 * toString to print both lists.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.IdRspInfo;

import java.util.List;

/**
 * 多媒体文件复制进入云盘Rsp
 *
 */
public class CopyContentsToMCSRsp extends BaseRsp {

	/**
	 * 内容id
	 */
	private List<IdRspInfo> contentList;

	/**
	 * 目录id
	 */
	private List<IdRspInfo> catalogList;

	/**
	 * @return 返回 contentList
	 */
	public List<IdRspInfo> getContentList() {
		return contentList;
	}

	/**
	 * @param contentList 要设置的 contentList
	 */
	public void setContentList(List<IdRspInfo> contentList) {
		this.contentList = contentList;
	}

	/**
	 * @return 返回 catalogList
	 */
	public List<IdRspInfo> getCatalogList() {
		return catalogList;
	}

	/**
	 * @param catalogList 要设置的 catalogList
	 */
	public void setCatalogList(List<IdRspInfo> catalogList) {
		this.catalogList = catalogList;
	}

	@Override
	public String toString() {
		// Concatenation turns a null list into "null" instead of throwing; for example an unset
		// contentList and an empty catalogList give CopyContentsToMCSRsp{contentList=null,
		// catalogList=[]}.
		return "CopyContentsToMCSRsp{" +
				"contentList=" + contentList +
				", catalogList=" + catalogList +
				'}';
	}
}
