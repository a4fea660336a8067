/*
 * Response listing photo album members as PhotoMember entries with a total member count, added to
 * the BaseRsp fields.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.PhotoMember;

import java.util.List;

public class QueryPhotoMemberRsp extends BaseRsp {
	//家人列表
	private List<PhotoMember> photoMemberList;
	//总人数
	private String totalMemberCount;
	
	public List<PhotoMember> getPhotoMemberList() {
		return photoMemberList;
	}
	/**
	 * The total is held as text, so a caller wanting a number parses it and handles null when
	 * unset.
	 */
	public String getTotalMemberCount() {
		return totalMemberCount;
	}
	public void setPhotoMemberList(List<PhotoMember> photoMemberList) {
		this.photoMemberList = photoMemberList;
	}
	public void setTotalMemberCount(String totalMemberCount) {
		this.totalMemberCount = totalMemberCount;
	}
}
