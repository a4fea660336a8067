package com.neusoft.html.elements.block;

public class HtmlElement extends com.neusoft.html.elements.StyledElement {
}
