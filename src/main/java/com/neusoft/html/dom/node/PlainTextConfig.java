package com.neusoft.html.dom.node;

/** Options for writing a node tree out as plain text. */
public class PlainTextConfig {
	/** a line break after each block element */
	public boolean breakBlocks = true;
}
