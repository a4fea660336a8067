package com.neusoft.html.layout.nodes;

public interface BoxListener extends com.neusoft.html.layout.LayoutItem {
}
