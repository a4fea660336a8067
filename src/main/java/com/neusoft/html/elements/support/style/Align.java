package com.neusoft.html.elements.support.style;

/**
 * How a block, an image or text sits: inline, aligned in its line, floated to a side, or
 * centred as a block.
 */
public enum Align {
	NONE,
	NORMAL,
	INLINE,
	LEFT,
	RIGHT,
	CENTER,
	CENTER_LEFT,
	CENTER_RIGHT,
	TOP,
	MIDDLE,
	BOTTOM,
	FLOAT_LEFT,
	FLOAT_RIGHT,
	BLOCK_LEFT,
	BLOCK_RIGHT,
	BLOCK_CENTER,
	LEFTIMAGE,
	RIGHTIMAGE,
	TOPIMAGE
}
