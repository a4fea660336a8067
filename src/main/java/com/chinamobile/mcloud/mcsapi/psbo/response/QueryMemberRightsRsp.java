/*
 * Response adding one rights string to the BaseRsp fields, with a plain getter and setter.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class QueryMemberRightsRsp extends BaseRsp {

	private String rights;

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}
}
