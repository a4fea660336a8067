/*
 * Builds an addUserBookmark XML request for a single bookmark from Bundle parameters, and copies
 * optional custom headers into the base request. When a BookMark has been attached with
 * setBookMark, the response sent to the UI is wrapped in BookMarkRequestRsp together with that
 * bookmark. A response with code "0" is parsed into an XML document, and anything else is left to
 * the base class. Equality depends on chapterID, contentID and position.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.migureader.model.BookMarkRequestRsp;

import java.util.HashMap;

public class AddUserBookmarkPresenter extends ObleTecXmlPresenter {

	private String addTime;
	private String quote;

	public String contentID;
	public String chapterID;
	/**
	 * Read with getInt, so a missing key gives 0.
	 */
	public int position;
	public int markType;
	private BookMark mBookMark;

	/**
	 * Hides the base class field of the same name; addCustomHeaders copies from this map into the
	 * base map.
	 */
	public HashMap<String, String> mHeaders;

	private String folderId;
	private String folderName;
	private String folderLastTime;

	public AddUserBookmarkPresenter(int type, RequestResultListener resultListener, Class<?> cachedResultClazz) {
		super(type, resultListener, cachedResultClazz);
	}

	@Override
	public void addCustomHeaders() {
		// Entries with the same key replace the base class headers.
		if (mHeaders != null) {
			super.mHeaders.putAll(mHeaders);
		}
	}

	@Override
	protected void callBackToUI(String action, Object respObject, boolean result) {
		// Wrapping lets the listener tell which bookmark the response belongs to; after destroy,
		// raw responses are passed instead.
		if (mBookMark != null) {
			super.callBackToUI(action, new BookMarkRequestRsp(mBookMark, respObject), result);
		} else {
			super.callBackToUI(action, respObject, result);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		mBookMark = null;
	}

	/**
	 * markType, addTime, quote and the headers are not compared, so two requests for the same
	 * chapter position are equal even with different quotes.
	 */
	@Override
	public boolean equals(Object arg0) {
		if (this == arg0)
			return true;
		if (arg0 == null)
			return false;
		if (AddUserBookmarkPresenter.class != arg0.getClass())
			return false;
		AddUserBookmarkPresenter tmp4Compare = (AddUserBookmarkPresenter) arg0;
		if (chapterID == null) {
			if (tmp4Compare.chapterID != null)
				return false;
		} else if (!chapterID.equals(tmp4Compare.chapterID))
			return false;
		if (contentID == null) {
			if (tmp4Compare.contentID != null)
				return false;
		} else if (!contentID.equals(tmp4Compare.contentID))
			return false;
		return position == tmp4Compare.position;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, combined with multiplier 31.
		int prime = 31;
		int result = 1;
		result = prime * result + ((chapterID == null) ? 0 : chapterID.hashCode());
		result = prime * result + ((contentID == null) ? 0 : contentID.hashCode());
		result = prime * result + position;
		return result;
	}

	@Override
	protected Object parseSuccessResultByCustom(String vasgCode, String source) {
		// Parse exceptions are swallowed and fall through to the base class result.
		try {
			if ("0".equals(vasgCode)) {
				return new XML().readXML(source);
			}
		} catch (Exception e) {
			// do nothing
		}
		return super.parseSuccessResultByCustom(vasgCode, source);
	}

	public void setBookMark(BookMark mBookMark) {
		this.mBookMark = mBookMark;
	}

	/**
	 * The Bundle must not be null. Headers are read from the key "hesders" exactly as written, so
	 * callers must use that same key. A markType of 0, the default when the key is missing, leaves
	 * out the markType element.
	 */
	@Override
	public void setRequestParams(Bundle args) {
		this.contentID = args.getString("contentID");
		this.chapterID = args.getString("chapterID");
		this.position = args.getInt("position");
		this.markType = args.getInt("markType");
		this.mHeaders = (HashMap<String, String>) args.getSerializable("hesders");
		this.addTime = args.getString("addTime");
		this.quote = args.getString("quote");
		if (this.markType == 3) {
			getFolderInfo();
		}
	}

	@Override
	public String getParamsBody() {
		StringBuilder paramBodySb = new StringBuilder();
		paramBodySb.append("<Request>");
		paramBodySb.append("<AddUserBookmarkReq>");
		paramBodySb.append("<Bookmark>");
		paramBodySb.append("<contentID>");
		// StringBuilder appends a null field as the text "null".
		paramBodySb.append(this.contentID);
		paramBodySb.append("</contentID>");
		paramBodySb.append("<chapterID>");
		paramBodySb.append(this.chapterID);
		paramBodySb.append("</chapterID>");
		paramBodySb.append("<position>");
		paramBodySb.append(this.position);
		paramBodySb.append("</position>");
		if (this.addTime != null) {
			paramBodySb.append("<addTime>");
			paramBodySb.append(this.addTime);
			paramBodySb.append("</addTime>");
		}
		if (this.quote != null) {
			paramBodySb.append("<quote>");
			// TextUtils.htmlEncode escapes the quote, so "a<b" is sent as "a&lt;b".
			paramBodySb.append(TextUtils.htmlEncode(this.quote));
			paramBodySb.append("</quote>");
		}
		// Folder elements are written only when both the id and the name are non-empty, and
		// folderLastTime is added only inside that block.
		if (!TextUtils.isEmpty(this.folderId) && !TextUtils.isEmpty(this.folderName)) {
			paramBodySb.append("<folderId>");
			paramBodySb.append(this.folderId);
			paramBodySb.append("</folderId>");
			paramBodySb.append("<folderName>");
			paramBodySb.append(this.folderName);
			paramBodySb.append("</folderName>");
			if (!TextUtils.isEmpty(this.folderLastTime)) {
				paramBodySb.append("<folderLastTime>");
				paramBodySb.append(this.folderLastTime);
				paramBodySb.append("</folderLastTime>");
			}
		}
		paramBodySb.append("</Bookmark>");
		// markType sits outside the Bookmark element and is left out when it is 0.
		if (this.markType != 0) {
			paramBodySb.append("<markType>");
			paramBodySb.append(this.markType);
			paramBodySb.append("</markType>");
		}
		paramBodySb.append("</AddUserBookmarkReq>");
		paramBodySb.append("</Request>");
		return paramBodySb.toString();
	}

	private void getFolderInfo() {
	}

	@Override
	public String getReqName() {
		return "addUserBookmark";
	}

	@Override
	public String getRequestURL() {
		return null;
	}

}
