/*
 * Reply listing photo albums as AlbumInfo entries together with an album count.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.AlbumInfo;

import java.util.List;

public class QueryPhotoDirRsp extends BaseRsp{
	private List<AlbumInfo> albumInfoList;
	/**
	 * Held as a String, so callers that need a number must parse it and handle null.
	 */
	private String albumCount;
	
	public String getAlbumCount() {
		return albumCount;
	}
	public List<AlbumInfo> getAlbumInfoList() {
		return albumInfoList;
	}
	public void setAlbumCount(String albumCount) {
		this.albumCount = albumCount;
	}
	public void setAlbumInfoList(List<AlbumInfo> albumInfoList) {
		this.albumInfoList = albumInfoList;
	}
	
}
