/*
 * Reply for an AI class content query: a list of AIContentInfo items plus a separate total count,
 * each set and read through a plain accessor.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.AIContentInfo;

import java.util.List;

public class QueryAIClassContentRsp extends BaseRsp{

	/**
	 * 相册内容列表
	 */
	private List<AIContentInfo> aiAlbumList;

	/**
	 * 相册内容总数
	 */
	private int totalCount;

	public List<AIContentInfo> getAiAlbumList() {
		return aiAlbumList;
	}

	/**
	 * Returns 0 when no total was set, because the field is a primitive int.
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public void setAiAlbumList(List<AIContentInfo> aiAlbumList) {
		this.aiAlbumList = aiAlbumList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	
}
