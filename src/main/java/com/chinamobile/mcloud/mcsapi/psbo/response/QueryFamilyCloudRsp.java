/*
 * Response for a family cloud query: a list of FamilyCloud entries and a total record count added
 * to the BaseRsp fields, each stored and read through plain accessors; the count reads 0 when
 * never set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;

import java.util.List;

public class QueryFamilyCloudRsp extends BaseRsp {
	// 家庭云信息列表
	private List<FamilyCloud> familyCloudList;
	// 总记录数
	private int totalCount;

	public List<FamilyCloud> getFamilyCloudList() {
		return familyCloudList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setFamilyCloudList(List<FamilyCloud> familyCloudList) {
		this.familyCloudList = familyCloudList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
