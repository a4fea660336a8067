/*
 * Base HtmlNode for tag elements that adds no plain text of its own: appendPlainTextStart and
 * appendPlainTextEnd are both empty, and toString returns describe(). The tag classes above extend
 * it without overriding anything, so they share all of this behaviour.
 */
package com.neusoft.html.elements.tags;

import com.neusoft.html.dom.node.HtmlNode;
import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.node.PlainTextConfig;
import com.neusoft.html.dom.tag.ElementTag;

public class TagElement extends HtmlNode {

    public TagElement(ElementTag tag, String text, NodeContext context) {
        super(tag, text, context);
    }

    @Override
    public void appendPlainTextStart(StringBuilder builder, int deep, PlainTextConfig plainTextConfig) {

    }

    @Override
    public void appendPlainTextEnd(StringBuilder builder, int deep, PlainTextConfig plainTextConfig) {

    }

    @Override
    public String toString() {
        return describe();
    }
}
