/*
 * Serializable holder for an account, its account type and a dynamic ID, with getters, setters and
 * three constructors. account and accountType are public, so they can also be changed without
 * going through the setters.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

/**
 * Account information
 */
public class CommonAccountInfo implements Serializable {

	private static final long serialVersionUID = 3125824795129590185L;
	private String dynamicID;
	public String account;

	public String accountType;

	public CommonAccountInfo() {
	}

	public String getAccount() {
		return account;
	}

	public String getAccountType() {
		return accountType;
	}

	public String getDynamicID() {
		return dynamicID;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setDynamicID(String dynamicID) {
		this.dynamicID = dynamicID;
	}

	/**
	 * Leaves dynamicID null, so getDynamicID returns null until setDynamicID is called.
	 */
	public CommonAccountInfo(String account, String accountType) {
		this.account = account;
		this.accountType = accountType;
	}

	public CommonAccountInfo(String dynamicID, String account,
			String accountType) {
		this.dynamicID = dynamicID;
		this.account = account;
		this.accountType = accountType;
	}

}
