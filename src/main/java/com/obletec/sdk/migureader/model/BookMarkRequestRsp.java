/*
 * Pairs a local bookmark with the raw reply object of the request made for it, so both travel
 * together as one value.
 */
package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.model.BookMark;

public class BookMarkRequestRsp {
	
	public BookMarkRequestRsp(BookMark bookMark, Object rsp) {
		this.localBookMark = bookMark;
		this.responseObj = rsp;
	}
	
	BookMark localBookMark;
	/**
	 * Typed as Object, so readers must cast it to the reply type they expect.
	 */
	Object responseObj;
	
	public BookMark getLocalBookMark() {
		return localBookMark;
	}
	
	public void setLocalBookMark(BookMark localBookMark) {
		this.localBookMark = localBookMark;
	}

	public Object getResponseObj() {
		return responseObj;
	}

	public void setResponseObj(Object responseObj) {
		this.responseObj = responseObj;
	}

}
