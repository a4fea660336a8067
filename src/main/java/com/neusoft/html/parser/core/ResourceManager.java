package com.neusoft.html.parser.core;

import com.neusoft.html.dom.node.ElementNode;
import com.neusoft.html.dom.node.HtmlNode;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.ElementFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a chapter's HTML into the element tree, creating each element through ElementFactory.
 * The result is always an html element holding a body; content outside head and body goes into it.
 */
public class ResourceManager {

	private static ResourceManager instance;

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	public void release() {
		synchronized (ResourceManager.class) {
			instance = null;
		}
	}

	public HtmlNode parse(String html, String source) {
		HtmlNode root = (HtmlNode) ElementFactory.createElement(ElementTag.forName("html"), source, new NodeContext());
		HtmlNode body = null;
		List<ElementNode> stack = new ArrayList<ElementNode>();
		stack.add(root);
		int i = 0;
		int n = html == null ? 0 : html.length();
		while (i < n) {
			int lt = html.indexOf('<', i);
			if (lt < 0) {
				lt = n;
			}
			if (lt > i) {
				String text = decode(html.substring(i, lt));
				if (text.trim().length() > 0) {
					if (body == null && !inHead(stack)) {
						body = openBody(root, stack, source);
					}
					ElementNode parent = stack.get(stack.size() - 1);
					parent.appendChild(ElementFactory.createText(text, source));
				}
			}
			if (lt >= n) {
				break;
			}
			if (html.startsWith("<!--", lt)) {
				int end = html.indexOf("-->", lt + 4);
				i = end < 0 ? n : end + 3;
				continue;
			}
			int gt = html.indexOf('>', lt);
			if (gt < 0) {
				break;
			}
			String tag = html.substring(lt + 1, gt).trim();
			i = gt + 1;
			if (tag.startsWith("!") || tag.startsWith("?") || tag.length() == 0) {
				continue;
			}
			if (tag.startsWith("/")) {
				String name = tag.substring(1).trim().toLowerCase();
				for (int k = stack.size() - 1; k > 0; k--) {
					ElementNode e = stack.get(k);
					if (e instanceof HtmlNode && ((HtmlNode) e).getTag() != null
							&& ((HtmlNode) e).getTag().getName().equals(name)) {
						while (stack.size() > k) {
							stack.remove(stack.size() - 1);
						}
						break;
					}
				}
				continue;
			}
			boolean selfClosing = tag.endsWith("/");
			if (selfClosing) {
				tag = tag.substring(0, tag.length() - 1);
			}
			int sp = 0;
			while (sp < tag.length() && !Character.isWhitespace(tag.charAt(sp))) {
				sp++;
			}
			String name = tag.substring(0, sp).toLowerCase();
			if (name.equals("html") || name.equals("head") && body != null) {
				continue;
			}
			NodeContext context = new NodeContext();
			readAttributes(tag.substring(sp), context);
			if (name.equals("body")) {
				if (body == null) {
					body = (HtmlNode) ElementFactory.createElement(ElementTag.forName("body"), source, context);
					root.appendChild(body);
					stack.clear();
					stack.add(root);
					stack.add(body);
				}
				continue;
			}
			ElementTag elementTag = ElementTag.forName(name);
			if (body == null && !name.equals("head") && !inHead(stack)) {
				body = openBody(root, stack, source);
			}
			ElementNode element = ElementFactory.createElement(elementTag, source, context);
			if (element == null) {
				continue;
			}
			stack.get(stack.size() - 1).appendChild(element);
			if (!selfClosing && !elementTag.isEmpty()) {
				stack.add(element);
			}
		}
		if (body == null) {
			openBody(root, stack, source);
		}
		return root;
	}

	private static boolean inHead(List<ElementNode> stack) {
		for (ElementNode e : stack) {
			if (e instanceof HtmlNode && ((HtmlNode) e).getTag() != null
					&& ((HtmlNode) e).getTag().getName().equals("head")) {
				return true;
			}
		}
		return false;
	}

	private static HtmlNode openBody(HtmlNode root, List<ElementNode> stack, String source) {
		HtmlNode body = (HtmlNode) ElementFactory.createElement(ElementTag.forName("body"), source, new NodeContext());
		root.appendChild(body);
		stack.clear();
		stack.add(root);
		stack.add(body);
		return body;
	}

	/** Reads name="value", name='value', name=value and bare names. */
	private static void readAttributes(String s, NodeContext context) {
		int i = 0;
		int n = s.length();
		while (i < n) {
			while (i < n && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			int start = i;
			while (i < n && s.charAt(i) != '=' && !Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			if (i == start) {
				i++;
				continue;
			}
			String name = s.substring(start, i).toLowerCase();
			while (i < n && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			String value = "";
			if (i < n && s.charAt(i) == '=') {
				i++;
				while (i < n && Character.isWhitespace(s.charAt(i))) {
					i++;
				}
				if (i < n && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
					char q = s.charAt(i);
					int end = s.indexOf(q, i + 1);
					if (end < 0) {
						end = n;
					}
					value = s.substring(i + 1, end);
					i = end + 1;
				} else {
					int vs = i;
					while (i < n && !Character.isWhitespace(s.charAt(i))) {
						i++;
					}
					value = s.substring(vs, i);
				}
			}
			context.setAttribute(name, decode(value));
		}
	}

	private static String decode(String s) {
		if (s.indexOf('&') < 0) {
			return s;
		}
		return s.replace("&nbsp;", "\u00a0").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}
}
