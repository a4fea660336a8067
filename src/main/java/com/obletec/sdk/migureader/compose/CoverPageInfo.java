/*
 * Represents the cover page of a book as a PageInfo typed PAGE_TYPE_COVER, holding the cover path
 * and an optional bitmap; it draws nothing itself, reports that its cover needs downloading, and
 * recycles its bitmap when cleared.
 */
package com.obletec.sdk.migureader.compose;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * <br>
 * Class description: 封面页面信息管理类接口 <br>
 */
public class CoverPageInfo extends PageInfo
{

	/**
	 * 封面url地址
	 */
	private String mCoverPath = null;

	/**
	 * 封面bitmap
	 */
	private Bitmap mCoverBmp = null;

	/**
	 * <构造函数>
	 */
	public CoverPageInfo(String coverPath)
	{
		mCoverPath = coverPath;
		mPageType = PAGE_TYPE_COVER;
	}

	/**
	 * <构造函数>
	 */
	public CoverPageInfo(String coverPath, Bitmap coverBmp)
	{
		mCoverPath = coverPath;
		mCoverBmp = coverBmp;
		mPageType = PAGE_TYPE_COVER;
	}

	public void clear()
	{
		super.clear();

		// The bitmap is owned by this page: clear recycles it, so a bitmap passed to the
		// constructor or to setCoverBitmap must not be drawn elsewhere afterwards.
		if (mCoverBmp != null && !mCoverBmp.isRecycled())
		{
			mCoverBmp.recycle();
		}
		mCoverBmp = null;
		mCoverPath = null;
	}

	@Override
	public boolean draw(Canvas canvas, int targetWidth, int targetHeight, int bgcolor, Bitmap bgbitmap)
	{
		return false;
	}

	public boolean canClick()
	{
		return false;
	}

	@Override
	public boolean isDownloadCover()
	{
		// Overrides the base class, which returns false, so only cover pages report that their
		// cover is to be fetched.
		return true;
	}

	public Bitmap getCoverBitmap()
	{
		return mCoverBmp;
	}

	public String getCoverPath()
	{
		return mCoverPath;
	}

	public void setCoverBitmap(Bitmap coverBitmap)
	{
		mCoverBmp = coverBitmap;
	}

	public boolean isPressedAdBottom()
	{
		return false;
	}

	public boolean isDownloadAD()
	{
		return false;
	}
}
