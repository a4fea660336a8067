package com.neusoft.html.elements.block;

public class SpanElement extends com.neusoft.html.elements.StyledElement {
}
