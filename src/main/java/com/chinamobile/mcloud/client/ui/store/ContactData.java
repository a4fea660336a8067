/*
 * Serializable value holding a contact's name and phone plus an input flag.
 */
package com.chinamobile.mcloud.client.ui.store;

import java.io.Serializable;

/**
 * 联系人数据
 *
 */
public class ContactData implements Serializable {

	private static final long serialVersionUID = -4565397271186958343L;

	private String name;

	private String phone;

	private boolean isInput;// 用来标记输入的信息

	/**
	 * Equality compares phone and name only, ignoring isInput; both fields must be non-null on
	 * this object.
	 */
	@Override
	public boolean equals(Object obj) {
		ContactData mm = (ContactData) obj;
		return phone.equals(mm.phone) && name.equals(mm.name);
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isInput() {
		return isInput;
	}

	public void setInput(boolean isInput) {
		this.isInput = isInput;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}


}
