package com.neusoft.html.layout;

/**
 * How far an item has been laid out: not yet, measured (STAGE1) or placed on a page
 * (STAGE2).
 */
public enum LayoutStage {
	NONE,
	STAGE1,
	STAGE2
}
