/*
 * Turns Bundle values into the XML body of an add-system-bookmark request for the
 * ObleTecXmlPresenter base. setRequestParams copies content id, chapter id, position, response
 * flag and page order into public fields. getParamsBody then writes them inside
 * Request/AddSystemBookmarkReq/Bookmark. Equality and hashing use the first four of these fields
 * and ignore pageOrder.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

/**
 * 添加系统书签
 * 
 */
public class AddSystemBookmarkPresenter extends ObleTecXmlPresenter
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
	 * 是否响应
	 */
	public int isResponse;
	/**
	 * 分页类型
	 */
	public int pageOrder = -2;

	/**
	 * 构造函数
	 * 
	 * @param requestId
	 *            请求Id
	 * @param className
	 *            对应的类
	 */
	public AddSystemBookmarkPresenter(int requestId, Class<?> className)
	{
		super(requestId, className);
	}

	/**
	 * 添加系统书签
	 * 
	 * @param requestId
	 *            请求Id
	 * @param listener
	 *            结果监听器
	 * @param className
	 *            结果对应的类
	 */
	public AddSystemBookmarkPresenter(int requestId, RequestResultListener listener,
			Class<?> className)
	{
		super(requestId, listener, className);
	}

	/**
	 * Equal when chapter, content, isResponse and position all match; two requests that differ
	 * only in pageOrder compare equal.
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
		if (AddSystemBookmarkPresenter.class != obj.getClass())
		{
			return false;
		}
		AddSystemBookmarkPresenter other = (AddSystemBookmarkPresenter) obj;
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
		if (isResponse != other.isResponse)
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
		return "addSystemBookmark";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((chapterID == null) ? 0 : chapterID.hashCode());
		result = prime * result + ((contentID == null) ? 0 : contentID.hashCode());
		// The conditional just yields isResponse; hashCode mixes the same four fields as equals,
		// so equal presenters hash alike.
		result = prime * result + ((isResponse == 0) ? 0 : isResponse);
		result = prime * result + ((position == 0) ? 0 : position);
		return result;
	}

	@Override
	public void setRequestParams(Bundle bundle)
	{
		contentID = bundle.getString("contentID");
		chapterID = bundle.getString("chapterID");
		position = bundle.getInt("position");
		isResponse = bundle.getInt("isResponse");
		// A missing pageOrder falls back to -2, the value getParamsBody treats as unset; missing
		// position or isResponse read as 0.
		pageOrder = bundle.getInt("pageOrder", -2);
	}

	@Override
	public String getParamsBody()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("<Request>");
		sb.append("<AddSystemBookmarkReq>");
		sb.append("<Bookmark>");

		sb.append("<contentID>");
		// A null contentID or chapterID is written as the text null, since StringBuilder.append
		// prints a null String that way.
		sb.append(contentID);
		sb.append("</contentID>");

		sb.append("<chapterID>");
		sb.append(chapterID);
		sb.append("</chapterID>");

		sb.append("<position>");
		sb.append(position);
		sb.append("</position>");

		sb.append("<isResponse>");
		sb.append(isResponse);
		sb.append("</isResponse>");

		// -2 表示未设置，此时不发送该字段
		if (pageOrder != -2)
		{
			// For example, pageOrder 3 adds <pageOrder>3</pageOrder> after isResponse, while the
			// default -2 leaves the element out.
			sb.append("<pageOrder>");
			sb.append(pageOrder);
			sb.append("</pageOrder>");
		}

		sb.append("</Bookmark>");
		sb.append("</AddSystemBookmarkReq>");
		sb.append("</Request>");
		return sb.toString();
	}
}
