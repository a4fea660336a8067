package com.neusoft.html.dom.nodes;

/** A name/value attribute of an element. */
public interface Attribute {
	String getName();

	String getValue();
}
