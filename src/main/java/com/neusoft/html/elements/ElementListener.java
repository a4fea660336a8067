package com.neusoft.html.elements;

import com.neusoft.html.elements.block.ImageElement2;
import com.neusoft.reader.page.Image;

/**
 * Collects the images that the element factory finds while a document is built.
 */
public interface ElementListener {
	void addHtmlImage(ImageElement2 image);

	void addCommonImage(Image image);
}
