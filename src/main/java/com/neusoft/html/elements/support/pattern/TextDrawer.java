package com.neusoft.html.elements.support.pattern;

public class TextDrawer {
}
