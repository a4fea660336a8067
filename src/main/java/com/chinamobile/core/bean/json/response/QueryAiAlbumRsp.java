/*
 * Reply carrying the AI album list; the getter hands back the stored list itself, not a copy.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.AIAlbum;

import java.util.List;

public class QueryAiAlbumRsp extends BaseRsp{
	/**
	 * 相册列表
	 */
	private List<AIAlbum> aiAlbumList;

	public List<AIAlbum> getAiAlbumList() {
		return aiAlbumList;
	}

	public void setAiAlbumList(List<AIAlbum> aiAlbumList) {
		this.aiAlbumList = aiAlbumList;
	}

}
