/*
 * Builds an addBatchUserBookmark XML request whose BookmarkList body is a ready-made string taken
 * from the Bundle key "addBookmarks". The static createBookNoteListXml produces such a string from
 * BookMark objects and marks each one as uploaded. A response with code "0" is parsed into an XML
 * document, and anything else is left to the base class. Equality and hashing depend only on the
 * bookmark string.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.presenter.util.XML;

import java.util.List;

public class AddBatchUserBookmarkPresenter extends ObleTecXmlPresenter {

	/**
	 * Stays null until setRequestParams finds a non-null Bundle; while null, the request carries
	 * an empty BookmarkList.
	 */
	private String mAddBookmarks = null;

	public AddBatchUserBookmarkPresenter(int type,
			RequestResultListener resultListener, Class<?> cachedResultClazz) {
		super(type, resultListener, cachedResultClazz);
	}

	/**
	 * A null or empty list gives "". Each bookmark always gets a position and a bookmarkType of 0.
	 * Its contentID, chapterID, addTime and quote are added only when non-null, and only the quote
	 * is escaped. For example, contentID "7", position 12 and no other fields give
	 * "<Bookmark><contentID>7</contentID><position>12</position><bookmarkType>0</bookmarkType></Bookmark>".
	 */
	public final static String createBookNoteListXml(List<BookMark> noteMarks) {
		StringBuilder markSb = new StringBuilder();
		if (noteMarks != null && noteMarks.size() > 0) {
			for (BookMark curBookMark : noteMarks) {
				markSb.append("<Bookmark>");
				if (curBookMark.getContentId() != null) {
					markSb.append("<contentID>");
					markSb.append(curBookMark.getContentId());
					markSb.append("</contentID>");
				}
				if (curBookMark.getChapterId() != null) {
					markSb.append("<chapterID>");
					markSb.append(curBookMark.getChapterId());
					markSb.append("</chapterID>");
				}

				markSb.append("<position>");
				markSb.append(curBookMark.getPosition());
				markSb.append("</position>");

				if (curBookMark.getAddTime() != null) {
					markSb.append("<addTime>");
					markSb.append(curBookMark.getAddTime());
					markSb.append("</addTime>");
				}

				if (curBookMark.getQuote() != null) {
					String quote = curBookMark.getQuote();
					// & must be replaced first, or the & in &lt; would be escaped again. "a<b&c"
					// becomes "a&lt;b&amp;c".
					quote = quote.replaceAll("&", "&amp;");
					quote = quote.replaceAll("<", "&lt;");
					quote = quote.replaceAll(">", "&gt;");
					// Double quotes become &quot;, so "say \"hi\"" becomes "say &quot;hi&quot;".
					quote = quote.replaceAll("\"", "&quot;");

					markSb.append("<quote>");
					markSb.append(quote);
					markSb.append("</quote>");
				}

				markSb.append("<bookmarkType>");
				markSb.append(0);
				markSb.append("</bookmarkType>");
				markSb.append("</Bookmark>");
				// The flag is set while the XML is built, before any request is sent or answered.
				curBookMark.setHasUpdateToSever(true);
			}
		}
		return markSb.toString();

	}

	/**
	 * Two presenters are equal only when both are exactly this class and carry the same bookmark
	 * string, with two null strings counting as equal.
	 */
	@Override
	public boolean equals(Object arg0) {
		if (this == arg0)
			return true;
		if (arg0 == null)
			return false;
		if (AddBatchUserBookmarkPresenter.class != arg0.getClass())
			return false;
		AddBatchUserBookmarkPresenter tmp4Compare = (AddBatchUserBookmarkPresenter) arg0;
		if (this.mAddBookmarks == null)
			return tmp4Compare.mAddBookmarks == null;
		return this.mAddBookmarks.equals(tmp4Compare.mAddBookmarks);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: a null string hashes to 31, and any other string to 31 plus its own
		// hash.
		return 31 + ((mAddBookmarks == null) ? 0 : mAddBookmarks.hashCode());
	}

	@Override
	protected Object parseSuccessResultByCustom(String vasgCode, String source) {
		// Parse exceptions are swallowed, so a failed parse falls through to the base class
		// result.
		try {
			if ("0".equals(vasgCode)) {
				return new XML().readXML(source);
			}
		} catch (Exception e) {
			// do nothing
		}
		return super.parseSuccessResultByCustom(vasgCode, source);
	}

	@Override
	public void setRequestParams(Bundle args) {
		if (args != null) {
			// A null Bundle leaves the earlier value in place.
			mAddBookmarks = args.getString("addBookmarks");
		}
	}

	@Override
	public String getParamsBody() {
		StringBuilder paramBodySb = new StringBuilder();
		paramBodySb.append("<Request>");
		paramBodySb.append("<AddBatchUserBookmarkReq>");
		paramBodySb.append("<BookmarkList>");
		if (mAddBookmarks != null) {
			paramBodySb.append(mAddBookmarks);
		}
		paramBodySb.append("</BookmarkList>");
		paramBodySb.append("</AddBatchUserBookmarkReq>");
		paramBodySb.append("</Request>");
		return paramBodySb.toString();
	}

	@Override
	public String getReqName() {
		return "addBatchUserBookmark";
	}
}
