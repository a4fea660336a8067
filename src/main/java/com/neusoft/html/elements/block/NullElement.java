package com.neusoft.html.elements.block;

public class NullElement extends com.neusoft.html.elements.StyledElement {
}
