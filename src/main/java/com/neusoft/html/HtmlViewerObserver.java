package com.neusoft.html;

import com.neusoft.reader.page.Image;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.TextParagraph;

/**
 * The source of text that the layout asks for while it fills pages, and the listener of what
 * the layout finds on them.
 */
public interface HtmlViewerObserver {
	/** The next (or previous) paragraph to lay out, or null at the end of the text. */
	TextParagraph needMoreData(boolean isForward);

	void processImage(Image image, String uri);

	void handlePageEntry(PageModel page);

	void processStatus(int status);
}
