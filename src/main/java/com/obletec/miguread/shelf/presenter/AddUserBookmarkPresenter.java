/*
 * Turns Bundle values into an add-user-bookmark XML request. It can also merge caller-supplied
 * headers into the base presenter's headers. A response with code "0" is parsed with the SDK XML
 * reader. getParamsBody always writes content, chapter and position, writes addTime and quote only
 * when present, and writes markType after the Bookmark element only when it is nonzero.
 * getRequestURL returns null.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.presenter.util.XML;

import java.util.HashMap;

/**
 * 添加用户书签
 * 
 */
public class AddUserBookmarkPresenter extends ObleTecXmlPresenter
{
	/**
	 * 内容Id
	 */
	public String contentID;
	/**
	 * 章节Id
	 */
	public String chapterID;
	/**
	 * 位置
	 */
	public int position;
	/**
	 * 添加时间
	 */
	private String addTime;
	/**
	 * 引用
	 */
	private String quote;
	/**
	 * 书签类型
	 */
	public int markType;
	/**
	 * 请求属性集
	 */
	public HashMap<String, String> mHeaders;

	/**
	 * 构造函数
	 * 
	 * @param requestId
	 *            请求Id
	 * @param listener
	 *            结果监听器
	 * @param className
	 *            结果对应的类
	 */
	public AddUserBookmarkPresenter(int requestId, RequestResultListener listener, Class<?> className)
	{
		super(requestId, listener, className);
	}

	@Override
	public void addCustomHeaders()
	{
		// The supplied map is added to the base class's own header map; the guard skips this when
		// the Bundle held no headers.
		if (mHeaders != null)
		{
			super.mHeaders.putAll(mHeaders);
		}
	}

	/**
	 * Compares chapter, content and position only; markType, addTime, quote and headers are left
	 * out here and in hashCode.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (AddUserBookmarkPresenter.class != obj.getClass())
		{
			return false;
		}
		AddUserBookmarkPresenter other = (AddUserBookmarkPresenter) obj;
		if (chapterID == null)
		{
			if (other.chapterID != null)
			{
				return false;
			}
		} else if (!chapterID.equals(other.chapterID))
		{
			return false;
		}
		if (contentID == null)
		{
			if (other.contentID != null)
			{
				return false;
			}
		} else if (!contentID.equals(other.contentID))
		{
			return false;
		}

		if (position != other.position)
		{
			return false;
		}
		return true;
	}

	/**
	 * 获取请求名
	 * 
	 * @return 请求名
	 */
	public String getReqName()
	{
		return "addUserBookmark";
	}

	@Override
	public String getRequestURL()
	{
		return null;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((chapterID == null) ? 0 : chapterID.hashCode());
		result = prime * result + ((contentID == null) ? 0 : contentID.hashCode());
		result = prime * result + ((position == 0) ? 0 : position);
		return result;
	}
	
	@Override
	protected Object parseSuccessResultByCustom(String httpCode, String responseString)
	{
		try
		{
			// Only code "0" is parsed here; any other code, or an exception from readXML, falls
			// through to the base parser.
			if ("0".equals(httpCode))
			{
				XML xml = new XML();
				return xml.readXML(responseString);
			}
		} catch (Exception e)
		{
		}
		return super.parseSuccessResultByCustom(httpCode, responseString);
	}

	@Override
	public void setRequestParams(Bundle bundle)
	{
		contentID = bundle.getString("contentID");
		chapterID = bundle.getString("chapterID");
		position = bundle.getInt("position");
		markType = bundle.getInt("markType");
		// Headers come from the Serializable stored under the key "hesders"; a missing key gives
		// null, which addCustomHeaders skips.
		mHeaders = (HashMap<String, String>) bundle.getSerializable("hesders");
		addTime = bundle.getString("addTime");
		quote = bundle.getString("quote");
	}

	@Override
	public String getParamsBody()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("<Request>");
		sb.append("<AddUserBookmarkReq>");
		sb.append("<Bookmark>");

		sb.append("<contentID>");
		sb.append(contentID);
		sb.append("</contentID>");

		sb.append("<chapterID>");
		sb.append(chapterID);
		sb.append("</chapterID>");

		sb.append("<position>");
		sb.append(position);
		sb.append("</position>");

		// addTime and quote appear only when set; with quote "abc" and no addTime, Bookmark ends
		// with the position element followed by <quote>abc</quote>.
		if (addTime != null)
		{
			sb.append("<addTime>");
			sb.append(addTime);
			sb.append("</addTime>");
		}

		if (quote != null)
		{
			sb.append("<quote>");
			sb.append(quote);
			sb.append("</quote>");
		}

		sb.append("</Bookmark>");

		// markType sits directly under AddUserBookmarkReq, outside Bookmark, and is omitted when
		// 0, which is also what getInt returns for a missing key.
		if (markType != 0)
		{
			sb.append("<markType>");
			sb.append(markType);
			sb.append("</markType>");
		}

		sb.append("</AddUserBookmarkReq>");
		sb.append("</Request>");
		return sb.toString();
	}

}
