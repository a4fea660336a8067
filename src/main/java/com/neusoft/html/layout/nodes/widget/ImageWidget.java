/*
 * Image node. applyStage reserves border widths parsed from bgImage, then builds an ImageElement
 * through ImageLayoutHelper, either fitted from the cache or fully created with alt text, styles,
 * scale type, fallback settings and corner radius. It then adds the element as a fragment and
 * sizes the box content to it. rebuild also adds a parsed background-and-border fragment. fitLines
 * drops the image when its bottom passes the expected height, scaleTo shrinks it in proportion,
 * and taps are ignored while the fallback image is shown. The setters must be called before
 * applyStage, because that method reads these fields.
 */
package com.neusoft.html.layout.nodes.widget;

import android.text.TextUtils;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.border.BorderDrawable;
import com.neusoft.html.elements.support.border.BackgroundFill;
import com.neusoft.html.elements.support.drawable.ImageElement;
import com.neusoft.html.elements.support.drawable.ImageLayoutHelper;
import com.neusoft.html.elements.support.style.CssParser;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;

/**
 * 网页里出现的图片。
 * 
 */
public class ImageWidget extends BaseWidget {

	/**
	 * 图片来源。
	 */
	private String src;

	/**
	 * 图片高度。
	 */
	private String title;
	/**
	 * Null until applyStage builds an image; scaleTo, onTap and clearOffsets do nothing while it
	 * is null.
	 */
	private ImageElement image;

	/**
	 * 替换文字。
	 */
	private String altText = null;

	/**
	 * 图片宽度。
	 */
	private String url;

	/**
	 * 默认图片名称。
	 */
	private String caption = null;

	/**
	 * 背景与边框描述。
	 */
	private String bgImage;

	/**
	 * 阴影描述。
	 */
	private String maskName;

	/**
	 * 是否使用缓存。
	 */
	private boolean useCache = false;

	/**
	 * 是否使用默认图片。
	 */
	private boolean visible = true;

	/**
	 * 外部设置尺寸的模式。
	 */
	private String rawStyle;

	/**
	 * 圆角半径。
	 */
	private int spacing = 0;

	/**
	 * 修改显示大小。
	 */
	private String style;

	public ImageWidget(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}

	/**
	 * 绘制背景与边框。
	 */
	private void drawBackground(LayoutContext context, LayoutBox box) {
		if (TextUtils.isEmpty(bgImage)) {
			return;
		}
		BackgroundFill deco = CssParser.parseBorder(bgImage, "", "", "", "",
				context.getFontScale().floatValue);
		if (deco == null) {
			return;
		}
		// The border is inset by the margins, and right and bottom are inclusive pixel edges, e.g.
		// x 0, width 100 and margins of 5 give left 5 and right 94.
		float x = box.x;
		float y = box.y;
		deco.setCoordinates(x + box.marginLeft, y + box.marginTop, x + box.getWidth()
				- box.marginRight - 1, y + box.getHeight() - box.marginBottom
				- 1);
		box.addFragment(new BorderDrawable(deco));
	}

	@Override
	public int fitLines(HtmlPage layout, float expectedHeight,
			boolean forceLayout) {
		// Returns 2 when the image is dropped or there is no box, and 0 when it fits. Example: box
		// y 900 and height 200 against expectedHeight 1000 give bottom 1100, so unless the layout
		// is forced, contentLength becomes 0 and the node is cleared.
		if (box == null) {
			return 2;
		}
		float bottom = box.y + box.getHeight();
		if (bottom > expectedHeight && !forceLayout) {
			contentLength = 0;
			clear();
			return 2;
		}
		return 0;
	}

	@Override
	public void applyStage(HtmlPage layout, LayoutBox box,
			LayoutStage newState, LayoutContext context) {

		// 检查容器内是否有图片附加属性。
		BackgroundFill deco = CssParser.parseBorder(bgImage, "", "", "", "",
				context.getFontScale().floatValue);
		if (deco != null) {
			float left = deco.getLeft().getSize();
			float right = deco.getRight().getSize();
			float top = deco.getTop().getSize();
			float bottom = deco.getBottom().getSize();
			box.setBorder(left, top, right, bottom);
		}

		String source = getSrc();
		// The cached path skips the fallback image, caption and corner radius settings applied on
		// the other path.
		if (useCache) {
			image = ImageLayoutHelper.createFittedImage(source, getUrl(),
					getTitle(), box.extraHeight, box.extraWidth);
		} else {
			// Errors as well as exceptions from building the image are caught. image then keeps
			// its earlier value (null on the first call), and the method returns before touching
			// the box.
			try {
				image = ImageLayoutHelper.createImage(box, source,
						getAltText(), getUrl(), getTitle(), rawStyle, style,
						box.extraHeight, box.extraWidth, scaleType);
				image.setUseDefaultImage(visible);
				if (!TextUtils.isEmpty(caption)) {
					image.setDefaultImage(caption);
				}
				image.setCornerRadius(spacing);
			}

			catch (Exception | Error e) {
				// FIXME 图像文件可能损坏。
				e.printStackTrace();
			}
		}
		if (image == null) {
			return;
		}
		box.addFragment(image);
		box.setContentWidth(image.width);
		box.setContentHeight(image.height);
		// 加入了一幅图片需要创造一个伪字符。
		box.setCharacter('\ue004');
		// The stage advances only when an image was added; without one the box keeps its old
		// stage.
		box.stage = newState;
		image.setShadow(CssParser.parseOutline(maskName, context.getFontScale().floatValue));
	}

	/**
	 * 缩小图片显示尺寸。
	 */
	public boolean resize(float maxHeight) {
		// Only shrinks: images already no taller than maxHeight are left alone.
		return scaleTo(maxHeight, false);
	}

	public boolean scaleTo(float maxHeight, boolean force) {
		if (box == null || image == null) {
			return false;
		}
		float w = image.width;
		float h = image.height;
		// With force set, the image is scaled to maxHeight even when that enlarges it.
		if (!force && h <= maxHeight) {
			return false;
		}
		// h > maxHeight
		w = w * maxHeight * 1f / h;
		image.width = (int) w;
		image.height = (int) maxHeight;
		box.setContentWidth(image.width);
		box.setContentHeight(image.height);
		return true;
	}

	@Override
	void onTap(int x, int y) {
		// Taps on a missing image or on the fallback image are not reported to the listener.
		if (image == null || image.usingFallback) {
			return;
		}
		super.onTap(x, y);
	}

	@Override
	public void rebuild(HtmlPage layout, LayoutBox box, LayoutContext context) {
		super.rebuild(layout, box, context);
		drawBackground(context, box);
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	/**
	 * 设置阴影描述。
	 * 
	 * @param maskName
	 */
	public void setMaskName(String maskName) {
		this.maskName = maskName;
	}

	/**
	 * 设置是否启用缓存。
	 * 
	 * @param useCache
	 */
	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	/**
	 * 设置圆角半径。
	 * 
	 * @param spacing
	 */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	/**
	 * 设置是否使用默认图片。
	 * 
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * 设置背景与边框描述。
	 * 
	 * @param bgImage
	 */
	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	/**
	 * 设置图片地址。
	 * 
	 * @param src
	 */
	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * 设置图片宽度。
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 设置图片高度。
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param rawStyle
	 *            the rawStyle to set
	 */
	public void setRawStyle(String rawStyle) {
		this.rawStyle = rawStyle;
	}

	/**
	 * 图片尺寸调整模式。
	 * 
	 * @param style
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * 获取图片地址。
	 */
	public String getSrc() {
		return src;
	}

	/**
	 * 弹出放大视图。
	 * 
	 * @param bloomImage
	 */
	public void zoom(String bloomImage) {
		if (callback == null) {
			return;
		}
		if (box == null) {
			return;
		}
		callback.showZoomedImage(this, getSrc(), box.getBounds(),
				bloomImage);
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 设置图片替换文字。
	 * 
	 * @param altText
	 */
	public void setAltText(String altText) {
		this.altText = altText;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * 设置默认图片名称。
	 * 
	 * @param caption
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * 清除图片偏移。
	 */
	public void clearOffsets() {

		// Moves the box by the image's offset and zeroes that offset, so a second call changes
		// nothing, e.g. box x 10 with offsetX 4 becomes x 14 and offsetX 0.
		if (image == null) {
			return;
		}
		box.setX(box.x + image.offsetX);
		box.setY(box.y + image.offsetY);
		image.offsetX = 0;
		image.offsetY = 0;
	}

	public String getAltText() {
		return altText;
	}
}
