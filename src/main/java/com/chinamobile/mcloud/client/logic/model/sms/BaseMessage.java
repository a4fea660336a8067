package com.chinamobile.mcloud.client.logic.model.sms;

import android.net.Uri;

import java.util.Date;

/**
 * Common fields of a message. Each subclass gives its own content Uri. The type constants are 0, 1
 * and 2.
 */
public abstract class BaseMessage {
	public static final int FETION_MESSAGE = 0;

	public static final int SMS_MESSAGE = 1;

	public static final int MMS_MESSAGE = 2;

	public BaseMessage() {
		super();
	}

	private int mThreadId;

	private int mId;

	private String mFromNumber;

	private String mToNumber;

	private Date mDate;

	private String mSubject;
	
	private String mContactName;

	private int mRead;

	private int mLocked;
	
	private int mBoxType;

	public int describeContents() {
		return 0;
	}

	/**
	 * @return Returns the id.
	 */
	public int getId() {
		return mId;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(int id) {
		this.mId = id;
	}

	/**
	 * @return Returns the from_num.
	 */
	public String getFrom() {
		return mFromNumber;
	}

	/**
	 * @param fromNum
	 *            The from_num to set.
	 */
	public void setFrom(String fromNum) {
		this.mFromNumber = fromNum;
	}

	/**
	 * @return Returns the threadId.
	 */
	public int getThreadId() {
		return mThreadId;
	}

	/**
	 * @param threadId
	 *            The threadId to set.
	 */
	public void setThreadId(int threadId) {
		this.mThreadId = threadId;
	}

	/**
	 * @return Returns the date.
	 */
	public Date getDate() {
		return mDate;
	}

	/**
	 * @param date
	 *            The date to set.
	 */
	public void setDate(Date date) {
		this.mDate = date;
	}

	/**
	 * @return Returns the subject.
	 */
	public String getSubject() {
		return mSubject;
	}

	/**
	 * @param subject
	 *            The subject to set.
	 */
	public void setSubject(String subject) {
		this.mSubject = subject;
	}

	/**
	 * @return Returns the to_num.
	 */
	public String getTo() {
		return mToNumber;
	}

	/**
	 * @param toNum
	 *            The to_num to set.
	 */
	public void setTo(String toNum) {
		this.mToNumber = toNum;
	}

	/**
	 * @return Returns the read.
	 */
	public int getRead() {
		return mRead;
	}

	/**
	 * @param read
	 *            The read to set.
	 */
	public void setRead(int read) {
		this.mRead = read;
	}

	/**
	 * @return Returns the locked.
	 */
	public int getLocked() {
		return mLocked;
	}

	/**
	 * @param locked
	 *            The locked to set.
	 */
	public void setLocked(int locked) {
		this.mLocked = locked;
	}

	/**
	 * @return Returns the boxType.
	 */
	public int getBoxType() {
		return mBoxType;
	}

	/**
	 * @param boxType
	 *            The boxType to set.
	 */
	public void setBoxType(int boxType) {
		this.mBoxType = boxType;
	}
	
	
	/**
	 * Each subclass gives the content location of its own message kind.
	 */
	public abstract Uri getUri();

	/**
	 * @return the contactName
	 */
	public String getContactName() {
		return mContactName;
	}

	/**
	 * @param contactName the contactName to set
	 */
	public void setContactName(String contactName) {
		this.mContactName = contactName;
	}
	
	
}
