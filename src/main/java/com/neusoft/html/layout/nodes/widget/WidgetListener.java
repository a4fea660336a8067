package com.neusoft.html.layout.nodes.widget;

/** Told when a widget is tapped. */
public interface WidgetListener {
	void onWidgetClick(BaseWidget widget);
}
