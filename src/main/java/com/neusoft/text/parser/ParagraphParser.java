package com.neusoft.text.parser;

import com.neusoft.html.HtmlViewerObserver;
import com.neusoft.html.dom.node.ElementNode;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;
import com.neusoft.html.elements.ElementFactory;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.reader.page.TextParagraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a plain-text paragraph (of a TXT/UMD book) into layout items: one paragraph element
 * holding the text, measured from the paragraph's offset in the book data.
 */
public class ParagraphParser {

	public static List<LayoutItem> parse(TextParagraph paragraph, int level, boolean reflow,
			HtmlViewerObserver observer) {
		List<LayoutItem> items = new ArrayList<LayoutItem>();
		String content = paragraph.getContent();
		if (content == null || content.length() == 0) {
			return items;
		}
		ElementNode p = ElementFactory.createElement(ElementTag.forName("p"), "", new NodeContext());
		p.appendChild(ElementFactory.createText(content, "p"));
		LayoutItem item = (LayoutItem) p;
		item.measureLength(paragraph.byteOffset(), 0, true);
		items.add(item);
		return items;
	}
}
