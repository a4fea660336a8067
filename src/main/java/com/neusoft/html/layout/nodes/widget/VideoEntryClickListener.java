/*
 * Click listener for a VideoEntryWidget. It reacts only to clicks on its own owner and, when a
 * callback, media data and a default source all exist, asks the callback to play the video at the
 * owner's box position and content size.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.layout.nodes.widget.interactive.MediaSource;

class VideoEntryClickListener implements WidgetListener {

	final VideoEntryWidget owner;

	VideoEntryClickListener(VideoEntryWidget videoEntryWidget) {
		this.owner = videoEntryWidget;
	}

	@Override
	public void onWidgetClick(BaseWidget baseWidget) {
		if (owner != baseWidget) {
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

		// The final flag passed is false, while VideoWidgetClickListener passes true.
		owner.callback.playVideo(owner.mediaData.onlineRes, source,
				owner.mediaData.title, owner.mediaData.imageAttr[0],
				owner.getBox().x, owner.getBox().y,
				owner.getBox().getContentWidth(),
				owner.getBox().getContentHeight(), false);
	}
}
