package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

/** The mark of a reader's note on a page; a tap opens the note. */
public class BookNoteWidget extends BaseWidget {
	public BookNoteWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}
}
