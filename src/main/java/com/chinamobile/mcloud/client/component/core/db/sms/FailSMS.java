/*
 * Holds one failed SMS entry as it is read from or written to the failure table, with equality and
 * hashing based only on the sms id.
 */
package com.chinamobile.mcloud.client.component.core.db.sms;

import com.chinamobile.mcloud.client.utils.StringUtils;

public class FailSMS {
	
	private int id;
	private String smsId;
	private String phoneNumber;
	private int type;
	private String description;
	private int opType;
	//备份
	public static final int STATE_SMSFAIL_BACKUP = 1;
	//恢复
	public static final int STATE_SMSFAIL_RESTORE = 2;
	

	
	@Override
	public boolean equals(Object o) {
		// Two entries with the same sms id are equal whatever their type, description or operation
		// type.
		if (o instanceof FailSMS) {
			return this.smsId.equals(((FailSMS) o).getSmsId());
		}
		return false;

	}

	@Override
	public int hashCode() {

		// Null and empty ids share the hash -1, while other ids use the string hash, so equal ids
		// always hash alike.
		if (StringUtils.isEmpty(smsId))
			return -1;
		return this.smsId.hashCode();

	}
	
	
	public FailSMS(){
	}
	
	

	public String getDescription() {
		return description;
	}



	public int getId() {
		return id;
	}



	public int getOpType() {
		return opType;
	}



	public String getPhoneNumber() {
		return phoneNumber;
	}



	public String getSmsId() {
		return smsId;
	}



	public int getType() {
		return type;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public void setId(int id) {
		this.id = id;
	}



	public void setOpType(int opType) {
		this.opType = opType;
	}



	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}



	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}



	public void setType(int type) {
		this.type = type;
	}



	@Override
	public String toString() {
		// Shows only the id and type, for example "sms id=7,type=1".
		return "sms id="+smsId+",type="+type;
	}
	
}
