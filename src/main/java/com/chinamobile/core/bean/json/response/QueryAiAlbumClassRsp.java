/*
 * Reply carrying a list of AI album classes and nothing else beyond BaseRsp; the list is null
 * until set.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.AIAlbumClass;

import java.util.List;

public class QueryAiAlbumClassRsp extends BaseRsp{

	private List<AIAlbumClass> aiAlbumClassList;

	public List<AIAlbumClass> getAiAlbumClassList() {
		return aiAlbumClassList;
	}

	public void setAiAlbumClassList(List<AIAlbumClass> aiAlbumClassList) {
		this.aiAlbumClassList = aiAlbumClassList;
	}

}
