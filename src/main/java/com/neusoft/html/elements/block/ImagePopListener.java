package com.neusoft.html.elements.block;

import com.neusoft.html.layout.nodes.widget.BaseWidget;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.layout.nodes.widget.WidgetListener;

/** A tap on an image zooms it, with the element's bloom image (if any) as the large picture. */
class ImagePopListener implements WidgetListener {
	final ImageElement2 element;
	final ImageWidget widget;

	ImagePopListener(ImageElement2 element, ImageWidget widget) {
		this.element = element;
		this.widget = widget;
	}

	@Override
	public void onWidgetClick(BaseWidget target) {
		widget.zoom(element.getAttribute("bloomimage"));
	}
}
