/*
 * Reply carrying a list of CloudPhoto entries and a total count.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CloudPhoto;

import java.util.List;

public class QueryCloudPhotoRsp extends BaseRsp {
	private List<CloudPhoto> cloudPhotoList;
	/**
	 * Boxed Integer, so getTotalCount returns null rather than 0 when no total was set.
	 */
	private Integer totalCount;

	public List<CloudPhoto> getCloudPhotoList() {
		return cloudPhotoList;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setCloudPhotoList(List<CloudPhoto> cloudPhotoList) {
		this.cloudPhotoList = cloudPhotoList;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

}
