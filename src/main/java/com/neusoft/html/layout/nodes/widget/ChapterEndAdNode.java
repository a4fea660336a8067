/*
 * Builds an end-of-chapter ad card. attachBox pulls the ad data from the callback, sizes every
 * part as a fraction of the available width, and adds child widgets for the title, image,
 * subtitle, an optional detail button, the remove text and its arrow icon. It also stores offsets
 * and sizes in fields that applyStage reads to draw the card background, the image and detail
 * backgrounds, and a line under the remove text, so attachBox must run before applyStage. Both
 * buttons share one listener that forwards to the callback. The node reports itself as not
 * displayed when no ad data was loaded.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.border.BorderSpec;
import com.neusoft.html.elements.support.border.BorderStyle;
import com.neusoft.html.elements.support.drawable.BorderDecoration;
import com.neusoft.html.elements.support.drawable.ResourceDecoration;
import com.neusoft.html.elements.support.drawable.RoundRectShape;
import com.neusoft.html.elements.support.pattern.TextDrawer;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.html.view.ad.AdData;

import java.util.List;

public class ChapterEndAdNode extends BaseWidget {

	private String title = "";
	private String adImagePath = "";
	private String subtitle = "";
	/**
	 * 广告对象原始数据
	 */
	AdData adData = null;
	/**
	 * Card size in pixels; adHeight keeps a 328 by 267 proportion to the width.
	 */
	float adWidth;
	float adHeight;
	private LayoutContext titleLayout = null;
    private LayoutContext subtitleLayout = null;
    private LayoutContext detailLayout = null;
    private LayoutContext removeLayout = null;

	private WidgetListener clickListener = new ChapterEndAdClickListener(this);
	private String adUri;
	private float detailLeft;
	private float detailTop;
	private float detailWidth;
	private float detailHeight;
	private float cornerRadius;
	private float topOffset;
	private float leftOffset;
	private float titleLeft;
	private float titleTop;
	private float titleWidth;
	private float titleHeight;
	/**
	 * Size of the ad image: 300/328 and 170/328 of the card width.
	 */
	private float adWidthDp;
	private float adHeightDp;
	BaseWidget detailButton;
	BaseWidget removeButton;

	public ChapterEndAdNode(LayoutBox box, EventCallback callback) {
		super(box, callback);
	}
	
	@Override
	public void attachView(View v) {
		// Reports the ad as exposed each time a view is attached.
		if (callback != null)
			callback.onAdExposed(adData,v);
	}

	@Override
	public void applyStage(HtmlPage page, LayoutBox box, LayoutStage stage,
			LayoutContext cxt) {

		// 广告图背景
		RoundRectShape roundRect = new RoundRectShape(leftOffset,
				topOffset, leftOffset + adWidthDp,
				topOffset + adHeightDp, "chapter_end_ad_image_bg_color");
		// The radius and image rectangle come from attachBox and are relative to the box origin.
		roundRect.setRadius(cornerRadius);
		box.prependFragment(roundRect);
		
		// The detail background is drawn only when the ad has a URI, the same condition under
		// which attachBox creates the detail button.
		if (!TextUtils.isEmpty(adUri)) {
			box.prependFragment(new ResourceDecoration((int) detailLeft, (int) detailTop, (int) detailWidth, (int) detailHeight, "chapter_end_ad_detail_background"));
		}

		// 整个广告背景
		roundRect = new RoundRectShape(0, 0, adWidth,
				adHeight, "chapter_end_ad_bg_color");
		roundRect.setRadius(cornerRadius);
		box.prependFragment(roundRect);

		// 去广告畅读边框
		BorderSpec border = new BorderSpec(false);
		border.setBorder(BorderStyle.SOLID, "chapter_end_ad_title_color", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics()));
		// A 1dp horizontal line spanning the remove text's width, with its y at the bottom edge of
		// that text.
		border.setCoordinates(titleLeft, titleTop, titleLeft + titleWidth, titleTop);
		
		BorderDecoration deco = new BorderDecoration(border, false);
		box.addFragment(deco);
		box.stage = stage;
	}

	@Override
	public boolean attachBox(HtmlPage page, LayoutBox box, LayoutContext cxt) {
		// Children are rebuilt on each call, so repeated layouts do not stack duplicate widgets.
		children.clear();

		if (callback != null) {
			adData = callback.getAdData();
			if (adData != null) {
				title = adData.getTitle();
				adImagePath = adData.getAdImagePath();
				subtitle = adData.getSubtitle();
				adUri = adData.getAdUri();
			}
		}
		// 加载标题信息
		// 整个区域的宽度
		adWidth = box.extraHeight;
		// 宽x高 = 328 * 267
		adHeight = adWidth * 267 / 328;
		// 标题的上边距
		float titlePadding = adWidth * 19 / 328;
		// 标题的高度
		float titleHeight = adWidth * 22 / 328;
		// 标题的字号
		float titleFontSize = adWidth * 15 / 328;
		// 标题和图片之间的间距
		float spaceBetwitleAndImage = adWidth * 20 / 328;
		// 图片宽度
		adWidthDp = adWidth * 300 / 328;
		// 图片长度
		adHeightDp = adWidth * 170 / 328;
		// 图片和广告文字之间的间距
		float spaceBetwimageAndAd = adWidth * 4 / 328;
		// 广告文字的高度
		float txtHeight = adWidth * 24 / 328;
		// 广告文字的字号
		float txtFontSize = adWidth * 12 / 328;
		// 广告文字和查看详情之间的间距
		float spaceBetweTxtAndLook = adWidth * 7 / 328;
		// 查看详情的宽度
		detailWidth = adWidth * 69 / 328;
		// 查看详情的高度
		detailHeight = adWidth * 22 / 328;
		// 查看详情的字号
		float lookFontSize = adWidth * 11 / 328;
		// 圆角半径
		cornerRadius = adWidth * 5 / 328;
		// 图片左边距
		float left = (adWidth - adWidthDp) / 2;
		// 广告标题/分割线和去广告畅读之间的间距
		float spaceBetTitleAndCopy = adWidth * 14 / 328;
		// 去广告畅读宽
		titleWidth = adWidth * 78 / 328;
		// 去广告畅读高
		this.titleHeight = adWidth * 20 / 328;
		// 去广告畅读字号
		float copyFontSize = adWidth * 14 / 328;
		// 去广告畅读和图标之间的间距
		float spaceBewCopyAndIcon = adWidth * 19/328;

		// All sizes above scale with adWidth on a 328-wide design. At adWidth 656 the card is 534
		// tall, the image is 600 by 340, and the image is inset from the left by (656 - 600) / 2 =
		// 28.
		float start = box.x + left;
		float top = box.y + titlePadding;
		
		String txt = title;

		// Views the children list as BaseWidget so TextDrawer can append its text widgets to it.
		List<BaseWidget> children = (List<BaseWidget>) (List) this.children;
		titleLayout = TextDrawer.layoutText(txt, titleFontSize, null,
				"chapter_end_ad_title_color", 255,
				start, top, adWidthDp, titleHeight, page, cxt,
				titleLayout, children);
		
		// Moves below the title by the title height plus the gap before the image.
		top = top + (titleHeight + spaceBetwitleAndImage);
		
		// Converted back to box-relative offsets for the image background drawn in applyStage.
		leftOffset = start - box.x;
		topOffset = top - box.y;

		// 加载广告图片信息
		LayoutBox imageBox = new LayoutBox(page);
		ImageWidget aw = new ImageWidget(imageBox, page);
		imageBox.item = aw;
		aw.setSrc(adImagePath);
		aw.setScaleType(ScaleType.FILL);
		aw.setSpacing((int) cornerRadius);
		// The image width and height are passed as strings through setUrl and setTitle; the arrow
		// icon is sized the same way.
		aw.setUrl(adWidthDp + "");
		aw.setTitle(adHeightDp + "");
		
		imageBox.setX(start);
		imageBox.setY(top);
		// extraHeight carries the width and extraWidth the height, as in the other boxes here.
		imageBox.setExtraHeight(adWidthDp);
		imageBox.setExtraWidth(adHeightDp);
		children.add(aw);

		// 加载广告文字信息
		txt = subtitle;
		// The subtitle sits just under the image and is limited to half the card width, which
		// leaves the right side free for the detail label.
		subtitleLayout = TextDrawer.layoutText(txt, txtFontSize, null,
				"chapter_end_ad_subtitle_color", 255,
				start, top + adHeightDp + spaceBetwimageAndAd, adWidth / 2, txtHeight, page, cxt,
				subtitleLayout, children);
		
		
		if (!TextUtils.isEmpty(adUri)) {
			// 加载查看详情部分
			txt = "查看详情";
			// Right-aligns the detail area with the image's right edge; at adWidth 328 that is 328
			// - 14 - 69 = 245.
			float detailStart = adWidth - left - detailWidth;
			// Centers four characters of lookFontSize in the detail area: (69 - 4 * 11) / 2 = 12.5
			// at adWidth 328.
			float startWithTxt = box.x + detailStart + (detailWidth - 4 * lookFontSize) / 2;
			float topWithTxt = top + (adHeightDp + spaceBetweTxtAndLook);
			detailLeft = detailStart;
			// Stored relative to the box for the detail background drawn in applyStage.
			detailTop = topWithTxt - box.y;
			
			detailLayout = TextDrawer.layoutText(txt, lookFontSize, null,
					"chapter_end_ad_title_color", 255,
					startWithTxt, topWithTxt, detailWidth, detailHeight, page, cxt,
					detailLayout, children);
			
			LayoutBox detailBox = new LayoutBox(page);
			detailButton = new BaseWidget(detailBox, page);
			detailBox.item = detailButton;
			// The detail button's hit box covers the whole card, not only the detail label.
			detailBox.setX(box.x);
			detailBox.setY(box.y);
			detailBox.setExtraHeight(adWidth);
			detailBox.setExtraWidth(adHeight);
			detailBox.setContentWidth(detailBox.extraHeight);
			detailBox.setContentHeight(detailBox.extraWidth);
			
			detailButton.setListener(clickListener);
			children.add(detailButton);
		}
		
		// 加载去广告畅读信息
		
		titleLeft = (adWidth - titleWidth) / 2;
		// titleTop is the bottom edge of the remove text, where applyStage draws its underline.
		titleTop = adHeight + spaceBetTitleAndCopy + this.titleHeight;
		start = box.x + titleLeft;
		// The remove text is placed below the card, outside the adHeight rectangle.
		top = box.y + adHeight + spaceBetTitleAndCopy;
		txt = "去广告畅读";

		removeLayout = TextDrawer.layoutText(txt, copyFontSize, null,
				"chapter_end_ad_title_color", 255,
				start, top, titleWidth, this.titleHeight, page, cxt,
				removeLayout, children);
		
		LayoutBox removeBox = new LayoutBox(page);
		removeButton = new BaseWidget(removeBox, page);
		removeBox.item = removeButton;
		// The remove button's hit box matches the remove text area.
		removeBox.setX(start);
		removeBox.setY(top);
		removeBox.setExtraHeight(titleWidth);
		removeBox.setExtraWidth(this.titleHeight);
		removeBox.setContentWidth(removeBox.extraHeight);
		removeBox.setContentHeight(removeBox.extraWidth);
		
		removeButton.setListener(clickListener);
		children.add(removeButton);

		// 加载箭头图标信息
		top = box.y + adHeight + spaceBewCopyAndIcon;
		float iconHeight = adWidth * 5 / 328;
		float iconWidth = adWidth * 9 / 328;

		LayoutBox closeIconBox = new LayoutBox(page);
		ImageWidget closeIconWidget = new ImageWidget(closeIconBox, page);
		closeIconBox.item = closeIconWidget;
		closeIconWidget.setAltText("chapter_end_ad_remove_arrow");
		closeIconWidget.setScaleType(ScaleType.FILL);
		closeIconWidget.setUrl(iconHeight + "");
		closeIconWidget.setTitle(iconWidth + "");

		// Aligns the icon's right edge with the right edge of the remove area, using iconHeight as
		// the value placed in the width slot.
		start = start + (titleWidth - iconHeight);
		closeIconBox.setX(start);
		closeIconBox.setY(top);
		closeIconBox.setExtraHeight(iconHeight);
		closeIconBox.setExtraWidth(iconWidth);
		children.add(closeIconWidget);

		box.setContentWidth(adWidth);
		// The content height covers the card plus the remove text below it.
		box.setContentHeight(adHeight + spaceBetTitleAndCopy + this.titleHeight);
		// The node itself also uses the shared listener, which acts only when the clicked item is
		// one of the two buttons.
		setListener(clickListener);
		return super.attachBox(page, box, cxt);
	}
	
	public void setAdTitle(String title) {
		this.title = title;
	}

	public void setAdImagePath(String adImagePath) {
		this.adImagePath = adImagePath;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setAdUri(String adUri) {
		this.adUri = adUri;
	}

	@Override
	public boolean isDisplayed() {
		// Hidden whenever attachBox found no ad data, including when the callback is null.
		if (adData == null) {
			return false;
		}
		return true;
	}

}
