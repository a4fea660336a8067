package com.neusoft.html.elements.block;

public class ParagraphElement extends com.neusoft.html.elements.StyledElement {
}
