package com.neusoft.html.dom.list;

import com.neusoft.html.dom.node.HtmlNode;

import java.util.ArrayList;

/** Elements found by a tag search. attr and text read the first one; getText joins them all. */
public class NodeList2 {
	private final ArrayList<HtmlNode> nodes = new ArrayList<HtmlNode>();

	public void add(HtmlNode node) {
		nodes.add(node);
	}

	public int size() {
		return nodes.size();
	}

	public HtmlNode node(int index) {
		return nodes.get(index);
	}

	public String attr(String name) {
		return nodes.isEmpty() ? null : nodes.get(0).getAttribute(name);
	}

	public String text() {
		return nodes.isEmpty() ? "" : nodes.get(0).text();
	}

	public String getText() {
		StringBuilder b = new StringBuilder();
		for (HtmlNode n : nodes) {
			b.append(n.text());
		}
		return b.toString();
	}
}
