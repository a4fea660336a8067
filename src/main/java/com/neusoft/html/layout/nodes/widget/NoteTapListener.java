/*
 * Listener installed by NoteWidget. On click it asks the owner's EventCallback to show the note
 * content at the owner's box bounds, and does nothing when the callback or box is missing.
 */
package com.neusoft.html.layout.nodes.widget;

/**
 * 注释点击响应。
 */
class NoteTapListener implements WidgetListener {

	final NoteWidget owner;

	NoteTapListener(NoteWidget noteWidget) {
		this.owner = noteWidget;
	}

	@Override
	public void onWidgetClick(BaseWidget baseWidget) {
		if (owner.callback == null) {
			return;
		}
		if (owner.box == null) {
			return;
		}
		owner.callback.showNote(owner, owner.noteData.content,
				owner.box.getBounds());
	}
}
