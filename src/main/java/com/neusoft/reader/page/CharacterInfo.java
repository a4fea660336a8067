package com.neusoft.reader.page;

/**
 * One character (or a run of them) on a page with its offset in the chapter.
 */
public class CharacterInfo {
	public String mCharater;
	public int mOffset;
	public int mContentLength;
	/** True for the line break that ends a paragraph. */
	public boolean mIsLineEnd;

	public CharacterInfo(String charater, int offset, int contentLength) {
		this(charater, offset, contentLength, false);
	}

	public CharacterInfo(String charater, int offset, int contentLength, boolean isLineEnd) {
		mCharater = charater;
		mOffset = offset;
		mContentLength = contentLength;
		mIsLineEnd = isLineEnd;
	}
}
