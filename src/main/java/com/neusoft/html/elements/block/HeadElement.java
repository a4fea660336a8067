package com.neusoft.html.elements.block;

public class HeadElement extends com.neusoft.html.elements.StyledElement {
}
