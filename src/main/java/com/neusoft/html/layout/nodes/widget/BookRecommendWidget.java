/*
 * Lays out an author-recommendation card inside a page box. The card has a label row on top, then
 * a fixed-height block holding a cover image, book and author text, and a tappable detail area.
 * When a callback exists, the block also gets a shelf label and, if the book is not yet in the
 * shelf, an add-to-shelf button. attachBox computes every size from density-independent units,
 * rebuilds the children and stores the block rectangle in width, height, offsetX and offsetY.
 * applyStage reads those fields to draw the background, so attachBox must run first or the
 * background has zero size. The setters hold the book data that the layout draws and that
 * RecommendClickListener sends to the callback.
 */
package com.neusoft.html.layout.nodes.widget;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.elements.support.drawable.ResourceDecoration;
import com.neusoft.html.elements.support.pattern.TextDrawer;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

public class BookRecommendWidget extends BaseWidget {
	
	/**
	 * Block rectangle relative to the item's origin, set only by attachBox and read by applyStage;
	 * all zero until attachBox has run.
	 */
	private float width, height, offsetX, offsetY;
	private String coverUrl = null;
	/**
	 * Package-private so RecommendClickListener can read them when a click happens; the default
	 * texts are drawn when no name is set.
	 */
	String bookName = "书名", authorName = "作者名";
	String detailUrl = null;
	String bookId = "", bookSource = "1";
	private boolean inShelf = false;
	int bookType = 0;
	String bookCategory = null, bookPublisher = null, bookFormat = null;
	
	private LayoutContext recommendLabel = null;
	private LayoutContext bookNameText = null;
	private LayoutContext authorNameText = null;
	/**
	 * Hit areas built by attachBox; the listener tells clicks apart by comparing the clicked
	 * widget with these references, so they must be the same objects placed in children.
	 */
	BaseWidget detailButton, shelfButton;
	/**
	 * One listener is shared by both buttons.
	 */
	private WidgetListener clickListener = new RecommendClickListener(this);

	public BookRecommendWidget(LayoutBox item, EventCallback callback) {
		super(item, callback);
	}
	
	@Override
	public void applyStage(HtmlPage page, LayoutBox item,
			LayoutStage stage, LayoutContext current) {
		// Added ahead of the item's existing fragments, with the block rectangle truncated to
		// whole pixels.
		item.prependFragment(new ResourceDecoration((int)offsetX, (int)offsetY, 
				(int)width, (int)height, "author_recommend_background"));
		item.stage = stage;
	}
	
	/**
	 * 排版以item.extraHeight为容器宽度
	 */
	@Override
	public boolean attachBox(HtmlPage page, LayoutBox item, LayoutContext current) {
		// Cleared so a repeated layout rebuilds the label, cover, text and buttons instead of
		// adding them a second time.
		children.clear();
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		// extraHeight carries the horizontal space here; the cover and button boxes below follow
		// the same convention.
		float maxWidth = item.extraHeight;
		
		// recommendLabel
		float lbHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, displayMetrics);
		float lbSize =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				14, displayMetrics);
		offsetX = 0;
		// The block starts below the 20dp label row plus a 10dp gap; at density 2 that is 20 + 40
		// = 60px.
		offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				displayMetrics) + lbHeight;
		// block
		height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				displayMetrics);
		width = maxWidth;
		float blockBottom = offsetY + height;
		float border = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1, displayMetrics);
		float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4, displayMetrics);
		// cover
		float coverH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				34, displayMetrics);
		// The cover's vertical size is the block height minus a 1dp border above and below: 48 - 2
		// = 46dp.
		float coverW = height - 2 * border;
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				9, displayMetrics);
		// bookName
		float nmHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
		float nmHeight1 = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 19, displayMetrics);
		float nmSize1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				13, displayMetrics);
		float nmHeight2 = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, displayMetrics);
		float nmHeight3 = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics);
		float nmSize2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, displayMetrics);
		float padding2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				13, displayMetrics);
		// shelf
		float shelfSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16, displayMetrics);
		float shelfSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				11, displayMetrics);
		// Room for four characters of the 11dp shelf label.
		float shelfW = shelfSize * 4;
		
		//1、作者推荐
		recommendLabel = TextDrawer.layoutText("作者推荐", lbSize, null, null, 255, item.x, item.y,
				4 * lbSize, lbHeight, page, current,
				recommendLabel, children);
		//2、Rec_Block
		float cvX = item.x + (offsetX + border);//坐标为屏幕坐标
		float cvY = item.y + (offsetY + border);//cover
		
		LayoutBox coverItem = new LayoutBox(page);
		ImageWidget cover = new ImageWidget(coverItem, page);
		coverItem.item = cover;
		cover.setCaption("author_recommend_default_cover");
		cover.setSrc(coverUrl);
		cover.setScaleType(ScaleType.FILL);
		cover.setSpacing((int)margin);
		cover.setUrl(String.valueOf(coverH));
		cover.setTitle(String.valueOf(coverW));
		coverItem.setX(cvX);
		coverItem.setY(cvY);
		// Horizontal extent goes into extraHeight and vertical into extraWidth, so coverH acts as
		// the cover's width, which is why nmX adds it.
		coverItem.setExtraHeight(coverH);
		coverItem.setExtraWidth(coverW);
		children.add(cover);
		
		float nmX = cvX + (coverH + padding);//name
		float nmY = cvY + nmHeight;
		// Text width is what remains after cover, padding, shelf gap, shelf label and its padding;
		// at density 2 with width 720 that is 720 - 68 - 18 - 32 - 88 - 26 = 488px.
		float bookNameWidth = width - coverH - padding - shelfSp - shelfW - padding2;
		bookNameText = TextDrawer.layoutText(bookName, nmSize1, null, null, 255, 
				nmX, nmY,  bookNameWidth, nmHeight1,
				page, current, bookNameText, children);//booktxt0
		// The author line sits under the name line, offset by the 19dp name height plus a 0dp gap.
		authorNameText = TextDrawer.layoutText(authorName, nmSize2, null, null, 128, 
				nmX, nmY + (nmHeight1 + nmHeight2), bookNameWidth, nmHeight3,
				page, current, authorNameText, children);//booktxt1
		
		LayoutBox detailButtonItem = new LayoutBox(page);
		detailButton = new BaseWidget(detailButtonItem, page);
		detailButtonItem.item = detailButton;
		detailButtonItem.setX(item.x + offsetX);
		detailButtonItem.setY(item.y + offsetY);
		// The detail hit area covers the block from its left edge over cover and text, stopping
		// short of the shelf label.
		detailButtonItem.setExtraHeight(width - shelfSp - shelfW - padding2);
		detailButtonItem.setExtraWidth(height);
		detailButtonItem.setContentWidth(detailButtonItem.extraHeight);
		detailButtonItem.setContentHeight(detailButtonItem.extraWidth);
		detailButton.setListener(clickListener);
		children.add(detailButton);
		
		// This works out to cvX + width - shelfSp - shelfW, so the label sits shelfW wide near the
		// block's right edge.
		float shelfX = nmX + (bookNameWidth + padding2);//shelf
		// Centers the label vertically in the block; at density 2, (96 - 22) / 2 = 37px below the
		// block top.
		float shelfY = item.y + offsetY + (height - shelfSize) / 2;
		// Without a callback the shelf column stays empty; the detail area is still added, but the
		// listener drops its clicks.
		if(callback != null) {
			// A book already in the shelf gets a grey label and no button, so it cannot be added
			// again from here.
			if(inShelf) {
				TextDrawer.layoutText("已在书架", shelfSize, Integer.valueOf(0xFF969FA9), 
						null, 255, shelfX, shelfY, shelfW, shelfSize, page, current, 
						null, children);
			} else {
				TextDrawer.layoutText("加入书架", shelfSize, Integer.valueOf(0xFF3778FF), 
						null, 255, shelfX, shelfY, shelfW, shelfSize, page, current, 
						null, children);
				LayoutBox shelfButtonItem = new LayoutBox(page);
				shelfButton = new BaseWidget(shelfButtonItem, page);
				shelfButtonItem.item = shelfButton;
				shelfButtonItem.setX(shelfX);
				shelfButtonItem.setY(item.y + offsetY);
				// The shelf button spans the label plus padding2 across the full block height.
				shelfButtonItem.setExtraHeight(shelfW + padding2);
				shelfButtonItem.setExtraWidth(height);
				shelfButtonItem.setContentWidth(shelfButtonItem.extraHeight);
				shelfButtonItem.setContentHeight(shelfButtonItem.extraWidth);
				shelfButton.setListener(clickListener);
				children.add(shelfButton);
			}
		}
		
		item.setContentWidth(maxWidth);
		// Content height covers the label row, the gap and the block: 60 + 96 = 156px at density
		// 2.
		item.setContentHeight(blockBottom);
		
		return super.attachBox(page, item, current);
	}
	
	/**
	 * Setters only store values; drawn text changes after the next attachBox, while click data is
	 * read when the click happens.
	 */
	public void setCoverUrl(String url) {
		this.coverUrl = url;
	}
	
	public void setInShelf(boolean in) {
		this.inShelf = in;
	}

	public void setBookType(int type) {
		this.bookType = type;
	}
	
	public void setBookName(String name) {
		this.bookName = name;
	}
	public void setAuthorName(String name) {
		this.authorName = name;
	}
	
	public void setBookId(String id) {
		this.bookId = id;
	}
	
	public void setBookCategory(String category) {
		this.bookCategory = category;
	}
	public void setBookPublisher(String publisher) {
		this.bookPublisher = publisher;
	}
	public void setBookFormat(String format) {
		this.bookFormat = format;
	}
	
	public void setDetailUrl(String url) {
		this.detailUrl = url;
	}
	
	public void setBookSource(String source) {
		this.bookSource = source;
	}
}
