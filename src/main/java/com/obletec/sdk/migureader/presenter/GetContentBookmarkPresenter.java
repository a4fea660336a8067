/*
 * Requests the bookmarks for one content item. The contentId and markType taken from a Bundle
 * become the query string. A reply with result code "0" is read with the XML reader; any other
 * code, and any failure while reading, falls back to the base class parsing.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.presenter.util.XML;

public class GetContentBookmarkPresenter extends ObleTecXmlPresenter{
	public String mContentId;
	public int markType;
	
	
	public GetContentBookmarkPresenter(int requestType, RequestResultListener requestResultListener, Class<?> clas){
		super(requestType, requestResultListener, clas);
	}
	
	/**
	 * Only mContentId takes part in equality and hashCode, so requests that differ only in
	 * markType compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (GetContentBookmarkPresenter.class != obj.getClass())
			return false;
		GetContentBookmarkPresenter other = (GetContentBookmarkPresenter) obj;
		if (mContentId == null) {
			if (other.mContentId != null)
				return false;
		} else if (!mContentId.equals(other.mContentId))
			return false;
		return true;
	}
	
	@Override
	public Object getParamsBody() {
		return null;
	}

	@Override
	public void setRequestParams(Bundle bundle) {
		// The Bundle key here is "ContentId" with a capital C. markType reads as 0 when its key is
		// absent.
		mContentId = bundle.getString("ContentId");
		markType = bundle.getInt("markType");
	}

	@Override
	public String getReqName() {
		return "getContentBookmark";
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	
	@Override
	public String getRequestURL() {
		StringBuilder sb = new StringBuilder(30);
		if (mContentId != null) {
			sb.append("&contentId=");
			sb.append(mContentId);
		}

		// A markType of 0 is not sent, and 0 is also what a missing Bundle key gives.
		if (markType != 0) {
			sb.append("&markType=");
			sb.append(markType);
		}
		// Only the first '&' becomes '?'. For example, contentId "c1" with markType 2 gives
		// "?contentId=c1&markType=2", and with no parameters the URL is empty.
		String contend = sb.toString().replaceFirst("&", "?");
		return contend;
	}

	@Override
	protected Object parseSuccessResultByCustom(String result_code, String xmlDataString) {
		// Any exception from readXML is dropped, and the base parser handles the string instead.
		try {
			if ("0".equals(result_code)) {

				XML xml = new XML();
				return xml.readXML(xmlDataString);
			}
		} catch (Exception e) {

		}
		return super.parseSuccessResultByCustom(result_code, xmlDataString);
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mContentId == null) ? 0 : mContentId.hashCode());
		return result;
	}
}
