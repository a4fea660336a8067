/*
 * Keeps two reusable page bitmaps and labels each slot with the PageIndex it currently holds,
 * shared through a static instance. getPageBitmap returns the slot that has the requested label,
 * or else relabels a free or non-current slot, allocating its bitmap on first use. After a page
 * turn, shift moves every label one step, so the bitmaps stay where they are and only their
 * meaning changes. setSize and clear recycle the bitmaps.
 */
package com.obletec.sdk.migureader.pageflip;

import android.graphics.Bitmap;

public class PageBitmapManager {

	public enum PageIndex {
		PRE_PAGE, CUR_PAGE, NEXT_PAGE,
		PageIndex;
		/**
		 * PRE maps to CUR and CUR maps to NEXT. NEXT and the PageIndex constant map to null, which
		 * frees that slot during shift.
		 */
		public PageIndex getNext() {
			switch (this) {
			case PRE_PAGE:
				return CUR_PAGE;

			case CUR_PAGE:
				return NEXT_PAGE;
			}

			return null;
		}

		/**
		 * NEXT maps to CUR and CUR maps to PRE. PRE and the PageIndex constant map to null.
		 */
		public PageIndex getPrevious() {
			switch (this) {
			case NEXT_PAGE:
				return CUR_PAGE;

			case CUR_PAGE:
				return PRE_PAGE;
			}
			return null;
		}
	}

	/**
	 * An inner class, so each bitmap takes its size from the outer manager's mWidth and mHeight at
	 * the moment it is created.
	 */
	public class PageBitmap {
		private Bitmap bitmap;
		private boolean hasBorder = false;
		private boolean isObsolete = false;
		private Object tag;

		public PageBitmap() {
			// If allocation fails, the error is printed and bitmap stays null, so getBitmap can
			// return null.
			try {
				bitmap = Bitmap.createBitmap(mWidth, mHeight,
						Bitmap.Config.ARGB_4444);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void clear() {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}

			bitmap = null;
			System.gc();
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public Object getTag() {
			return tag;
		}

		public boolean hasBorder() {
			return hasBorder;
		}

		public boolean isObsolete() {
			return isObsolete;
		}

		public void setHasBorder(boolean hasBorder) {
			this.hasBorder = hasBorder;
		}

		public void setObsolete(boolean isObsolete) {
			this.isObsolete = isObsolete;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
	}


	public static final int DEFAULT_HEIGHT = 1920;
	public static final int DEFAULT_WIDTH = 1080;
	private static PageBitmapManager mInstance = null;

	private final int SIZE = 2;
	private final PageBitmap[] mPageBitmaps = new PageBitmap[SIZE];

	private final PageIndex[] myIndexes = new PageIndex[SIZE];

	private int mHeight;
	private int mWidth;

	public PageBitmapManager(int width, int height) {

		this.mWidth = width;
		this.mHeight = height;

		// 已有其他实例则清除旧实例
		if (mInstance != null && mInstance != this) {
			mInstance.clear();
		}

		// 生成本实例
		mInstance = this;

	}

	public static PageBitmapManager getInstance() {
		if (mInstance == null) {
			// Creates a 1080x1920 instance when none was constructed or the last one was cleared.
			mInstance = new PageBitmapManager(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}
		return mInstance;
	}

	private int getInternalIndex(PageIndex index) {
		// Prefers an unlabeled slot; otherwise it takes the first slot not labeled CUR_PAGE.
		// Example: with slots labeled CUR and NEXT, a request for PRE relabels the NEXT slot.
		for (int i = 0; i < SIZE; i++) {
			if (myIndexes[i] == null) {
				return i;
			}
		}
		for (int i = 0; i < SIZE; i++) {
			if (myIndexes[i] != PageIndex.CUR_PAGE) {
				return i;
			}
		}
		return -1;
	}

	public void clear() {
		// 如果本实例是当前实例才清除本实例
		if (mInstance == this) {
			if (mPageBitmaps != null) {
				for (int i = 0; i < SIZE; i++) {
					PageBitmap bitmap = mPageBitmaps[i];
					if (bitmap != null) {
						bitmap.clear();
					}
					mPageBitmaps[i] = null;
					myIndexes[i] = null;
				}
			}

			mInstance = null;
		}
	}

	public PageBitmap getPageBitmap(PageIndex index) {

		for (int i = 0; i < SIZE; i++) {
			if (index == myIndexes[i]) {
				return mPageBitmaps[i];
			}
		}

		int internalIndex = getInternalIndex(index);

		// An existing PageBitmap is reused under the new label and keeps its old pixels and tag.
		myIndexes[internalIndex] = index;
		if (mPageBitmaps[internalIndex] == null) {
			mPageBitmaps[internalIndex] = new PageBitmap();
		}
		return mPageBitmaps[internalIndex];
	}

	public boolean isEmpty() {
		if (mPageBitmaps == null) {
			return true;
		}
		try {
			for (int i = 0; i < SIZE; i++) {
				if (mPageBitmaps[i] != null) {
					return false;
				}
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}		return true;
	}

	public void reset() {
		// Drops every label but keeps the bitmaps, so later requests reuse them with their old
		// content.
		for (int i = 0; i < SIZE; i++) {
			myIndexes[i] = null;
		}
	}

	/**
	 * 重置所有页面，保留bitmap并清除其tag
	 */
	public void resetAllPage() {
		for (int i = 0; i < SIZE; i++) {
			PageBitmap bitmap = mPageBitmaps[i];
			if (bitmap != null) {
				bitmap.setTag(null);
			}
		}

	}

	public void setSize(int width, int height) {
		// An unchanged size keeps the bitmaps. A new size recycles them all, so the next request
		// allocates at that size.
		if (this.mWidth == width && this.mHeight == height) {

		} else {
			this.mWidth = width;
			this.mHeight = height;
			for (int i = 0; i < SIZE; i++) {
				if (mPageBitmaps[i] != null) {
					mPageBitmaps[i].clear();
				}

				mPageBitmaps[i] = null;
				myIndexes[i] = null;
			}
			System.gc();
		}
	}

	public void shift(boolean reverse) {

		// Example: slots labeled CUR and NEXT become PRE and CUR with reverse true, and NEXT and
		// null with reverse false.
		for (int i = 0; i < SIZE; i++) {
			if (myIndexes[i] != null) {
				myIndexes[i] = reverse ? myIndexes[i].getPrevious() : myIndexes[i]
						.getNext();
			}
		}
	}
}
