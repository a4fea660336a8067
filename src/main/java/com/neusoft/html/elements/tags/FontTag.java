/*
 * Node class with no behaviour of its own; it inherits TagElement's empty plain-text hooks and
 * describe-based toString.
 */
package com.neusoft.html.elements.tags;

import com.neusoft.html.dom.node.NodeContext;
import com.neusoft.html.dom.tag.ElementTag;

public class FontTag extends TagElement {

    public FontTag(ElementTag tag, String text, NodeContext context) {
        super(tag, text, context);
    }
}
