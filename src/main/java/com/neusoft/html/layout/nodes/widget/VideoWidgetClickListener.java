/*
 * Click listener shared by a VideoWidget and its play button. It accepts clicks from either, and
 * when the callback, media data and a default source are all present, asks the callback to play
 * the video over the owner's box, passing true as the last flag.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.layout.nodes.widget.interactive.MediaSource;

/**
 * 视频播放控制。
 */
class VideoWidgetClickListener implements WidgetListener {
	final VideoWidget owner;

	VideoWidgetClickListener(VideoWidget videoWidget) {
		this.owner = videoWidget;
	}

	@Override
	public void onWidgetClick(BaseWidget baseWidget) {
		// Clicks reported by any other widget are ignored, so the same listener can be set on both
		// the owner and its button.
		if (owner != baseWidget && baseWidget != owner.playButton) {
			return;
		}

		if (owner.callback == null) {
			return;
		}

		if (owner.mediaData == null) {
			return;
		}

		MediaSource source = owner.mediaData.findDefaultSource();
		if (source == null) {
			return;
		}

		owner.callback.playVideo(owner.mediaData.onlineRes, source,
				owner.mediaData.title, owner.mediaData.imageAttr[0],
				owner.getBox().x, owner.getBox().y,
				owner.getBox().getContentWidth(),
				owner.getBox().getContentHeight(), true);
	}
}
