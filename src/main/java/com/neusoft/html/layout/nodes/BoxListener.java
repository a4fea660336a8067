package com.neusoft.html.layout.nodes;

import android.graphics.Canvas;
import android.view.View;

import com.neusoft.html.layout.LayoutItem;

import java.util.List;

/**
 * A laid-out node that draws itself on a page and is told about its placement: the line it lands
 * in, the view that shows it and the page height it must fit in.
 */
public interface BoxListener extends LayoutItem {

	/**
	 * Fits the node above y: 0 if it stays as it is, 1 if it was cut short, 2 if nothing is left.
	 */
	int fitLines(HtmlPage page, float y, boolean startFromTop);

	void attachView(View view);

	void setParent(LayoutItem parent);

	void draw(Canvas canvas);

	List getChildList();

	String getText();

	String getTextContent();

	void onExposure(View view);

	void onLineBoxLayout(LineBox line);
}
