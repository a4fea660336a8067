package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * How an image or video is fitted into its box.
 */
public enum ScaleType {
	AUTO,
	FIT,
	FIT_CENTER,
	CENTER,
	RIGHT,
	FILL,
	MATCH_WIDTH,
	MATCH_HEIGHT
}
