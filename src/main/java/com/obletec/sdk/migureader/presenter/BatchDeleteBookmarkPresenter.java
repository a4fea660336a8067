/*
 * Sends one request that deletes several bookmarks at once. setRequestParams takes the ID list
 * from the Bundle, getParamsBody wraps each ID in a bookmarkId element inside Request,
 * DeleteBookmarkReq and BookmarkList, and getReqName names the call batchDeleteBookmark. equals
 * and hashCode look only at that list, so two presenters built for the same IDs in the same order
 * count as the same request.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.ArrayList;

/**
 * 批量删除书签presenter
 */
public class BatchDeleteBookmarkPresenter extends ObleTecXmlPresenter
{
	/**
	 * 需要被删除的书签 IDs列表
	 */
	private ArrayList<String> mBookmarkIds;
	
	/**
	 * 构造函数 
	 * @param requestType 请求类型
	 * @param listener 监听器
	 * @param clazz 解析类类型
	 */
	public BatchDeleteBookmarkPresenter(int requestType, RequestResultListener listener, Class <?> clazz)
	{
		super(requestType, listener, clazz);
	}
	
	/**
	 * 覆盖equals方法，用于比较是否相同的presenter
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null)
		{
			return false;
		}
		if (BatchDeleteBookmarkPresenter.class != o.getClass())
		{
			return false;
		}
		BatchDeleteBookmarkPresenter other = (BatchDeleteBookmarkPresenter) o;
		// Only the ID list is compared; requestType and listener play no part. Order matters, so
		// the lists [a, b] and [b, a] make two presenters unequal.
		if (mBookmarkIds == null)
		{
			return other.mBookmarkIds == null;
		}
		int mBookmarkIdsSize = mBookmarkIds.size();
		if (other.mBookmarkIds == null || other.mBookmarkIds.size() != mBookmarkIdsSize)
		{
			return false;
		}
		for (int i = 0; i < mBookmarkIdsSize; ++i)
		{
			// Bookmark都是只需要编号的，只需要比较编号是否相同即可
			if (mBookmarkIds.get(i) == null)
			{
				if (other.mBookmarkIds.get(i) != null)
				{
					return false;
				}
			}
			else if (!mBookmarkIds.get(i).equals(other.mBookmarkIds.get(i)))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 覆盖hashCode方法，用于计算hashCode
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Uses the same formula as List.hashCode, so a null list and an empty list both give 1.
		// For the list ["a"] the result is 31*1+97 = 128.
		int mBookmarkIdsSize = (mBookmarkIds == null) ? 0 : mBookmarkIds.size();
		for (int i = 0; i < mBookmarkIdsSize; ++i)
		{
			result = prime * result + ((mBookmarkIds.get(i) == null) ? 0 : mBookmarkIds.get(i).hashCode());
		}
		return result;
	}
	
	/**
	 * 设置请求参数
	 */
	@Override
	public void setRequestParams(Bundle requestBundle)
	{
		// Replaces any earlier list. Bundle returns null when the key is missing, and the body
		// then holds an empty BookmarkList.
		mBookmarkIds = requestBundle.getStringArrayList("bookmarkIds");
	}
	
	/**
	 * 获取请求的XML包体
	 * @return 包含待删除书签编号列表的XML
	 */
	@Override
	public String getParamsBody()
	{
		StringBuilder xml = new StringBuilder(2000);
		xml.append("<Request>");
		xml.append("<DeleteBookmarkReq>");
		xml.append("<BookmarkList>");
		if (mBookmarkIds != null)
		{
			int bookmarkIdsSize = mBookmarkIds.size();
			for (int i = 0; i < bookmarkIdsSize; i++)
			{
				xml.append("<bookmarkId>");
				xml.append(mBookmarkIds.get(i));
				xml.append("</bookmarkId>");
			}
		}
		xml.append("</BookmarkList>");
		xml.append("</DeleteBookmarkReq>");
		xml.append("</Request>");
		return xml.toString();
	}
	
	/**
	 * 获取请求名称
	 * @return 批量删除书签操作对应的请求名称
	 */
	@Override
	public String getReqName()
	{
		return "batchDeleteBookmark";
	}
}
