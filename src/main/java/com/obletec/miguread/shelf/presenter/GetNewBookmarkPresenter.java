/*
 * Turns two Bundle values, a mark type and a fetch-all flag, into the XML body of a
 * get-new-bookmark request. With the flag set, the body asks for system bookmarks and for user
 * bookmarks of content type 1 with a count of 200. Without it, only an empty SystemBookmark
 * element is sent.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

/**
 * 用户新书签获取
 * 
 */
public class GetNewBookmarkPresenter extends ObleTecXmlPresenter
{
	/**
	 * 书签类型
	 */
	private int mMarkType;
	/**
	 * 是否全部获取
	 */
	private boolean isGetAll = false;

	/**
	 * 构造函数
	 * 
	 * @param enumCode
	 *            请求枚举Id
	 * @param listener
	 *            结果监听器
	 * @param className
	 *            结果对应的class
	 */
	public GetNewBookmarkPresenter(int enumCode, RequestResultListener listener, Class<?> className)
	{
		super(enumCode, listener, className);
	}

	/**
	 * 构造函数
	 * 
	 * @param enumCode
	 *            请求枚举Id
	 * @param className
	 *            结果对应的class
	 */
	public GetNewBookmarkPresenter(int enumCode, Class<?> className)
	{
		super(enumCode, className);
	}

	/**
	 * Any two instances compare equal whatever their mark type or flag, and hashCode returns the
	 * constant 31 to match.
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
		if (GetNewBookmarkPresenter.class != obj.getClass())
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
		return "getNewBookmark";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		return result * prime;
	}

	@Override
	public void setRequestParams(Bundle params)
	{
		// Missing keys read as 0 and false; this is how getSysBookMark's empty Bundle selects the
		// system-only body.
		mMarkType = params.getInt("markType");
		isGetAll = params.getBoolean("is_get_all");
	}

	@Override
	public String getParamsBody()
	{
		StringBuilder sb = new StringBuilder(2000);

		sb.append("<Request>");
		sb.append("<GetNewBookmarkReq>");
		if (isGetAll)
		{
			sb.append("<SystemBookmark>");
			sb.append("<sysContentType>1</sysContentType>");
			sb.append("</SystemBookmark>");

			sb.append("<UserBookmark>");
			sb.append("<userContentType>1</userContentType>");
			sb.append("<count>");
			sb.append(200);
			sb.append("</count>");
			sb.append("</UserBookmark>");
		} else
		{
			sb.append("<SystemBookmark>");
			sb.append("</SystemBookmark>");
		}

		// markType 0 counts as unset and is left out; for example, 3 appends
		// <markType>3</markType> before the closing tags.
		if (mMarkType != 0)
		{
			sb.append("<markType>");
			sb.append(mMarkType);
			sb.append("</markType>");
		}
		sb.append("</GetNewBookmarkReq>");
		sb.append("</Request>");
		return sb.toString();	
	}

}
