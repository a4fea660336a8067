package com.neusoft.html.layout;

/**
 * What laying out a node on a page gave: type 0 all of it fits, 1 part of it, 2 none of it,
 * 3 it fits but ends the page; start and end are the data offsets placed.
 */
public class LayoutResult {
	public int type;
	public int start;
	public int end;

	public LayoutResult(int type, int start, int end) {
		this.type = type;
		this.start = start;
		this.end = end;
	}
}
