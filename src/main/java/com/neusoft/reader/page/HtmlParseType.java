package com.neusoft.reader.page;

/**
 * The kind of document being parsed.
 */
public enum HtmlParseType {
	PARSE_MEB_BOOK
}
