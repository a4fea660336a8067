/*
 * Plain holder for one conversation thread summary: snippet, address and recipient ids, date,
 * counts, selection flags, an attachment flag and an optional list of SMSModel messages. It has no
 * logic. messageCount, number and unReadCount are set separately and are not worked out from
 * smsList.
 */
package com.chinamobile.mcloud.client.logic.model.sms;

import java.util.List;

public class SMSThreads {


	private String snippet;

	private int snippetCS;

	private int threadId;

	private String address;

	private String recipientIds;

	private long date;

	private int messageCount;

	private int number;

	private String personName;

	/**
	 * Starts at 0 until setType is called.
	 */
	private int type = 0;

	/**
	 * isSelectAll and isSelectHalf are independent fields, and no code here stops both being true
	 * at once.
	 */
	private boolean isSelectAll;// 是否一同选择

	private boolean isSelectHalf;

	private int unReadCount;

	/**
	 * hasAttachment has a setter in this class but no getter.
	 */
	private int hasAttachment; // 0：没有附件， 1：有附件

	/**
	 * null until setSmsList is called.
	 */
	private List<SMSModel> smsList;

	public String getAddress() {
		return address;
	}

	public long getDate() {
		return date;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public int getNumber() {
		return number;
	}

	public String getPersonName() {
		return personName;
	}

	public String getRecipientIds() {
		return recipientIds;
	}

	/**
	 * Returns the stored list itself, so callers can change this thread's messages through it.
	 */
	public List<SMSModel> getSmsList() {
		return smsList;
	}

	public String getSnippet() {
		return snippet;
	}

	public int getSnippetCS() {
		return snippetCS;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getType() {
		return type;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	/**
	 * @return the isSelectAll
	 */
	public boolean isSelectAll() {
		return isSelectAll;
	}

	/**
	 * @return the isSelectHalf
	 */
	public boolean isSelectHalf() {
		return isSelectHalf;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setHasAttachment(int hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setRecipientIds(String recipientIds) {
		this.recipientIds = recipientIds;
	}

	/**
	 * @param isSelectAll
	 *            the isSelectAll to set
	 */
	public void setSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
	}

	/**
	 * @param isSelectHalf
	 *            the isSelectHalf to set
	 */
	public void setSelectHalf(boolean isSelectHalf) {
		this.isSelectHalf = isSelectHalf;
	}

	/**
	 * Keeps a reference to the caller's list, so later changes to that list show up here.
	 */
	public void setSmsList(List<SMSModel> smsList) {
		this.smsList = smsList;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setSnippetCS(int snippetCS) {
		this.snippetCS = snippetCS;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

}
