package com.neusoft.html.elements.block;

public class WrElement extends com.neusoft.html.elements.StyledElement {
}
