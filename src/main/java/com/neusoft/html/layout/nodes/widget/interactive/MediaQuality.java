package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * The resolutions a video can be offered in.
 */
public enum MediaQuality {
	LOW,
	MEDIUM,
	HIGH,
	SUPREME
}
