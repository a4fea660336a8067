package com.neusoft.html.dom.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the parsed document: its parent (owner), its child nodes and the source it was
 * parsed from.
 */
public class ElementNode {
	public ElementNode owner;
	public List children = new ArrayList();
	public String source;

	public ElementNode(String source) {
		this.source = source;
	}

	public ElementNode getParent() {
		return owner;
	}

	public List getChildren() {
		return children;
	}

	/** Adds child as the last child node and returns this node. */
	public ElementNode appendChild(ElementNode child) {
		child.owner = this;
		children.add(child);
		return this;
	}

	public void setChildNodes(ElementNode[] nodes) {
		children.clear();
		for (ElementNode node : nodes) {
			appendChild(node);
		}
	}

	public void appendPlainTextStart(StringBuilder builder, int deep, PlainTextConfig plainTextConfig) {
	}

	public void appendPlainTextEnd(StringBuilder builder, int deep, PlainTextConfig plainTextConfig) {
	}

	/** Writes this subtree as plain text. */
	public void appendPlainText(StringBuilder builder, int deep, PlainTextConfig config) {
		appendPlainTextStart(builder, deep, config);
		for (Object child : children) {
			((ElementNode) child).appendPlainText(builder, deep + 1, config);
		}
		appendPlainTextEnd(builder, deep, config);
	}

	public void clear() {
		owner = null;
	}
}
