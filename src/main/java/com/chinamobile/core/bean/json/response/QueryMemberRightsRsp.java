/*
 * Reply carrying member rights as a single string value.
 */
package com.chinamobile.core.bean.json.response;

public class QueryMemberRightsRsp extends BaseRsp {

	private String rights;

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

}
