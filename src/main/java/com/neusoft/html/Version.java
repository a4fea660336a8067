package com.neusoft.html;

/** The layout rule set a chapter is laid out with. */
public enum Version {
	LAYOUT_2014_01
}
