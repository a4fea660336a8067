package com.neusoft.html.dom.tag;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An HTML tag name, shared by every element of that name. Block tags start a new block in layout;
 * empty tags never have content or an end tag.
 */
public class ElementTag {

	private static final Map<String, ElementTag> TAGS = new HashMap<String, ElementTag>();
	private static final String[] BLOCKS = { "html", "body", "div", "p", "hr", "table", "tr", "td",
			"th", "tbody", "thead", "tfoot", "h1", "h2", "h3", "h4", "h5", "h6", "ul", "ol", "li",
			"blockquote", "pre", "center", "math", "video", "audio", "ad" };
	private static final String[] EMPTIES = { "br", "hr", "img", "meta", "link", "base",
			"basefont", "bgsound", "input", "wr" };

	private final String name;
	private boolean block;
	private boolean empty;

	static {
		for (String b : BLOCKS) {
			forName(b).block = true;
		}
		for (String e : EMPTIES) {
			forName(e).empty = true;
		}
	}

	private ElementTag(String name) {
		this.name = name;
	}

	public static synchronized ElementTag forName(String name) {
		String key = name.toLowerCase(Locale.ENGLISH);
		ElementTag tag = TAGS.get(key);
		if (tag == null) {
			tag = new ElementTag(key);
			TAGS.put(key, tag);
		}
		return tag;
	}

	public String getName() {
		return name;
	}

	public boolean isBlock() {
		return block;
	}

	public boolean isEmpty() {
		return empty;
	}
}
