/*
 * Response for an album list query: a list of AlbumInfo entries and an album count, added to the
 * BaseRsp fields.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;

import java.util.List;

public class QueryPhotoDirRsp extends BaseRsp {
	// 相册列表
	private List<AlbumInfo> albumInfoList;
	//相册总数
	private String  albumCount;
	public List<AlbumInfo> getAlbumInfoList() {
		return albumInfoList;
	}

	public void setAlbumInfoList(List<AlbumInfo> albumInfoList) {
		this.albumInfoList = albumInfoList;
	}

	/**
	 * albumCount is a String, so a caller parses it before any arithmetic and must allow for null
	 * when unset.
	 */
	public String getAlbumCount() {
		return albumCount;
	}

	public void setAlbumCount(String albumCount) {
		this.albumCount = albumCount;
	}
}
