/*
 * Describes a delete-bookmark request whose single parameter, the bookmark id from the Bundle,
 * travels in the query string rather than in an XML body. getParamsBody and getXMLParam return
 * null, and getRequestType returns 0. Equality and hashing rest on the bookmark id alone.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

/**
 * 删除书签
 * 
 */
public class DeleteBookmarkPresenter extends ObleTecXmlPresenter
{
	/**
	 * BookmarkId
	 */
	public String mBookmarkId;

	/**
	 * 构造函数
	 * 
	 * @param requestId
	 *            请求Id
	 * @param className
	 *            对应的类
	 */
	public DeleteBookmarkPresenter(int requestId, Class<?> className)
	{
		super(requestId, className);
	}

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
	public DeleteBookmarkPresenter(int requestId, RequestResultListener listener, Class<?> className)
	{
		super(requestId, listener, className);
	}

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
		if (DeleteBookmarkPresenter.class != obj.getClass())
		{
			return false;
		}
		DeleteBookmarkPresenter other = (DeleteBookmarkPresenter) obj;
		if (mBookmarkId == null)
		{
			if (other.mBookmarkId != null)
			{
				return false;
			}
		} else if (!mBookmarkId.equals(other.mBookmarkId))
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
		return "deleteBookmark";
	}

	@Override
	public String getRequestURL()
	{
		StringBuilder sb = new StringBuilder(30);
		// A null id still produces the parameter, with the text null as its value.
		if (mBookmarkId != null)
		{
			sb.append("&bookmarkId=");
			sb.append(mBookmarkId);
		} else
		{
			sb.append("&bookmarkId=null");
		}
		// The string is built with a leading & and only the first & becomes ?; for id abc,
		// "&bookmarkId=abc" is returned as "?bookmarkId=abc".
		return sb.toString().replaceFirst("&", "?");
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mBookmarkId == null) ? 0 : mBookmarkId.hashCode());
		return result;
	}

	@Override
	public Object getParamsBody() {
		return null;
	}
	
	@Override
	protected Object parseSuccessResultByCustom(String httpCode, String responseString)
	{
		return super.parseSuccessResultByCustom(httpCode, responseString);
	}

	@Override
	public void setRequestParams(Bundle bundle)
	{
		mBookmarkId = bundle.getString("bookmarkId");
	}
	
	@Override
	public int getRequestType() {
		return 0;
	}
	
	public String getXMLParam() {
		return null;
	}
}
