package com.neusoft.html.layout;

public interface ILayoutNode {
}
