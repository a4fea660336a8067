/*
 * One data type to back up or restore, plus whether that type finished with success.
 */
package com.chinamobile.mcloud.client.localbackup;

public class LocalDate {
	public LocalDateType type;
	/**
	 * Stays false until the runner gets a success event for this entry.
	 */
	public boolean isSuccess = false;
	public static enum LocalDateType {
		mms, sms, contact, calendar
	}
	@Override
	public String toString() {
		return "LocalDate [type=" + type + ", isSuccess=" + isSuccess + "]";
	}
	
}
