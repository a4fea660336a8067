package com.neusoft.reader.page;

/**
 * An image that a chapter refers to: where it comes from, the local file it was saved to, and
 * its width and height as the document gives them.
 */
public interface Image {
	String getUrl();

	void setLocalPath(String localPath);

	String getWidthAttr();

	void setWidthAttr(String width);

	String getHeightAttr();

	void setHeightAttr(String height);
}
