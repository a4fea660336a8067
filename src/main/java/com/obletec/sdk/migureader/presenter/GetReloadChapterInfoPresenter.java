/*
 * Re-requests a chapter's content using catalogId, contentId and chapterId, with formatType 3 and
 * the RTF flag always added. On success the reply is unwrapped and parsed on the calling thread,
 * before anything is posted to the UI thread. Results go only to the RequestCallBack. Nothing is
 * posted when it is unset, and these overrides never call the RequestResultListener. Successes
 * pass a null Bundle; failures pass getBundleParam() with a null result.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.utils.ThreadUtil;

import java.util.Map;

public class GetReloadChapterInfoPresenter extends ObleTecXmlPresenter{
	/**
	 * This is the only receiver these callback overrides notify.
	 */
	private RequestCallBack mRequestCallBack;

	public GetReloadChapterInfoPresenter(int requestType, RequestResultListener requestResultListener, Class<?> clas){
		super(requestType, requestResultListener, clas);
	}

	/**
	 * Equality and hashCode cover exactly the three id fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (GetReloadChapterInfoPresenter.class != obj.getClass())
			return false;
		GetReloadChapterInfoPresenter other = (GetReloadChapterInfoPresenter) obj;
		if (catalogId == null) {
			if (other.catalogId != null)
				return false;
		} else if (!catalogId.equals(other.catalogId))
			return false;
		if (contentId == null) {
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		if (chapterId == null) {
			if (other.chapterId != null)
				return false;
		} else if (!chapterId.equals(other.chapterId))
			return false;
		return true;
	}

	/*请求参数,格式: key=value&...*/
	public String contentId;
	public String chapterId;
	public String catalogId;

	@Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((catalogId == null) ? 0 : catalogId.hashCode());
        result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
        result = prime * result + ((chapterId == null) ? 0 : chapterId.hashCode());
        return result;
    }


	@Override
	public String getRequestURL() {
		// For example, catalogId "k", contentId null and chapterId "h" give
		// "?catalogId=k&chapterId=h&formatType=3&isSupportRTF=1". The fixed parameters guarantee
		// there is always an '&' to replace.
		String url;
		url = "";
		if (catalogId != null) {
			url += "&catalogId=" + catalogId;
		}
		if (contentId != null) {
			url += "&contentId=" + contentId;
		}
		if (chapterId != null) {
			url += "&chapterId=" + chapterId;
		}
		url += "&formatType=3";
		url += "&isSupportRTF=1";

		url = url.replaceFirst("&", "?");

		return url;
	}

	@Override
	public Object getParamsBody() {	return null; }

	@Override
	public void onFailureCallBack(String resultCode, Object realRsp) {
		super.onFailureCallBack(resultCode, realRsp);
		// The outer check avoids posting at all when no callback is set. The inner check covers
		// the callback being replaced with null before the runnable runs.
		if (mRequestCallBack != null) {
			ThreadUtil.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mRequestCallBack != null) {
						mRequestCallBack.handleResult(resultCode, mRequestType,
								null, getBundleParam());
					}
				}
			});
		}
	}

	@Override
	public void onSuccessCallBack(final Map<String, String> rspHeader, Object realRsp) {
		// A null header map means no callback is made.
		if (rspHeader == null) {
			return;
		}
		// When realRsp is null, parsing is skipped and the callback receives a null result
		// together with the header's result code.
		Object xmlRspStr = null;
		if (realRsp != null) {
			String xmlString = realRsp.toString();
			String xmlRspString = xmlString;
			if (getIsRemoveRspRequest()) {
				xmlRspString = xmlString.replaceFirst("<Response>", "");
				xmlRspString = xmlRspString.replace("</Response>", "");
			}
			// Unlike the chapter-info presenter, parsing happens here on the calling thread, not
			// inside the posted runnable.
			xmlRspStr = parseSuccessResult(rspHeader, xmlRspString);
		}
		
		final Object xmlRsp = xmlRspStr;
		final String resultCode = rspHeader.get("result-code");
		if (mRequestCallBack != null) {
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRequestCallBack != null) {
						// The Bundle argument is null on success, so receivers must not rely on it
						// here.
						mRequestCallBack.handleResult(resultCode, mRequestType,
							xmlRsp, null);
					}
				}
			});
		}
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public void setRequestParams(Bundle bundle) {
		// The key here is "catalogId", while GetChapterInfo2Presenter reads "catalogID". Callers
		// must fill each Bundle to match.
		catalogId = bundle.getString("catalogId");
		contentId = bundle.getString("contentId");
		chapterId = bundle.getString("chapterId");
	}

	@Override
	public String getReqName() {
		return "getReloadChapterInfo";
	}

	public void setRequestCallBack(RequestCallBack requestCallBack){
		mRequestCallBack = requestCallBack;
	}
}
