package com.neusoft.html.elements.support.style;

/**
 * The special kinds of block that books mark with a class: image notes, image rows,
 * author's words.
 */
public enum ElementKind {
	DIV_BLOCK,
	NEW_IMAGE_NOTE,
	OLD_IMAGE_NOTE,
	IMAGE_NOTE_CONTENT,
	HORIZONTAL_IMAGES,
	AUTHOR_WORDS,
	HR_AUTHOR
}
