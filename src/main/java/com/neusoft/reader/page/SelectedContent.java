package com.neusoft.reader.page;

/**
 * The selected text with its start and end in page offsets and in the book's own offsets.
 */
public class SelectedContent {
	private int selectStart;
	private int selectEnd;
	private int mebSelectStart;
	private int mebSelectEnd;
	private int paraEndPosition;
	private int mebParaEndPosition;
	private String content;

	public SelectedContent(int selectStart, int selectEnd, int mebSelectStart, int mebSelectEnd,
			String content) {
		this.selectStart = selectStart;
		this.selectEnd = selectEnd;
		this.mebSelectStart = mebSelectStart;
		this.mebSelectEnd = mebSelectEnd;
		this.content = content;
	}

	public int getSelectStart() {
		return selectStart;
	}

	public void setSelectStart(int selectStart) {
		this.selectStart = selectStart;
	}

	public int getSelectEnd() {
		return selectEnd;
	}

	public void setSelectEnd(int selectEnd) {
		this.selectEnd = selectEnd;
	}

	public int getMebSelectStart() {
		return mebSelectStart;
	}

	public int getMebSelectEnd() {
		return mebSelectEnd;
	}

	public int getParaEndPosition() {
		return paraEndPosition;
	}

	public void setParaEndPosition(int paraEndPosition) {
		this.paraEndPosition = paraEndPosition;
	}

	public int getMebParaEndPosition() {
		return mebParaEndPosition;
	}

	public void setMebParaEndPosition(int mebParaEndPosition) {
		this.mebParaEndPosition = mebParaEndPosition;
	}

	public String getContent() {
		return content;
	}
}
