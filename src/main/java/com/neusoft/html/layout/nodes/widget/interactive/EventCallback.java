package com.neusoft.html.layout.nodes.widget.interactive;

public interface EventCallback {
}
