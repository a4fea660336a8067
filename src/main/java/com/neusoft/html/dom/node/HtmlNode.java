package com.neusoft.html.dom.node;

import com.neusoft.html.dom.list.NodeList2;
import com.neusoft.html.dom.tag.ElementTag;

import java.util.LinkedHashMap;
import java.util.Map;

/** An element of the document: its tag and attributes. */
public class HtmlNode extends ElementNode {
	protected ElementTag tag;
	private LinkedHashMap<String, String> attributes;

	public HtmlNode(ElementTag tag, String source, NodeContext context) {
		super(source);
		this.tag = tag;
		this.attributes = context != null ? new LinkedHashMap<String, String>(context.attributes)
				: new LinkedHashMap<String, String>();
	}

	public ElementTag getTag() {
		return tag;
	}

	public String getAttribute(String name) {
		return attributes == null ? null : attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		if (attributes == null) {
			attributes = new LinkedHashMap<String, String>();
		}
		attributes.put(name, value);
	}

	@Override
	public HtmlNode appendChild(ElementNode child) {
		super.appendChild(child);
		return this;
	}

	public boolean isBlock() {
		return tag != null && tag.isBlock();
	}

	/** Every descendant element with the given tag name, in document order. */
	public NodeList2 getElementsByTag(String name) {
		NodeList2 list = new NodeList2();
		collect(this, name, list);
		return list;
	}

	private static void collect(ElementNode node, String name, NodeList2 list) {
		for (Object o : node.children) {
			ElementNode child = (ElementNode) o;
			if (child instanceof HtmlNode && ((HtmlNode) child).tag != null
					&& ((HtmlNode) child).tag.getName().equalsIgnoreCase(name)) {
				list.add((HtmlNode) child);
			}
			collect(child, name, list);
		}
	}

	/** The text of all text nodes below this element. */
	public String text() {
		StringBuilder b = new StringBuilder();
		appendText(this, b);
		return b.toString();
	}

	private static void appendText(ElementNode node, StringBuilder b) {
		for (Object o : node.children) {
			if (o instanceof TextNode) {
				String t = ((TextNode) o).getText();
				if (t != null) {
					b.append(t);
				}
			} else {
				appendText((ElementNode) o, b);
			}
		}
	}

	public String describe() {
		StringBuilder b = new StringBuilder("<").append(tag == null ? "" : tag.getName());
		if (attributes != null) {
			for (Map.Entry<String, String> e : attributes.entrySet()) {
				b.append(' ').append(e.getKey()).append("=\"").append(e.getValue()).append('"');
			}
		}
		return b.append('>').toString();
	}

	@Override
	public void clear() {
		super.clear();
		if (attributes != null) {
			attributes.clear();
			attributes = null;
		}
	}
}
