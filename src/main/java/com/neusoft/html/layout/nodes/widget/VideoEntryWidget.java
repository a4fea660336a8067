/*
 * Inline video entry bar. attachBox lays out child nodes from left to right (a play icon, the
 * media title as separate CharNodes, then an arrow icon) inside a row 32 density units high, and
 * sets the box content width to where the arrow and right padding end. applyStage then puts a
 * resource background of that content size in front of the existing fragments. Clicks go through
 * VideoEntryClickListener, which attachBox installs, so taps do nothing until attachBox has run.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.drawable.ResourceDecoration;
import com.neusoft.html.elements.support.pattern.TextDrawer;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.CharNode;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaData;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

/**
 * 视频播放按钮。
 * 
 */
public class VideoEntryWidget extends BaseWidget {

	/**
	 * 媒体播放数据。
	 */
	MediaData mediaData = new MediaData();

	private WidgetListener clickListener = new VideoEntryClickListener(this);

	public VideoEntryWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}

	@Override
	public void applyStage(HtmlPage layout, LayoutBox box,
			LayoutStage newState, LayoutContext context) {
		int width = (int) box.getContentWidth();
		int height = (int) box.getContentHeight();
		ResourceDecoration decoration = new ResourceDecoration(0, 0, width,
				height, "video_entry_background");
		box.prependFragment(decoration);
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
		// Clearing first means that repeated attach calls rebuild the children instead of
		// appending duplicates.
		children.clear();
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// The space available for the row is taken from box.extraHeight.
		float width = box.extraHeight;
		// Sizes are converted from density units with the system display metrics, e.g. density 2
		// gives a row height of 64 and a play icon of 30 pixels.
		float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				32, dm);
		float playSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15, dm);
		float titleMargin = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, dm);
		float arrowWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 9, dm);
		float paddingWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, dm);
		float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
		float starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				13, dm);

		float localX = box.x + paddingWidth;
		// Centres the icon vertically, e.g. (64 - 30) / 2 = 17 pixels below the box top.
		float localY = box.y + (height - playSize) / 2;
		LayoutBox playIconBox = new LayoutBox(layout);
		// The page object itself is passed as the child's EventCallback.
		ImageWidget playIcon = new ImageWidget(playIconBox, layout);
		playIconBox.item = playIcon;
		playIcon.setAltText("video_entry_play_icon");
		playIcon.setScaleType(ScaleType.FILL);
		// The icon size in pixels is handed to the image as text through both url and title.
		playIcon.setUrl(String.valueOf(playSize));
		playIcon.setTitle(String.valueOf(playSize));

		playIconBox.setX(localX);
		playIconBox.setY(localY);
		playIconBox.setExtraHeight(playSize);
		playIconBox.setExtraWidth(playSize);
		children.add(playIcon);

		// 绘制描述文字。
		localX += playSize + margin;
		String title = mediaData != null ? mediaData.title : "";
		if (!TextUtils.isEmpty(title)) {
			// The title must end before the right padding, the arrow space (titleMargin) and one
			// gap.
			float maxRight = box.x + width - paddingWidth - titleMargin
					- margin;
			// The result is used as one width per character that fits between localX and maxRight,
			// so its length is the count of visible characters.
			float[] offsets = TextDrawer.measureChars(title, 0,
					Integer.MAX_VALUE, starSize, localX, maxRight, false,
					false);
			if (offsets != null && offsets.length > 0) {
				AntiAliasedPaint paint = new AntiAliasedPaint(
						Paint.ANTI_ALIAS_FLAG);
				paint.setTextSize(starSize);
				Paint.FontMetrics fm = paint.getFontMetrics();
				// 该字符串的最大高度。
				float totalHeight = fm.descent - fm.ascent;
				// descent - ascent - descent equals -ascent, the distance from the line top to the
				// baseline.
				float halfLeading = totalHeight - fm.descent;
				// Centres the text line vertically in the row.
				float localY2 = box.y + (height - totalHeight) / 2;
				char[] chars = new char[offsets.length];
				System.arraycopy(title.toCharArray(), 0, chars, 0,
						offsets.length);
				// 放不下的标题以省略号结尾。
				if (offsets.length < title.length()) {
					// The last visible character is replaced, e.g. a 20-character title with 12
					// fitting shows 11 characters and an ellipsis.
					chars[offsets.length - 1] = '…';
				}
				for (int i = 0; i < offsets.length; i++) {
					char ch = chars[i];
					float cw = offsets[i];
					LayoutBox lb = new LayoutBox(ch, localX, cw, totalHeight,
							fm.descent, localY2);
					// Character positions continue from this widget's own offset, one per title
					// character.
					CharNode cn = new CharNode(lb, offset + i, ch, halfLeading,
							paint, true, "video_entry_title_color");
					lb.item = cn;

					children.add(cn);
					localX += cw;
				}
			}
		}

		// 绘制箭头。
		localX += margin;
		// The arrow is centred vertically on its own width value.
		localY = box.y + (height - arrowWidth) / 2;
		LayoutBox arrowBox = new LayoutBox(layout);
		ImageWidget arrow = new ImageWidget(arrowBox, layout);
		arrowBox.item = arrow;
		arrow.setAltText("video_entry_arrow_icon");
		arrow.setScaleType(ScaleType.FILL);
		// The arrow image gets titleMargin as url and extraHeight, and arrowWidth as title and
		// extraWidth.
		arrow.setUrl(String.valueOf(titleMargin));
		arrow.setTitle(String.valueOf(arrowWidth));

		arrowBox.setX(localX);
		arrowBox.setY(localY);
		arrowBox.setExtraHeight(titleMargin);
		arrowBox.setExtraWidth(arrowWidth);
		children.add(arrow);

		// The row ends after the arrow space and the right padding, and content width is measured
		// from box.x.
		localX += titleMargin + paddingWidth;
		box.setContentWidth(localX - box.x);
		box.setContentHeight(height);
		// The click listener is attached only here, after the children exist.
		setListener(clickListener);
		return super.attachBox(layout, box, context);
	}
}
