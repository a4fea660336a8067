package com.neusoft.html.elements.attr.impl;

import com.neusoft.html.dom.node.AttributeBase;

/** An attribute given as a property rather than in the markup. */
public class PropertyAttribute extends AttributeBase {
	public PropertyAttribute(String name, String value) {
		super(name, value);
	}
}
