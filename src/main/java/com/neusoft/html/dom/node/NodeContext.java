package com.neusoft.html.dom.node;

import java.util.LinkedHashMap;

/**
 * What the parser hands to an element it creates: the attributes read from the start tag. The
 * element takes them over in its constructor.
 */
public class NodeContext {
	final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();

	public NodeContext() {
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}
}
