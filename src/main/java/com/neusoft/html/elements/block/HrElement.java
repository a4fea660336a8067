package com.neusoft.html.elements.block;

public class HrElement extends com.neusoft.html.elements.StyledElement {
}
