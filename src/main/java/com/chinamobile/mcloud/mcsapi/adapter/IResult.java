/*
 * Lets CommonCall decide whether a parsed body succeeded, and which code and description to report
 * if it did not.
 */
package com.chinamobile.mcloud.mcsapi.adapter;

public interface IResult {
	String getResultCode();

	String getResultDesc();

	boolean isSuccess();
}
