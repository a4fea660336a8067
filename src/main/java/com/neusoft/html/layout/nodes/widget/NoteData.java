package com.neusoft.html.layout.nodes.widget;

/** The content and title of a footnote, read from the note's markup. */
public class NoteData {
	public String content;
	public String title;
}
