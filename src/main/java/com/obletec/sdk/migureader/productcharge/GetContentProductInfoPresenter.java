/*
 * Configures a getContentProductInfo request from a Bundle, puts contentId and chapterId into the
 * request URL's query string, and merges any caller headers before sending. On success the
 * response is bound to the configured class and then converted by
 * ContentProductInfo_XMLDataParser. Equality and hashing use only the two ids.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.xmlParser.ContentProductInfo_XMLDataParser;

import java.util.HashMap;
import java.util.Map;

public class GetContentProductInfoPresenter extends ObleTecXmlPresenter {

	public String contentId;
	public String chapterId;
	public HashMap<String, String> headers;

	public GetContentProductInfoPresenter(int requestFunctionTypeHttp,
			RequestResultListener l, Class<?> cls) {
		super(requestFunctionTypeHttp, l, cls);
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public String getReqName() {
		return "getContentProductInfo";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (GetContentProductInfoPresenter.class != obj.getClass())
			return false;
		GetContentProductInfoPresenter other = (GetContentProductInfoPresenter) obj;
		if (chapterId == null) {
			if (other.chapterId != null)
				return false;
		} else if (!chapterId.equals(other.chapterId))
			return false;
		if (contentId == null) {
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		return true;
	}

	@Override
	public void addCustomHeaders() {
		if (headers != null) {
			mHeaders.putAll(headers);
		}
	}

	/**
	 * Each present id is appended as &name=value, the rich-text flag always follows, and the first
	 * & becomes ?. With contentId 123 and no chapterId the result is
	 * ?contentId=123&isSupportRTF=1; with neither id it is ?isSupportRTF=1.
	 */
	@Override
	public String getRequestURL() {
		String paramsBody = "";
		if (contentId != null) {
			paramsBody += "&contentId=" + contentId;
		}
		if (chapterId != null) {
			paramsBody += "&chapterId=" + chapterId;
		}
		// 声明支持 rich text format
		paramsBody += "&isSupportRTF=1";
		paramsBody = paramsBody.replaceFirst("&", "?");
		return paramsBody;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((chapterId == null) ? 0 : chapterId.hashCode());
		result = prime * result
				+ ((contentId == null) ? 0 : contentId.hashCode());
		return result;
	}

	/**
	 * Without a configured class, the superclass handles parsing and the product-info conversion
	 * is skipped.
	 */
	@Override
	public Object parseSuccessResult(Map<String, String> headers,
			String entityStr) {
		if (getCls() != null) {
			return ContentProductInfo_XMLDataParser
					.getContentProductInfo(parseResultToBean(entityStr, getCls()));
		} else {
			return super.parseSuccessResult(headers, entityStr);
		}
	}

	/**
	 * Reads the headers map from the key hesders; a missing key leaves headers null, which
	 * addCustomHeaders then skips.
	 */
	@Override
	public void setRequestParams(Bundle values) {
		this.contentId = values.getString("contentId");
		this.chapterId = values.getString("chapterId");
		this.headers = (HashMap<String, String>) values
				.getSerializable("hesders");
	}

	/**
	 * No request body; every parameter travels in the query string built by getRequestURL.
	 */
	@Override
	public Object getParamsBody() {
		return null;
	}

}
