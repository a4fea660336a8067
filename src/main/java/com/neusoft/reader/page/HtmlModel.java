package com.neusoft.reader.page;

import java.util.List;

/**
 * A parsed chapter: its content, images and the map between reader offsets and layout offsets.
 */
public interface HtmlModel {
	int transformOffset(int offset, boolean toNativeOffset);

	int getMebContentLen();

	boolean isInTheSamePart(int offsetStart, int offsetEnd);

	boolean hasPageImage();

	List getCommonImageList();

	List getHtmlImageList();

	int getContentLength();

	boolean isDirty();

	void setIsDirty(boolean isDirty);

	String getExtraTitle();

	boolean isColorDirty();

	void setIsColorDirty(boolean isDirty);

	void clear();
}
