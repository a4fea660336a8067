package com.neusoft.html.elements.block;

public class BrElement extends com.neusoft.html.elements.StyledElement {
}
