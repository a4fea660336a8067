/*
 * Requests one page of a book's chapter list. setRequestParams fills contentId, start and count
 * from a Bundle, getRequestURL turns them into a query, and parseSuccessResult turns the parsed
 * bean into a chapter-list response. sendFullSynRequest does both steps and sends through
 * NetWorkManager's synchronous XML path, returning its boolean.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.NetWorkManager;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.presenter.ChapterListRsp_XMLDataParser;

import java.util.Map;

public class GetChapterListPresenter extends ObleTecXmlPresenter {

	public GetChapterListPresenter(int requestType,
			RequestResultListener requestResultListener, Class<?> clas) {
		super(requestType, requestResultListener, clas);
	}

	/**
	 * Equality and hashCode cover exactly contentId, count and start.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (GetChapterListPresenter.class != obj.getClass())
			return false;
		GetChapterListPresenter other = (GetChapterListPresenter) obj;
		if (contentId == null) {
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		if (count != other.count) {
			return false;
		}
		if (start != other.start) {
			return false;
		}
		return true;
	}

	public String contentId;
	public int count;
	public int start;
	/**
	 * This fixed value is added to every URL.
	 */
	private static String versionCartoon = "4";

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
		result = prime * result + count;
		result = prime * result + start;
		return result;
	}

	@Override
	public String getRequestURL() {
		// For contentId "b1", start 0 and count 20, the result is
		// "?contentId=b1&start=0&count=20&versionCartoon=4". The '?' comes only from the contentId
		// part.
		StringBuffer sb = new StringBuffer();
		if (contentId != null) {
			sb.append("?contentId=" + contentId);
		}

		// A value of -1 leaves start or count out. A key missing from the Bundle reads as 0, and 0
		// is sent.
		if (start != -1) {
			sb.append("&start=" + start);
		}
		
		if (count != -1) {
			sb.append("&count=" + count);
		}
		
		sb.append("&versionCartoon=" + versionCartoon);

		return sb.toString();
	}

	@Override
	public Object getParamsBody() {
		return null;
	}

	@Override
	public Object parseSuccessResult(Map<String, String> mSuccssHeader, String xmlDataString) {
		// With a response class, the XML is first bound to that class and then converted by
		// ChapterListRsp_XMLDataParser. Without one, the base parsing is used.
		if (getCls() != null) {
			return ChapterListRsp_XMLDataParser.getChapterListRsp(parseResultToBean(xmlDataString, getCls()));
		} else {
			return super.parseSuccessResult(mSuccssHeader, xmlDataString);
		}
	}

	@Override
	public String getReqName() {
		return "getChapterList";
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public void setRequestParams(Bundle bundle) {
		contentId = bundle.getString("contentId");
		count = bundle.getInt("count");
		start = bundle.getInt("start");
	}

	public boolean sendFullSynRequest(Bundle bundle) {
		setRequestParams(bundle);
		// Parameters are set just before sending, so the synchronous call always uses this
		// Bundle's values.
		return NetWorkManager.getInstance().sendFullSynXmlRequest(getRequestType(), this);
	}

}
