/*
 * Holds one contact-sync log record as plain strings: an error code and message, server-side
 * added, updated and deleted ids, and local add, delete and replace entries. The string constants
 * give a text name for each of these fields. Instances are mutable beans with no validation,
 * filled through setters and read back through getters.
 */
package com.chinamobile.mcloud.client.component.log;

public class ContactsLog {
	/**
	 * UPDATE names the update field with the text replace, not update, and DELETE pairs with the
	 * del field.
	 */
	public static final String ERROR_CODE = "errorCode";
	public static final String ERROR_MSG = "errorMsg";
	public static final String SERVER_ADD = "serverAddIds";
	public static final String SERVER_UPDATE = "serverUpdateIds";
	public static final String SERVER_DELETE = "serverDeleteIds";
	public static final String ADD = "add";
	public static final String DELETE = "delete";
	public static final String UPDATE = "replace";
	public static final int SUCESS_MSG_LEN=13;
	public static final int ERROR_MSG_LEN=2;
	

	/**
	 * Every field starts as null and stays null until its setter is called, and no setter checks
	 * its input.
	 */
	private String errorCode;
	private String errorMsg;
	private String serverAdd;
	private String serverUpdate;
	private String serverDel;
	private String add;
	private String del;
	private String update;

	public String getAdd() {
		return add;
	}

	public String getDel() {
		return del;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getServerAdd() {
		return serverAdd;
	}

	public String getServerDel() {
		return serverDel;
	}

	public String getServerUpdate() {
		return serverUpdate;
	}

	public String getUpdate() {
		return update;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setServerAdd(String serverAdd) {
		this.serverAdd = serverAdd;
	}

	public void setServerDel(String serverDel) {
		this.serverDel = serverDel;
	}

	public void setServerUpdate(String serverUpdate) {
		this.serverUpdate = serverUpdate;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	@Override
	public String toString() {
		// Fields appear in alphabetical order rather than declaration order, and an unset field
		// prints as null.
		return "ContactsLog [add=" + add + ", del=" + del + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + ", serverAdd=" + serverAdd + ", serverDel=" + serverDel + ", serverUpdate=" + serverUpdate + ", update=" + update + "]";
	}

}
