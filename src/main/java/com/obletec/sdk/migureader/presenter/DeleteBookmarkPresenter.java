/*
 * Builds a request that deletes a single bookmark. setRequestParams reads the ID from the Bundle,
 * getRequestURL puts it in the query string, and the body stays empty. A BookMark given through
 * setBookMark is bundled with the server result in a BookMarkRequestRsp when the result goes back
 * to the UI, and destroy drops it.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.BookMarkRequestRsp;

/**
 * 删除书签presenter
 */
public class DeleteBookmarkPresenter extends ObleTecXmlPresenter
{
	/**
	 * 删除书签返回给UI时的数据实体
	 */
	private BookMark mBookMark;
	
	/**
	 * 被删除的书签编号
	 */
	public String mBookmarkId;

	/**
	 * 构造函数
	 * @param requestType 请求类型
	 * @param clazz 解析类类型
	 */
	public DeleteBookmarkPresenter(int requestType, Class <?> clazz)
	{
		super(requestType, clazz);
	}

	/**
	 * 构造函数 
	 * @param requestType 请求类型
	 * @param listener 监听器
	 * @param clazz 解析类类型
	 */
	public DeleteBookmarkPresenter(int requestType, RequestResultListener listener, Class <?> clazz)
	{
		super(requestType, listener, clazz);
	}

	/**
	 * 回调界面；若设置了书签，则将书签与结果封装为BookMarkRequestRsp后回调
	 */
	@Override
	protected void callBackToUI(String reqName, Object result, boolean sync)
	{
		// Without a bookmark the result is passed on unchanged, so callers that never call
		// setBookMark receive the plain parsed result.
		if (mBookMark != null) 
		{
			super.callBackToUI(reqName, new BookMarkRequestRsp(mBookMark, result), sync);
		} 
		else
		{
			super.callBackToUI(reqName, result, sync);
		}
	}

	/**
	 * 请求结束后的释放操作
	 */
	@Override
	public void destroy()
	{
		super.destroy();
		mBookMark = null;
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
		if (DeleteBookmarkPresenter.class != o.getClass())
		{
			return false;
		}
		DeleteBookmarkPresenter other = (DeleteBookmarkPresenter) o;
		// Equality uses only mBookmarkId; the attached BookMark and the listener are ignored.
		if (mBookmarkId == null)
		{
			if (other.mBookmarkId != null)
			{
				return false;
			}
		}
		else if (!mBookmarkId.equals(other.mBookmarkId))
		{
			return false;
		}
		return true;
	}

	/**
	 * 获取请求的URL
	 * @return GET请求URI上面的参数
	 */
	@Override
	public String getRequestURL()
	{
		StringBuilder finalUrl = new StringBuilder(30);
		if (mBookmarkId != null)
		{
			// With ID b12 this builds &bookmarkId=b12, and replacing the first & gives
			// ?bookmarkId=b12. A null ID yields the literal text ?bookmarkId=null.
			finalUrl.append("&bookmarkId=");
			finalUrl.append(mBookmarkId);
		}
		else 
		{
			finalUrl.append("&bookmarkId=null");
		}

		return finalUrl.toString().replaceFirst("&", "?");
	}

	/**
	 * 获取请求名称
	 * @return 删除单个书签操作对应的请求名称
	 */
	@Override
	public String getReqName()
	{
		return "deleteBookmark";
	}

	/**
	 * 获取请求类型
	 * @return 请求类型
	 */
	@Override
	public int getRequestType()
	{
		// Returns 0 whatever requestType was passed to a constructor.
		return 0;
	}

	/**
	 * 解析返回的包体数据，沿用父类实现
	 * @param xmlResponse 服务器成功返回时的包体数据
	 * @param reqName 请求名称
	 * @return 解析结果
	 */
	@Override
	protected Object parseSuccessResultByCustom(String xmlResponse, String reqName)
	{
		return super.parseSuccessResultByCustom(xmlResponse, reqName);
	}

	/**
	 * 设置回调界面时一同返回的书签
	 * @param mBookMark 回调界面时一同返回的书签
	 */
	public void setBookMark(BookMark mBookMark)
	{
		this.mBookMark = mBookMark;
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public void setRequestParams(Bundle requestBundle)
	{
		// Overwrites any earlier ID; Bundle gives null when the key is absent.
		mBookmarkId = requestBundle.getString("bookmarkId");
	}

	/**
	 * 覆盖hashCode方法，用于计算hashCode
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Single-field form of the 31-based formula, so a null ID hashes to 31*1+0 = 31.
		result = prime * result + ((mBookmarkId == null) ? 0 : mBookmarkId.hashCode());
		return result;
	}

	/**
	 * 获取XML参数，此请求不使用
	 * @return null
	 */
	public String getXMLParam()
	{
		return null;
	}

	/**
	 * 获取请求包体，此请求参数通过URL传递
	 * @return null
	 */
	@Override
	public Object getParamsBody()
	{
		return null;
	}
}
