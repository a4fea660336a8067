/*
 * Reply for a cloud member query: the member list, a total count and, separately, the caller's own
 * member record.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.CloudMember;

import java.util.ArrayList;

public class QueryCloudMemberRsp extends BaseRsp {
	private ArrayList<CloudMember> cloudMemberList;
	private int totalCount;
	/**
	* 用户自己的信息
	 */
	private CloudMember cloudMember;

	public ArrayList<CloudMember> getCloudMemberList() {
		return cloudMemberList;
	}

	/**
	 * The accessor names differ from the field: getMemberInfo and setMemberInfo read and write
	 * cloudMember.
	 */
	public CloudMember getMemberInfo() {
		return cloudMember;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCloudMemberList(ArrayList<CloudMember> cloudMemberList) {
		this.cloudMemberList = cloudMemberList;
	}

	/**
	 * Returns this, so calls can be chained.
	 */
	public QueryCloudMemberRsp setMemberInfo(CloudMember cloudMember) {
		this.cloudMember = cloudMember;
		return this;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
