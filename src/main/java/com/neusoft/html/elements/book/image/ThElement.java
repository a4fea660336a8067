package com.neusoft.html.elements.book.image;

public class ThElement extends com.neusoft.html.elements.StyledElement {
}
