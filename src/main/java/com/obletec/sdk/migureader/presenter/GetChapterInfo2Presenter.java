/*
 * Requests one chapter's content and turns the reply into a result object. setRequestParams copies
 * a Bundle into the public fields, getRequestURL turns them into a query string, and sendRequest
 * records a cache path from contentId and chapterId before handing off to the base class. The base
 * then calls onSuccessCallBack or onFailureCallBack, and each posts to the UI thread. There the
 * outcome goes to the RequestCallBack if one is set; a success goes to the RequestResultListener
 * only when no callback is set. parseSuccessResultByCustom maps result code "0" to a
 * ChapterInfo2Rsp, "2016" to content product info, and any other code to the raw XML string.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.GetContentProductInfoRsp;
import com.obletec.sdk.migureader.xmlParser.ChapterInfo2Rsp_XMLDataParser;
import com.obletec.sdk.migureader.xmlParser.ContentProductInfo_XMLDataParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class GetChapterInfo2Presenter extends ObleTecXmlPresenter {
	/**
	 * When set, this takes priority over mRequestResultListener for successes, and it is the only
	 * receiver these overrides notify on failure.
	 */
	private RequestCallBack mRequestCallBack;
	
	public GetChapterInfo2Presenter(int requestType, RequestResultListener requestResultListener, Class<?> clas){
		super(requestType, requestResultListener, clas);
	}
	
	/**
	 * Compares the request parameters, so two presenters asking for the same page of the same
	 * chapter are equal. paymentId is left out, and so is the callback. hashCode uses the same
	 * fields, which keeps the two consistent.
	 */
	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (GetChapterInfo2Presenter.class != obj.getClass())
            return false;
        GetChapterInfo2Presenter other = (GetChapterInfo2Presenter) obj;
        if (blockId == null) {
            if (other.blockId != null)
                return false;
        } else if (!blockId.equals(other.blockId))
            return false;
        if (catalogID == null) {
            if (other.catalogID != null)
                return false;
        } else if (!catalogID.equals(other.catalogID))
            return false;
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
        if (fetchRemaining == null) {
            if (other.fetchRemaining != null)
                return false;
        } else if (!fetchRemaining.equals(other.fetchRemaining))
            return false;
        // offset and pageOrder are plain ints, so they are compared by value and need no null
        // handling.
        if (offset != other.offset)
            return false;
        if (pageId == null) {
            if (other.pageId != null)
                return false;
        } else if (!pageId.equals(other.pageId))
            return false;
        if (pageOrder != other.pageOrder)
            return false;
        if (chargeOrAd == null) {
        	if (other.chargeOrAd != null)
        		return false;
        } else if (!chargeOrAd.equals(other.chargeOrAd))
        	return false;
        return true;
    }

	/*非圈子请求参数,格式: key=value&...*/
	public String contentId;
	public String chapterId;
	/**
	 * The sentinel -2 keeps pageOrder out of the URL, and -1 does the same for offset.
	 */
	public int pageOrder;
	public String fetchRemaining;
	public String catalogID;
	public int offset;
	public String pageId;
	public String blockId;
	public String chargeOrAd;
	/**
	 * It is sent in the URL but is not part of equals or hashCode.
	 */
	public String paymentId = null;

	@Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((blockId == null) ? 0 : blockId.hashCode());
        result = prime * result
                + ((catalogID == null) ? 0 : catalogID.hashCode());
        result = prime * result
                + ((chapterId == null) ? 0 : chapterId.hashCode());
        result = prime * result
                + ((contentId == null) ? 0 : contentId.hashCode());
        result = prime
                * result
                + ((fetchRemaining == null) ? 0 : fetchRemaining
                        .hashCode());
        result = prime * result + offset;
        result = prime * result + ((pageId == null) ? 0 : pageId.hashCode());
        result = prime * result + pageOrder;
        result = prime * result + ((chargeOrAd == null) ? 0 : chargeOrAd.hashCode());
        return result;
    }

	/**
	 * Only chapterId, pageOrder and offset are returned. Every callback passes this Bundle back,
	 * so the receiver can tell which page a result belongs to.
	 */
	@Override
	public Bundle getBundleParam() {
		Bundle bundle = new Bundle();
		bundle.putString("chapterId", chapterId);
		bundle.putInt("pageOrder", pageOrder);
		bundle.putInt("offset", offset);
		return bundle;
	}
	
	@Override
	public String getRequestURL() {
		// Each parameter is added with a leading '&', and the first '&' is turned into '?' at the
		// end. For example, contentId "c1", chapterId "h2", pageOrder 0, offset -1 and blockId "b"
		// give
		// "?contentId=c1&chapterId=h2&pageOrder=0&blockId=b&formatType=3&isSupportRTF=1&chargeOrAd=2".
		String url;
		url = "";
		if (catalogID != null) {
			url += "&catalogId=" + catalogID;
		}
		if (contentId != null) {
			url += "&contentId=" + contentId;
		}
		if (chapterId != null) {
			url += "&chapterId=" + chapterId;
		}
		if (pageOrder != -2) {
			url += "&pageOrder=" + pageOrder;
		}
		if (fetchRemaining != null) {
			url += "&fetchRemaining=" + fetchRemaining;
		}
		if (offset != -1) {
			url += "&offset=" + offset;
		}
		if(pageId != null){
			url += "&pageId=" + pageId;
		}
		// blockId is added without a null check, unlike the optional parameters above it.
		url += "&blockId=" + blockId;
		url += "&formatType=3";
		if(paymentId != null){
			url += "&paymentId=" + paymentId;
		}
		url += "&isSupportRTF=1";
		
		// If the caller gives no chargeOrAd, the value 2 is sent.
		if (chargeOrAd != null) {
			url += "&chargeOrAd=" + chargeOrAd;
		}else {
			url += "&chargeOrAd=2";
		}
		url = url.replaceFirst("&", "?");
		
		NLog.i("getChapterInfo2" , "getRequestURL() url = " + url);
		return url;
	}

	@Override
	public Object getParamsBody() {	return null; }

	@Override
	public void sendRequest(Bundle bundle) {
		// The path must be set before super.sendRequest, so that it uses this request's contentId
		// and chapterId.
		setSaveRsp(BookChapterCache.getChapterCachePath(contentId, chapterId));//结果返回之后会将返回的内容存到此路径下
		
		super.sendRequest(bundle);
	}

	@Override
	public void onFailureCallBack(String resultCode, Object realRsp) {
		super.onFailureCallBack(resultCode, realRsp);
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

	@Override
	public void onSuccessCallBack(final Map<String, String> rspHeader, Object realRsp) {
		// A missing header map means nothing is delivered, not even to the listener.
		if (rspHeader == null) {
			return;
		}
		String xmlRspStr = "";
		if (realRsp != null) {
			xmlRspStr = realRsp.toString();
		}
		String xmlRspStrCopy = xmlRspStr;
		// When the base class asks for it, the outer Response wrapper is stripped. The first
		// opening tag is removed, and every closing tag is removed.
		if (getIsRemoveRspRequest()) {
			xmlRspStrCopy = xmlRspStr.replaceFirst("<Response>", "");
			xmlRspStrCopy = xmlRspStrCopy.replace("</Response>", "");
		}
		final String xmlRsp = xmlRspStrCopy;
		
		ThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Parsing happens inside the runnable, so it runs on the UI thread, and it runs
				// once for whichever receiver is chosen.
				String resultCode = rspHeader.get("result-code");
				if (mRequestCallBack != null) {
					mRequestCallBack.handleResult(resultCode, mRequestType,
							parseSuccessResult(rspHeader, xmlRsp), getBundleParam());
				} else if (mRequestResultListener != null) {
					mRequestResultListener.onSuccess(mRequestType,
							resultCode, parseSuccessResult(rspHeader, xmlRsp),getBundleParam());
				}
			}
		});
	}

	@Override
	protected Object parseSuccessResultByCustom(String result_code,
			String xmlDataString) {
		try {
			//返回成功
			if("0".equals(result_code)){
				// Encoding to UTF-8 can throw an IOException. That exception is logged and the
				// method falls through to return the raw XML.
				InputStream stream = new ByteArrayInputStream(xmlDataString.getBytes("UTF-8"));
				ChapterInfo2Rsp rsp = ChapterInfo2Rsp_XMLDataParser.parseChapterInfo(stream);
				// The request's chargeOrAd is copied onto the response, so the receiver knows
				// which mode the content was fetched in.
				rsp.mChargeOrAd = chargeOrAd;
				return rsp;
			}
			//返回内容产品信息
			else if("2016".equals(result_code)) {
				GetContentProductInfoRsp productInfoRsp = (GetContentProductInfoRsp) parseResultToBean(xmlDataString, GetContentProductInfoRsp.class);
				return ContentProductInfo_XMLDataParser.getContentProductInfo(productInfoRsp);
			}
		} catch (IOException ioe) {
			NLog.e("GetChapterInfo2Presenter", ioe.getMessage());
		}
		// This is reached for any result code other than "0" or "2016", and after a logged
		// IOException.
		return xmlDataString;
	}
	
	public void setRequestCallBack(RequestCallBack requestCallBack){
		this.mRequestCallBack = requestCallBack;
	}
	
	@Override
	public String getReqName() {
		return "getChapterInfo2";
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public void setRequestParams(Bundle bundle) {
		catalogID = bundle.getString("catalogID");
		contentId = bundle.getString("contentId");
		chapterId = bundle.getString("chapterId");
		// Bundle.getInt returns 0 for a missing key. So an absent pageOrder or offset is sent as 0
		// unless the caller stores -2 or -1 explicitly.
		pageOrder = bundle.getInt("pageOrder");
		fetchRemaining = bundle.getString("fetchRemaining");
		offset = bundle.getInt("offset");
		pageId = bundle.getString("pageId");
		blockId = bundle.getString("blockId");
		chargeOrAd = bundle.getString("chargeOrAd");
		paymentId = bundle.getString("paymentId");
	}
}
