package com.neusoft.reader.page;

import java.util.ArrayList;
import java.util.List;

/**
 * A span of a chapter read aloud as one unit: its range, its tts attribute (the span id) and the
 * spans inside it.
 */
public class TTSTag {
	public TTSTag mParent;
	public String mTagName;
	public String mTTSAttribute;
	public int mStart;
	public int mEnd;
	private List<TTSTag> mChildren;

	public TTSTag(TTSTag parent, int start, int end) {
		this(parent, null, null, start, end);
	}

	public TTSTag(TTSTag parent, String tagName, String ttsAttribute, int start, int end) {
		mParent = parent;
		mTagName = tagName;
		mTTSAttribute = ttsAttribute;
		mStart = start;
		mEnd = end;
	}

	public void addChild(TTSTag child) {
		if (mChildren == null) {
			mChildren = new ArrayList<TTSTag>();
		}
		mChildren.add(child);
	}

	public List<TTSTag> getChildrenTTSTags() {
		return mChildren;
	}
}
