package com.neusoft.html.layout.nodes.widget.interactive;

/**
 * One place a video or audio can be played from: the address or id, what kind it is ("url",
 * "mcnid") and its resolution.
 */
public class MediaSource {
	public String mSource;
	public String mType;
	public MediaQuality mQuality;

	public MediaSource(String source, String type, MediaQuality quality) {
		mSource = source;
		mType = type;
		mQuality = quality;
	}
}
