/*
 * Note marker button that installs its own NoteTapListener and widens its hit area by a margin of
 * ten density units around the box.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.HtmlConfig;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

/**
 * 注释控制器。
 * 
 */
public class NoteWidget extends ButtonNode {
	/**
	 * 注释触摸区域。
	 */
	private static int touchRadius;

	NoteData noteData = new NoteData();

	public NoteWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
		setListener(new NoteTapListener(this));
		// The radius is static, so the last NoteWidget built sets it for all of them, e.g. density
		// 2.0 gives 20 pixels.
		touchRadius = (int) (HtmlConfig.getInstance().getDensity() * 10);
	}

	/**
	 * 设置关联的数据。
	 * 
	 * @param noteData
	 */
	public void setNoteData(NoteData noteData) {
		this.noteData = noteData;
	}

	/**
	 * 注释的触摸区域按屏幕密度扩大。
	 */
	@Override
	public boolean containsPoint(int x, int y) {
		if (box == null) {
			return false;
		}
		return box.hitTest(x, y, touchRadius);
	}
}
