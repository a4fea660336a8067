package com.neusoft.html.layout.nodes.widget;

public interface WidgetListener {
}
