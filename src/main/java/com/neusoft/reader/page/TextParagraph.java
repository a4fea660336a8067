package com.neusoft.reader.page;

/**
 * One paragraph of plain text handed to the layout, with where its bytes lie in the book file.
 */
public interface TextParagraph {
	String getContent();

	int byteOffset();

	int byteLength();
}
