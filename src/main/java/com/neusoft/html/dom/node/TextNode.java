package com.neusoft.html.dom.node;

/** A run of text in the document. */
public class TextNode extends ElementNode {
	protected String text;

	public TextNode(String text, String source) {
		super(source);
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String getTextContent() {
		return text;
	}

	@Override
	public void appendPlainTextStart(StringBuilder builder, int deep, PlainTextConfig plainTextConfig) {
		if (text != null) {
			builder.append(text);
		}
	}
}
