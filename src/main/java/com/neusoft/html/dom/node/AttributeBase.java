package com.neusoft.html.dom.node;

import com.neusoft.html.dom.nodes.Attribute;

public class AttributeBase implements Attribute {
	protected String name;
	protected String value;

	public AttributeBase(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}
}
