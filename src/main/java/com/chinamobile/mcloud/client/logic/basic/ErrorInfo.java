/*
 * Holds an error's description and code as two mutable strings; toString returns the description,
 * so the object can be shown directly as text.
 */
package com.chinamobile.mcloud.client.logic.basic;

public class ErrorInfo {
	
	private String mDescription;
	private String mErrorCode;
	
	public ErrorInfo(String describe, String errorCode){
		mDescription = describe;
		mErrorCode = errorCode;
	}
	
	public final String getDescripe() {
		return mDescription;
	}
	
	public final String getErrorCode() {
		return mErrorCode;
	}

	public final void setDescripe(String describe) {
		this.mDescription = describe;
	}

	public final void setErrorCode(String errorCode) {
		this.mErrorCode = errorCode;
	}
	
	/**
	 * A null description gives an empty string, not null or the text "null".
	 */
	@Override
	public final String toString() {
		if (mDescription != null) {
		    return mDescription;	
		} else {
			return "";
		}
	}

}
