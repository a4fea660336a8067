/*
 * Video block with a snapshot background and a centred play button, sized 16:9 from
 * box.extraHeight. attachBox builds two children: an ImageWidget for the thumbnail from
 * mediaData.imageAttr, and a ButtonNode with release and pressed drawables. It installs one
 * VideoWidgetClickListener on both the button and the widget. applyStage then sets the 16:9
 * content size and puts a MediaPlaceholder in front of the existing fragments.
 */
package com.neusoft.html.layout.nodes.widget;

import com.neusoft.html.Resource;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.drawable.MediaPlaceholder;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

/**
 * 视频播放按钮的集合。视频播放按钮有一个快照图作为背景。
 * 
 */
public class VideoWidget extends BaseWidget {
	/**
	 * 播放按钮。
	 */
	ButtonNode playButton;
	/**
	 * 媒体播放数据。
	 */
	MediaData mediaData = new MediaData();

	private WidgetListener clickListener = new VideoWidgetClickListener(this);

	public VideoWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}

	@Override
	public void applyStage(HtmlPage layout, LayoutBox box,
			LayoutStage newState, LayoutContext context) {
		float width = box.extraHeight;
		// Height follows a 16:9 ratio, e.g. 320 wide gives 180 high.
		float height = width * 9 / 16;
		box.setContentWidth(width);
		box.setContentHeight(height);
		box.prependFragment(new MediaPlaceholder(0, 0, width, height));
		box.stage = newState;
	}

	/**
	 * 设置播放数据。
	 * 
	 * @param mediaData
	 */
	public void setMediaData(MediaData mediaData) {
		this.mediaData = mediaData;
	}

	@Override
	public boolean attachBox(HtmlPage layout, LayoutBox box, LayoutContext context) {
		float x = box.x;
		float y = box.y;
		float width = box.extraHeight;
		float height = width * 9 / 16;
		children.clear();
		// 添加快照图片。
		LayoutBox imgBox = new LayoutBox(layout);
		ImageWidget iw = new ImageWidget(imgBox, layout);
		imgBox.item = iw;
		// imageAttr[0] is the thumbnail source; imageAttr[1] and [2] are passed on as the image's
		// title and url. A null imageAttr array would throw here.
		String thumb = mediaData.imageAttr[0];
		iw.setSrc(thumb);
		iw.setCaption("default_video_shot_image");
		iw.setScaleType(ScaleType.FILL);
		// 没有快照图时以容器尺寸代替。
		if (thumb == null || thumb.trim().length() == 0) {
			// Without a thumbnail, the computed height and width go into title and url as text.
			iw.setTitle(String.valueOf(height));
			iw.setUrl(String.valueOf(width));
		} else {
			iw.setTitle(mediaData.imageAttr[1]);
			iw.setUrl(mediaData.imageAttr[2]);
		}
		children.add(iw);

		imgBox.setX(x);
		imgBox.setY(y);
		imgBox.setExtraHeight(width);
		imgBox.setExtraWidth(height);
		// The button side is 15% of the height, e.g. 180 gives 27.
		float buttonSize = height * .15F;
		LayoutBox forwardBox = new LayoutBox(layout);
		playButton = new ButtonNode(forwardBox, layout);
		playButton.setListener(clickListener);
		playButton.setText("");
		playButton.setBackgrounds(Resource.getDrawable("video_release"),
				Resource.getDrawable("video_pressed"));
		children.add(playButton);

		// Centres the button, e.g. width 320 and button 27 place it at x + 146.5.
		forwardBox.setX(x + ((width - buttonSize) / 2));
		forwardBox.setY(y + ((height - buttonSize) / 2));
		forwardBox.setExtraHeight(buttonSize);
		forwardBox.setExtraWidth(buttonSize);
		setListener(clickListener);
		// Returns true directly, without calling super.attachBox as VideoEntryWidget does.
		return true;
	}
}
