package com.neusoft.reader.page;

/**
 * How selected text is marked: a box round the characters, or a line under them.
 */
public enum SelectDrawMode {
	CHARACTER_CONTAINER,
	UNDERLINE
}
