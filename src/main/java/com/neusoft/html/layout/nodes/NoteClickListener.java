/*
 * Handles a tap on the note icon made by FloatBlock.rebuild: asks the page to show the block
 * info's text at the note box clip, ignoring taps when page or info is missing.
 */
package com.neusoft.html.layout.nodes;

import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.widget.BaseWidget;
import com.neusoft.html.layout.nodes.widget.WidgetListener;

class NoteClickListener implements WidgetListener {
	private final HtmlPage host;

	private final LayoutBox block;

	private final LayoutBox noteBox;
	final FloatBlock owner;

	NoteClickListener(final FloatBlock floatBlock, final HtmlPage domNode,
			final LayoutBox fbox, final LayoutBox noteBox) {
		owner = floatBlock;
		host = domNode;
		block = fbox;
		this.noteBox = noteBox;
	}

	@Override
	public void onWidgetClick(final BaseWidget widget) {
		if ((host != null) && (block.info != null)) {
			host
					.showImageNote(noteBox.clip, block.info
							.getText());
		}
	}
}
