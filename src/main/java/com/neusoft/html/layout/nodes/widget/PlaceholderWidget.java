/*
 * Empty node that reserves space: applyStage adds a DrawableDecoration sized from the box's extra
 * dimensions and tinted with placeholderColor.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.drawable.DrawableDecoration;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

/**
 * 占据一定空间的占位符。
 * 
 */
public class PlaceholderWidget extends BaseWidget {

	public PlaceholderWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}

	@Override
	public void applyStage(HtmlPage layout, LayoutBox box,
			LayoutStage newState, LayoutContext context) {
		float height = box.extraHeight;
		float width = box.extraWidth;
		DrawableDecoration deco = new DrawableDecoration(0, 0, (int) height,
				(int) width, false);
		box.addFragment(deco);
		// The color is 0 unless setPlaceholderColor ran before applyStage.
		deco.putDrawableId(false, placeholderColor);
		// Content width receives extraHeight and content height receives extraWidth, the same
		// order in which they were passed to the decoration.
		box.setContentWidth(height);
		box.setContentHeight(width);
	}

	/**
	 * 占位符背景色。
	 */
	private int placeholderColor;

	/**
	 * 设置占位符背景色。
	 * 
	 * @param placeholderColor
	 */
	public void setPlaceholderColor(int placeholderColor) {
		this.placeholderColor = placeholderColor;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}
}
