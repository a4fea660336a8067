package com.neusoft.html;

/**
 * A page's range [start, end) within an element's data, cached by PageContentModel.
 */
public class PagePosition {

	public int start;
	public int end;
	/** the range continues on the next page */
	public boolean continued;
	/** the element's last page */
	public boolean last;

	public PagePosition(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
