package com.neusoft.reader.page;

/**
 * What a laid-out page holds: text, or one full-page image.
 */
public enum PageType {
	NORMAL,
	IMGPAGE
}
