/*
 * Turns HTML strings into a paginated content model and lays pages out from it for a reader view.
 * parse and buildModel parse each body into a TtsElement and number its top-level items with
 * running character offsets and tops. Consecutive non-empty items are gathered into GroupElements,
 * and TTS tag trees are attached when asked. getPageAt finds the element at an offset, reuses or
 * computes cached PagePosition ranges through collectPages, and has buildPage fill an HtmlPage
 * forward or backward with the recursive buildLayout. drawPage adds annotation regions to a page
 * once, then draws its regions. Each new instance replaces the static instance, and the font,
 * colour and size setters all write to one shared root LayoutContext and its paint.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.b.b.pages.TextRunNode;
import com.neusoft.text.parser.ParagraphParser;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.parser.core.ResourceManager;
import com.neusoft.html.elements.ElementFactory;
import com.neusoft.html.elements.block.GroupElement;
import com.neusoft.html.elements.block.ImageElement;
import com.neusoft.html.elements.block.ImageNoteElement;
import com.neusoft.html.elements.block.FontStyleElement;
import com.neusoft.html.elements.block.TitleElement;
import com.neusoft.html.elements.block.AuthorWordsElement;
import com.neusoft.html.elements.block.TtsElement;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.elements.support.font.FontFactory;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutItem;
import com.neusoft.html.layout.LayoutResult;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.BlockLayoutNode;
import com.neusoft.html.layout.nodes.BaseLayoutNode;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.view.ad.AdManager;
import com.neusoft.html.view.annotion.AnnotationMarker;
import com.neusoft.html.view.annotion.BookNoteAnnotation;
import com.neusoft.html.view.annotion.NoteMarkAnnotation;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.html.view.region.BookDigestRegion;
import com.neusoft.html.view.region.NoteMarkRegion;
import com.neusoft.html.view.region.RegionGroup;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.HtmlParseType;
import com.neusoft.reader.page.PageType;
import com.neusoft.reader.page.TTSTag;
import com.neusoft.reader.page.TextParagraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 配置参数保存类
 */

public class HtmlConfig {
	/**
	 * Set by every constructor call to the newest instance; release clears it only when it still
	 * refers to the instance being released.
	 */
	private static HtmlConfig instance;


	/**
	 * Last value given to setColor, which also writes it into the root context.
	 */
	private int color;

	private Context context;
	private DisplayMetrics displayMetrics;
	private LayoutContext layoutContext;
	private ResourceManager resourceManager;
	/**
	 * Root text paint, recreated by applyDefaults and installed as layoutContext.paint.
	 */
	private AntiAliasedPaint textPaint;
	/**
	 * Used only by setTextSizeInternal, so measuring the default sizes never changes the size of
	 * textPaint.
	 */
	private Paint measurePaint;

	/**
	 * 背景图片
	 */
	private Bitmap pageBitmap;
	/**
	 * Group 1 is the opening body tag with its attributes and group 2 its contents; the lazy
	 * quantifiers make each body end at the first following closing tag, so several bodies in one
	 * string match separately.
	 */
	private static final Pattern bodyPattern =
			Pattern.compile( "(<body\\s*?[\\s\\S]*?>)([\\s\\S]*?)</body>", Pattern.CASE_INSENSITIVE );
	/**
	 * Reassigned on every wrapBody and findBodies call.
	 */
	private static Matcher matcher;
	private static boolean enabled = false;
	public String baseUrl = "";

	public static Align defaultAlign = Align.NORMAL;
	public static float defaultScale = 2f;
	public String defaultImagePath;

	// 最大高度
	private float maxHeight = 854;
	// 最大宽度
	private float maxWidth = 480;
	// 屏幕宽度
	private float screenWidth = 480;
	// 屏幕高度
	private float screenHeight = 854;
	private boolean flagged = false;
	/**
	 * Subtracted from the screen size in setViewSize and used as the root box margins in buildPage
	 * and layoutParagraphs.
	 */
	private Spacing padding = new Spacing( 0, 0, 0, 0 );

	/**
	 * The page shown, set through setPage and read by getEndOffset, getCurPageWordCount,
	 * getTextRange and release.
	 */
	private HtmlPage page = null;


	public Version layoutVersion = Version.LAYOUT_2014_01;

	/**
	 * With includeTts, true makes parse turn each body into a separate document; false merges all
	 * bodies into one through wrapBody.
	 */
	private boolean splitBodies = true;
	/**
	 * When true, getPageAt reuses and rebuilds the PagePosition ranges cached on the model instead
	 * of laying out straight from the requested offset.
	 */
	private boolean cacheEnabled = true;

	private AdManager adManager = null;

	public HtmlConfig(Context context) {
		if ( instance != this ) {
			instance = null;
		}
		// The newest instance always becomes the static instance; any earlier one is replaced
		// without being released.
		instance = this;

		init( context );
	}

	/**
	 * Order matters: context is stored first because toPixels and setFontSize read its resources,
	 * and measurePaint and layoutContext must exist before applyDefaults, which writes into both
	 * through setTextSizeInternal and setFontSize.
	 */
	private void init(Context context) {
		this.context = context;

		measurePaint = new Paint();

		layoutContext = new LayoutContext( null );
		resourceManager = ResourceManager.getInstance();
		// applyDefaults ends with setColor, which calls refreshPage and so needs
		// layoutContext.paint, assigned inside applyDefaults.
		applyDefaults( layoutContext );

		borderPaint = new Paint();
		borderPaint.setColor( Color.parseColor( "#CE8351" ) );
		borderPaint.setStrokeWidth( toPixels(this.context, 1.2f ) );
		// The dashed border used for book-note regions: 3 scaled pixels drawn, then 2 skipped,
		// with a stroke of 1.2.
		borderPaint.setPathEffect( new DashPathEffect( new float[] { toPixels(this.context, 3.0f ), toPixels(this.context, 2f ) }, 0 ) );

		badgePaint = new Paint();
		badgePaint.setAntiAlias( true );
		badgePaint.setFilterBitmap( true );
		badgePaint.setColor( Color.WHITE );
		badgePaint.setTextAlign( Paint.Align.CENTER );
		badgePaint.setTextSize( toPixels(this.context, 10f ) );

		// Any badges already present are recycled before new ones are made.
		try {
			if ( orangeBadge != null && !orangeBadge.isRecycled() ) {
				orangeBadge.recycle();
				orangeBadge = null;
			}
			if ( fallbackBadge != null && !fallbackBadge.isRecycled() ) {
				fallbackBadge.recycle();
				fallbackBadge = null;
			}
			// Sizes are in scaled pixels; at a scaledDensity of 2.0 this gives a 44 by 28 badge
			// with radius 46, which is more than half the height, so the ends are fully round.
			int width  = toPixels(this.context, 22);
			int height = toPixels(this.context, 14);
			int radius = toPixels(this.context, 23);
			orangeBadge = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			fallbackBadge = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			Canvas canvas = new Canvas( orangeBadge );
			Paint paint = new Paint();
			paint.setColor( badgeOrange );
			paint.setAntiAlias( true );
			canvas.drawRoundRect( new RectF( 0, 0, width, height ), ( float ) radius, ( float ) radius, paint );

			// The same Paint is reused for the second badge, with only its colour changed to the
			// translucent shade.
			paint.setColor( badgeShade );
			Canvas canvasforGray = new Canvas( fallbackBadge );
			canvasforGray.drawRoundRect( new RectF( 0, 0, width, height ), ( float ) radius, ( float ) radius, paint );
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}

		// Cached for getDisplayMetrics and getDensity.
		displayMetrics = this.context.getResources().getDisplayMetrics();
	}

	/**
	 * 按scaledDensity将dip转换为像素
	 * @param context Context
	 * @param dip 尺寸
	 * @return 像素
	 */
	private int toPixels(Context context, float dip) {
		// Uses scaledDensity, so the user's font scale applies too, and the cast truncates: 1.2 at
		// a scaledDensity of 1.5 gives 1.8, which becomes 1.
		return ( int ) ( dip * context.getResources().getDisplayMetrics().scaledDensity );
	}

	/**
	 * Returns the most recently constructed instance, or null before any construction or after
	 * that instance is released.
	 */
	public static HtmlConfig getInstance() {
		return instance;
	}

	synchronized int getDefaultColor() {
		return 0;
	}

	/**
	 * 布局一个元素及其子元素
	 * @param item 布局
	 * @param box 布局大小存放
	 * @param stage 布局阶段
	 * @param context 布局上下文
	 * @return box 布局大小存放
	 */
	private synchronized LayoutBox buildLayout(HtmlPage page, LayoutItem item, LayoutBox box, LayoutStage stage, LayoutContext context ) {
		// A null box means a fresh layout, which is how every fill routine calls this.
		if ( box == null )
			box = new LayoutBox( page, item );

		// Each item derives the context for its children from the parent context; the children are
		// laid out with that derived context.
		LayoutContext nextContext = item.setPaint( context );
		// When attachBox refuses the box, the item is returned without its children being laid out
		// or STAGE2 being applied.
		if ( !item.attachBox( page, box, nextContext ) ) {
			return box;
		}

		List<LayoutItem> children = item.getChildren();
		if ( children != null ) {
			for ( LayoutItem child : children ) {
				// Once the page is full, the remaining children get no box at all.
				if ( page.isPageFull() ) break;

				LayoutBox childbox = new LayoutBox( page, child );
				// Per child the order is fixed: a pre-layout hook on the parent, a recursive
				// layout of the child, then relayoutStage to fold the child's box into the
				// parent's.
				item.relayoutStageFlagged( page, box, nextContext, child, childbox, false );

				buildLayout(page,  child, childbox, LayoutStage.STAGE1, nextContext );

				item.relayoutStage( page, box, nextContext, child, childbox );
			}
		}

		// STAGE2 is applied only after all the children that fit have been placed.
		item.applyStage( page, box, LayoutStage.STAGE2, nextContext );
		return box;
	}

	/**
	 * 使用已有的布局盒子重新布局
	 * @param page 页面
	 * @param item 布局
	 * @param stage 布局阶段
	 * @param context 布局上下文
	 * @return 布局大小存放
	 */
	public LayoutBox relayout(HtmlPage page, LayoutItem item, LayoutStage stage, LayoutContext context ) {
		// Unlike buildLayout, this reuses the box left by an earlier layout, so the item and each
		// child must already have one.
		LayoutBox box = item.getBox();
		LayoutContext nextContext = item.setPaint( context );
		item.attachBox( page, box, nextContext );

		List<LayoutItem> children = item.getChildren();
		LayoutStage resultStage = LayoutStage.STAGE2;
		if ( children != null ) {
			Iterator<LayoutItem> iterator = children.iterator();
			// The page-full test stops iteration before the next child is taken.
			while ( iterator.hasNext() && !page.isPageFull() ) {
				LayoutItem child = iterator.next();
				item.relayoutStageFlagged( page, box, nextContext, child, child.getBox(), false );
				LayoutBox childbox = relayout( page, child, LayoutStage.STAGE1, nextContext );
				// 任一子元素仍停留在第一阶段时，整体也按第一阶段收尾
				if ( LayoutStage.STAGE1.equals( childbox.stage ) ) {
					resultStage = LayoutStage.STAGE1;
				}
				item.relayoutStage( page, box, nextContext, child, childbox );
			}
		}

		// STAGE2 unless some child came back in STAGE1.
		item.applyStage( page, box, resultStage, nextContext );
		return box;
	}

	/**
	 * Depth-first search for the deepest item whose range [offset, offset + length) holds
	 * position. An item at offset 10 with length 5 matches 10 to 14 but not 15, and null means the
	 * root itself does not hold it.
	 */
	private LayoutItem findItemAt(LayoutItem item, int position ) {
		int offset = item.getOffset();
		int length = item.getContentLength();

		LayoutItem ret = null;
		if ( offset <= position && offset + length > position ) {
			List<LayoutItem> c = item.getChildren();
			if ( c != null && c.size() > 0 ) {
				for ( LayoutItem lif : c ) {
					ret = findItemAt( lif, position );
					if ( ret != null ) break;
				}
			}
			// Falls back to the containing item when none of its children holds the position.
			if ( ret == null ) ret = item;
		}
		return ret;
	}

	/**
	 * 构建页面
	 * @param model 页面内容模型
	 * @param element 页面内容
	 * @param itemList  页面内容展示
	 * @param startInData 起始坐标
	 * @param forward 前进还是后退
	 * @param buildImage 是否用于分页计算
	 * @return 构建的页面
	 */
	private synchronized HtmlPage buildPage(PageContentModel model ,TtsElement element, List<LayoutItem> itemList, int startInData, boolean forward, boolean buildImage ) {

		LayoutBox box;
		AuthorWordsElement curFixedPart = null;

		// startInData is relative to the model's start offset; the items carry absolute offsets.
		int topInData = model.startOffset;
		int contentLength = model.contentLength;

		box = new LayoutBox( null );
		box.setContentWidth( 0 );
		box.setContentHeight( 0 );
		box.setMargin( padding.left, padding.top, padding.right, padding.bottom );
		box.setExtraWidth( screenHeight );
		box.setExtraHeight( screenWidth );
		// The page spans the whole element's range; its start and end inside the data are set
		// after filling.
		HtmlPage p = new HtmlPage( box, layoutContext, element.getOffset(), element.getContentLength() );
		p.setAdManager( adManager );
		box.item = p;
		p.screenWidth = maxWidth;
		p.screenHeight = maxHeight;
		p.buildImage = buildImage;

		// The element's paint and box are set up on the root box before any of its items are laid
		// out.
		element.setPaint( layoutContext );
		element.attachBox(  p, box, layoutContext );

		// The fill routines measure child positions against translateX, which starts at the top
		// margin.
		p.translateX = box.marginTop;
		p.translateY = screenHeight - box.marginBottom;
		// Links the page back to the model; getEndOffset reads the model back through
		// offsetTransformer.
		p.setOffsetTransformer( model );

		// Absolute position: a start offset of 100 and a startInData of 40 give 140.
		int position = topInData + startInData;
		List<AuthorWordsElement> fixedParts = model.spareList;
		// spareList is filled in document order, so this keeps the last fixed part at or before
		// position: with parts at 0, 120 and 300 and position 140, part 120 is used.
		if ( fixedParts != null && fixedParts.size() > 0 ) {
			for ( AuthorWordsElement fp : fixedParts ) {
				if ( fp.getOffset() > position ) break;
				curFixedPart = fp;
			}
			if ( curFixedPart != null )
				p.setFixedPart( curFixedPart );
		}

		// Forward picks the first item whose end is past position, backward the first whose end
		// reaches it. With items [100,130) and [130,180) and position 130, forward gives index 1
		// and backward index 0, so a backward page ending at 130 keeps the item that ends there.
		int toItemIdx = 0;

		if ( forward ) {
			for ( LayoutItem step : itemList ) {
				if ( step.getOffset() + step.getContentLength() > position ) break;
				toItemIdx++;
			}
		} else {
			for ( LayoutItem step : itemList ) {
				if ( step.getOffset() + step.getContentLength() >= position ) break;
				toItemIdx++;
			}
		}

		//Empty Page !
		p.setRequestedOffset( position );
		// No item reaches the position, so an empty page is returned with start and end clamped
		// into the content: a contentLength of 50 and startInData 60 give 49, and empty content
		// gives 0.
		if ( toItemIdx >= itemList.size() ) {
			if ( startInData >= contentLength ) {
				startInData = contentLength - 1;
				if ( startInData < 0 ) startInData = 0;
			}
			p.setStartInData( startInData );
			p.setEndInData( startInData );
		} else {
			p.setReversed( forward );
			if ( forward ) {
				fillForward( p, box, itemList, toItemIdx, position, buildImage );
			} else {
				fillBackward( p, box, itemList, toItemIdx, position );
			}

			// Converts the filled page's absolute range back to offsets relative to the model's
			// start offset.
			p.setStartInData( p.getOffset() - topInData );
			p.setEndInData( p.getStartInData() + p.getContentLength() );

			p.setTtsTag( element.getBackgroundImage() );

		}
		return p;
	}

	/**
	 * Lays out items from fromItemIdx back to the first, then shifts them up so the last ones end
	 * at the page bottom.
	 */
	private synchronized HtmlPage fillBackward(HtmlPage page, LayoutBox box, List<LayoutItem> itemList, int fromItemIdx, int startInData ) {
		float height = 0;

		// The item that overflows is still laid out before the loop stops, so it is part of the
		// page.
		for ( int k = fromItemIdx; k >= 0; k-- ) {
			final LayoutItem psd = itemList.get( k );
			LayoutBox current = buildLayout(page, psd, null, LayoutStage.STAGE2, layoutContext );
			height += current.getHeight();
			if ( page.isPageFull() || height > maxHeight ) break;
		}

		// Image pages keep their layout without the vertical shift.
		if ( page.getPageType() != PageType.IMGPAGE ) {

			page.pickEdgeChild(page,  true, false );
			// A negative value is the overflow to hide above the top: maxHeight 800, height 950
			// and 20 of collapsed margin give -130. Content that fits gives a positive value,
			// which is capped to 0 so it starts at the top.
			float topMargin = maxHeight - height + page.collapseMargins();
			if ( topMargin > 0 ) topMargin = 0;

			List<LayoutItem> children = page.getChildren();
			boolean first = true;
			BlockLayoutNode firstMainNode = null;

			// Only the last child is laid out with paging set.
			LayoutItem last = children.size() > 0 ? children.get( children.size() - 1 ) : null;

			for ( LayoutItem child : children ) {
				boolean paging = last == child;
				LayoutBox cb = child.getBox();
				float boxHeight = cb.getHeight();

				// Every child of the page must be a BlockLayoutNode, or this cast throws.
				Spacing childSpace = ((BlockLayoutNode)child).getMargin();

				LayoutResult lr = child.layout(page,  0, topMargin, page.translateX, page.translateY, true, paging );
				// The first child that still has a box after layout counts as the first main node.
				if ( firstMainNode == null && child.getBox() != null ) firstMainNode = (BlockLayoutNode)child;
				// Layout result null or of type 0: the child is only moved when it is the first
				// main node and keeps a non-zero top margin. It moves up by y plus that margin
				// less translateX: y 60, margin 10 and translateX 20 move it up by 50.
				if ( lr == null || lr.type == 0 ) {
					if ( first && firstMainNode != null && childSpace != null
							&& childSpace.keepTop && childSpace.top != 0 ) {
						float fixHeight = cb.y + childSpace.top - page.translateX;
						child.layout(page,  0, -fixHeight, page.translateX, page.translateY, false, paging );
						topMargin -= fixHeight;
					}

				} else {
					// Otherwise a child that lost its box is moved up past its bottom edge, one
					// that kept its box up to its top edge, plus the kept top margin when it is
					// the first main node; only positive amounts are applied.
					float fixHeight = 0;
					if ( child.getBox() == null ) {
						fixHeight = cb.y + boxHeight - page.translateX;
					} else {
						fixHeight = cb.y - page.translateX;
						if ( first && firstMainNode != null && childSpace != null
								&& childSpace.keepTop && childSpace.top != 0 ) {
							fixHeight = childSpace.top + fixHeight;
						}
					}
					if ( fixHeight > 0 ) {
						child.layout(page,  0, -fixHeight, page.translateX, page.translateY, false, paging );
						topMargin -= fixHeight;
					}
				}
				// Advances by the height read before this child's layout calls, so later shifts do
				// not feed back into it.
				topMargin += boxHeight;
				// first stays true until a child with a box has been seen.
				if ( firstMainNode != null )
					first = false;
			}
		}

		// The page stage and rebuild run on every path, including image pages.
		page.applyStage(page,  page.getBox(), LayoutStage.STAGE1, layoutContext );
		page.rebuild(page,  box, page.getPaint() );
		return page;
	}

	/**
	 * 向后填满页面
	 * @param page 页面对象
	 * @param box 盒子
	 * @param itemList 内容
	 * @param fromItemIdx 起始内容
	 * @param startInData 起始坐标
	 * @param paging 是否用于分页计算
	 * @return 页面对象
	 */
	private synchronized HtmlPage fillForward(HtmlPage page, LayoutBox box, List<LayoutItem> itemList, int fromItemIdx, int startInData, boolean paging ) {
		LayoutBox current;
		int itemCount = itemList.size();

		// Only a single item taller than maxHeight stops the loop here. Accumulated overflow is
		// left to page.isPageFull().
		for ( int k = fromItemIdx; k < itemCount; k++ ) {
			current = buildLayout( page, itemList.get( k ), null, LayoutStage.STAGE2, layoutContext );
			if ( page.isPageFull() || current.getHeight() > maxHeight ) break;
		}

		// STAGE1 is applied after all items are placed, then lines are fitted to the full screen
		// height before the rebuild.
		page.applyStage(page,  box, LayoutStage.STAGE1, page.getPaint() );
		page.fitLines(page,  screenHeight, true );

		page.rebuild(page,  box, page.getPaint() );
		return page;
	}

	/**
	 * 样式参数的输入
	 * @param context 样式
	 */
	private synchronized void applyDefaults(LayoutContext context) {
		// maxWidth stays 0 until setViewSize sets it.
		maxWidth = 0;
		textPaint = new AntiAliasedPaint( Paint.ANTI_ALIAS_FLAG );
		// the root context's paint, which the contexts below it take: a font size change resets theirs
		context.paint = textPaint;
		// textSize holds 24 only until setFontSize converts it from dip to pixels: 24 at a density
		// of 2.0 becomes 48.
		fontScale = 1.0f;
		fontPadding = 0;
		textSize = 24;
		textPaint.setAntiAlias( true );

		setFontSize( textSize );

		// setColor calls refreshPage, which reads layoutContext.paint, so the paint must be
		// installed first.
		setColor( Color.BLACK );
		setExtraTitleColor( Color.BLACK );
		lineHeight = measureLineHeight();
		// The default text size is stored separately, at 19 dip, through measurePaint; textPaint
		// keeps the size set above.
		setTextSizeInternal( 19 );
		setLineRelativeHeight( 1.25f );
		setParagraphMargin( 0.25f );
	}

	/**
	 * Multiplies the stored line height in getLineHeight and is pushed into the root context by
	 * setFontScale.
	 */
	private float fontScale = 1.0F;
	private float fontPadding = 0;
	private String tag = "HtmlViewer";

	/**
	 * 获取向后的page
	 * @param model 页面内容
	 * @param offset 偏移值
	 * @param calcReflows 强制全部重新布局
	 * @return page
	 */
	public synchronized HtmlPage getPage(PageContentModel model, int offset, boolean calcReflows ) {
		// Same as getPageFast except that the element and cached range are searched forward from
		// the offset.
		return getPageAt( model, offset, true, calcReflows );
	}

	/**
	 * 获取向前的page
	 * @param model 页面内容
	 * @param offset 偏移值
	 * @param calcReflows 强制全部重新布局
	 * @return page
	 */
	public synchronized HtmlPage getPageFast(PageContentModel model, int offset, boolean calcReflows ) {
		// Same as getPage except that the search runs backward from the offset.
		return getPageAt( model, offset, false, calcReflows );
	}

	/**
	 * 重置字体目标
	 * @param model 页面内容
	 */
	public void refreshPage(PageContentModel model) {
		// Restores the root paint to its defaults before the font base is reset.
		AntiAliasedPaint tp = layoutContext.paint;
		if ( tp != null ) {
			tp.apply( tp.defaults );
		}
		// the text laid out in the root style draws with the paint cached on it: it reads its colour again
		FontFactory.resetFontBase( layoutContext );

		// setColor passes null, so only the root style is refreshed and no model's font targets
		// change.
		if ( model != null )
			model.refreshFontTargets();
	}

	/**
	 * 获取page
	 * @param model 页面内容
	 * @param offset 偏移值
	 * @param forward 前进还是后退
	 * @param calcReflows 强制全部重新布局
	 * @return page
	 */
	public synchronized HtmlPage getPageAt(PageContentModel model, int offset, boolean forward, boolean calcReflows ) {
		// A null model, no element at the offset, or an element with no layouts gives a null page.
		if ( model == null ) {
			return null;
		}
		TtsElement tte = model.findElementAt( forward, offset );

		if ( tte == null ) {
			return null;
		}

		// These are the GroupElements and empty items that buildElements or buildModel stored for
		// the element.
		List<LayoutItem> items = ( List<LayoutItem> ) model.elementLayouts.get( tte );
		if ( items == null || items.size() <= 0 )
			return null;

		HtmlPage ret = null;

		if ( cacheEnabled ) {
			// A dirty model or a forced reflow drops every cached range and reapplies the font
			// base, so pages are measured again with the current fonts.
			if ( model.isDirty() || calcReflows ) {
				model.clearPositions();
				model.applyFontBase();
				model.setIsDirty( false );
				model.setIsColorDirty( false );
			}

			// When no cached range covers the offset, ranges are collected up to it and looked up
			// again.
			PagePosition lr = model.findPosition( tte, forward, offset );
			if ( lr == null ) {
				collectPages( model, tte, items, offset, forward );
				lr = model.findPosition( tte, forward, offset );
			}
			// A found range means the page is always rebuilt forward from its start, so going back
			// shows the same page as going forward did.
			if ( lr != null ) {
				offset = lr.start;
				forward = true;
			}
			ret = buildPage( model, tte, items, offset, forward, false );
			if ( lr != null && ret != null  ) {
				// A rebuilt page that ends somewhere other than the cached end means the cache no
				// longer matches the layout, so all ranges are dropped, recollected from the range
				// start, and the page is built again.
				if ( lr.end != ret.getEndInData() ) {
					model.clearPositions();
					collectPages( model, tte, items, offset, forward );
					lr = model.findPosition( tte, forward, offset );
					if ( lr != null ) {
						ret = buildPage( model, tte, items, lr.start, true, false );
					}
				}
			}
		} else {
			ret = buildPage( model, tte, items, offset, forward, false );
		}
		return ret;
	}

	/**
	 * 搜集分页信息
	 * @param model 页面内容
	 * @param tte
	 * @param items
	 * @param offset
	 * @param forward
	 */
	private void collectPages(PageContentModel model ,TtsElement tte, List<LayoutItem> items, int offset, boolean forward ) {
		// The element's range is made relative to the model start: start offset 100, element
		// offset 100 and length 500 give [0, 500).
		int refered = model.startOffset;

		int startInList = tte.getOffset() - refered;
		int endInList = startInList + tte.getContentLength();

		List<PagePosition> poslist = ( List<PagePosition> ) model.elementPositions.get( tte );
		if ( poslist == null ) {
			poslist = new ArrayList<PagePosition>();
			model.elementPositions.put( tte, poslist );
		} else if ( poslist.size() > 0 ) {
			PagePosition rs = poslist.get( poslist.size() - 1 );
			startInList = rs.end;
		}

		int endInData;
		// Each page is built with buildImage set, starting where the previous one ended.
		for ( int start = startInList; start < endInList; start = endInData ) {
			HtmlPage p = buildPage( model, tte, items, start, true, true );
			int b = p.getStartInData();
			endInData = p.getEndInData();
			PagePosition lr = new PagePosition( b, endInData );
			poslist.add( lr );
			// A page that makes no progress or reaches the element's end is marked last, which
			// also guarantees the loop ends.
			if ( start == endInData || endInData >= endInList ) {
				lr.last = true;
				break;
			}
			// Forward stops at the page starting at or containing the offset, backward at the
			// first page ending at or after it. With pages [0,120) and [120,260), forward offset
			// 200 stops after the second page.
			if ( forward ? ( offset == b || offset < endInData ) : offset <= endInData )
				break;
		}
	}

	/**
	 * 画页面
	 * @param context 画布
	 * @param page 页面
	 * @param cross
	 */
	synchronized void drawPage(Canvas context, HtmlPage page, boolean cross ) {

		// A null page, or one with no annotation list, draws nothing, not even its regular
		// regions.
		if ( page == null ) {
			return;
		}
		List<AnnotationMarker> annotations = page.getExtraAnnotations();
		if ( annotations == null ) {
			return;
		}

		// Annotation regions are added only once per page; the flag stops duplicates on every
		// redraw.
		if ( !page.isExtraRegionsAdded() ) {
			for ( AnnotationMarker brOri : annotations ) {
				if ( brOri instanceof BookNoteAnnotation )
					drawNoteRegion( page, ( BookNoteAnnotation ) brOri, cross );
				else if ( brOri instanceof NoteMarkAnnotation )
					addNoteMark( page, ( NoteMarkAnnotation ) brOri );
			}
			page.setExtraRegionsAdded( true );
		}

		// Extra regions are drawn first, so regular regions paint over them.
		List<RegionGroup> urls = page.getExtraRegions();
		if ( urls != null ) {
			for ( RegionGroup regionGroup : urls ) {
				regionGroup.getRegion().draw( context );
			}
		}

		List<RegionGroup> rgs = page.getRegions();
		if ( rgs != null ) {
			for ( RegionGroup regionGroup : rgs ) {
				regionGroup.getRegion().draw( context );
			}
		}
	}

	/**
	 * Badge colours used to fill the two badges made in init.
	 */
	private static final int badgeOrange = Color.parseColor( "#FF9700" );
	private static final int badgeShade = Color.parseColor( "#4D000000" );

	private Paint badgePaint;
	private Paint borderPaint;

	private Bitmap orangeBadge;
	private Bitmap fallbackBadge;

	private int normalBadgeColor;
	private int highlightBadgeColor;
	/**
	 * Indexed by the number of digits of the note count: 0 for one digit, 1 for two, 2 for three
	 * or more; set through setBadges.
	 */
	private Bitmap[] normalBadges;
	private Bitmap[] highlightedBadges;

	/**
	 * @param page       Page to add digest to
	 * @param annotation Annotation to add to the page
	 */
	private void drawNoteRegion(HtmlPage page, BookNoteAnnotation annotation, boolean cross ) {
		// Rectangles covering the annotated text range; with none, no region is added.
		Rectangle[] rectangles = page.getRectsInRange( annotation.fromIndex(), annotation.toIndex() );
		if ( rectangles != null && rectangles.length > 0 ) {
			BookDigestRegion digest = new BookDigestRegion( annotation, rectangles, borderPaint );
			page.addRegion(  new RegionGroup(digest,rectangles) );
		}
	}

	/**
	 * @param page       page to add mark to
	 * @param annotation annotation this mark represents
	 */

	private void addNoteMark(HtmlPage page, NoteMarkAnnotation annotation ) {
		Bitmap background = null;
		Bitmap[] source;
		// Chooses the badge set by highlight state.
		source = annotation.isHighlighted() ? highlightedBadges : normalBadges;
		if ( source != null ) {
			// A count of 7 uses entry 0, 42 entry 1 and 150 entry 2; a missing set or entry falls
			// back to the grey badge.
			if ( annotation.getParaNoteNum() > 99 ) {
				if ( source.length >= 3 )
					background = source[2];
			} else if ( annotation.getParaNoteNum() > 9 ) {
				if ( source.length >= 2 )
					background = source[1];
			} else {
				if ( source.length >= 1 )
					background = source[0];
			}
		}
		if ( background == null )
			background = fallbackBadge;
		// With no usable badge the mark is skipped.
		if ( background == null || background.isRecycled() )
			return;
		Rectangle[] rectangles = page.getRectsInRange( annotation.fromIndex(), annotation.toIndex() );

		if ( rectangles != null && rectangles.length > 0 ) {
			// Only the last rectangle, the end of the annotated text, is kept, and below it is
			// read and then replaced by the badge's own rectangle.
			rectangles = new Rectangle[] { rectangles[rectangles.length - 1] };

			RectF rf = rectangles[rectangles.length - 1];
			Rectangle image = new Rectangle();
			rectangles[0] = image;
			// The badge sits just right of that text and is bottom-aligned with it: right 300,
			// bottom 500 and a 44 by 28 badge give (300, 472) to (344, 500).
			image.left = rf.right;
			image.top = rf.bottom - background.getHeight();
			image.right = image.left + background.getWidth();
			image.bottom = image.top + background.getHeight();
			// The grey fallback always gets white text; the other badges use the colours from
			// setBadges.
			if ( background == fallbackBadge ) {
				badgePaint.setColor( Color.WHITE );

			} else {
				badgePaint.setColor( annotation.isHighlighted() ? highlightBadgeColor : normalBadgeColor );
			}
			NoteMarkRegion digest = new NoteMarkRegion( annotation, background, image, badgePaint );

			RegionGroup grp = new RegionGroup( digest, rectangles );
			page.addRegion( grp );
			digest.setGroup( ( RegionGroup ) null );

		}
	}

	/**
	 * Get the ending offset for a selection beginning at the specified position.
	 * 获取结束内容的偏移值
	 * @param position The offset into the text where the selection begins.
	 * @param word     Whether the selection should end with the end of a word.
	 * @return The end of the selection, or 0 if no possible selection could be made.
	 */

	public int getEndOffset(int position, boolean word ) {
		// Needs a page set through setPage; the model is read from that page.
		PageContentModel model = page.offsetTransformer;
		TtsElement el = model.findElementAt( true, position );
		if ( el == null )
			return 0;

		List<LayoutItem> layouts = ( List<LayoutItem> ) model.elementLayouts.get( el );
		for ( LayoutItem li : layouts ) {
			// The start is exclusive and the end inclusive, so position 100 does not match an item
			// at offset 100 but position 130 matches one at offset 100 with length 30.
			if ( position > li.getOffset() && position <= li.getOffset() + li.getContentLength() ) {
				// Without word this returns the item's end offset, offset plus length: 100 plus 30
				// gives 130; with word it returns getEnd plus getStart.
				int r = word ? li.getEnd() : li.getOffset();
				int l = word ? li.getStart() : li.getContentLength();
				return r + l;
			}
		}
		return 0;
	}

	/**
	 * Builds a text run from paragraphs pulled one after another from the observer until the
	 * height passes maxHeight.
	 */
	synchronized TextRunNode layoutParagraphs(TextParagraph pd, boolean forward, boolean calcReflows, HtmlViewerObserver observer ) {
		LayoutBox box = new LayoutBox( null );
		TextRunNode run = new TextRunNode( box, layoutContext );
		box.item = run;

		box.setContentWidth( 0 );
		box.setContentHeight( 0 );
		box.setMargin( padding.left, padding.top, padding.right, padding.bottom );
		run.screenWidth = maxWidth;
		run.screenHeight = maxHeight;
		box.setExtraWidth( screenHeight );
		box.setExtraHeight( screenWidth );

		run.translateX = box.marginTop;
		run.translateY = screenHeight - box.marginBottom;
		float juge = 0.0f;
		// A null or empty first paragraph returns an empty run before the direction is recorded.
		if ( pd == null || pd.getContent() == null || pd.getContent().length() <= 0 ) {
			return run;
		}

		run.setReversed( forward );

		while ( ( pd != null ) && ( pd.getContent() != null ) && ( pd.getContent().length() > 0 ) ) {
			List<LayoutItem> tt3 = ParagraphParser.parse( pd, 0, calcReflows, observer );
			LayoutBox current;
			int len = tt3.size();
			// Forward sums content height plus top and bottom margins and stops laying out this
			// paragraph's items once the run is full or the sum passes maxHeight.
			if ( forward ) {
				for ( int i = 0; i < len; i++ ) {
					current = buildLayout( run, tt3.get( i ), null, LayoutStage.STAGE2, layoutContext );
					juge = juge + current.getContentHeight() + current.marginBottom + current.marginTop;
					if ( run.isPageFull() || juge > maxHeight ) break;
				}
				// Only the height test ends the outer loop; otherwise the observer is asked for
				// the next paragraph, and a null or empty one ends the loop.
				if ( juge > maxHeight ) break;
				pd = observer.needMoreData( forward );
			} else {
				// Backward lays out every item of the paragraph, last to first, with no page-full
				// check, summing full box heights.
				for ( int i = len - 1; i >= 0; i-- ) {

					current = buildLayout( run, tt3.get( i ), null, LayoutStage.STAGE2, layoutContext );
					juge += current.getHeight();
				}
				if ( juge > maxHeight ) break;
				pd = observer.needMoreData( forward );
			}

		}
		// Forward places children top-down with no shift, and only the first child gets the flag
		// set.
		if ( forward ) {
			run.applyStage(run,  box, LayoutStage.STAGE1, run.getPaint() );
			if ( run.getPageType() != PageType.IMGPAGE ) {
				run.pickEdgeChild(run, true, false );
				List<LayoutItem> chi = run.getChildren();
				boolean first = true;
				if ( chi != null ) {
					for ( LayoutItem item : chi ) {
						item.layout(run, 0, 0, run.translateX, run.translateY, true, first );
						if ( first )
							first = false;
					}
				}
				run.collapseMargins();
			}
			run.rebuild(run, box, run.getPaint() );
			return run;
		}
		// Backward uses the same bottom alignment as fillBackward: juge 950 against maxHeight 800
		// with 20 of collapsed margin moves the start up by 130.
		run.pickEdgeChild(run,  true, false );

		float topMargin = maxHeight - juge + run.collapseMargins();
		if ( topMargin > 0 ) topMargin = 0;


		List<LayoutItem> children = run.getChildren();

		LayoutItem last = children.size() > 0 ? children.get( children.size() - 1 ) : null;

		boolean first = true;
		BlockLayoutNode firstMainNode = null;
		for ( LayoutItem child : children ) {
			boolean paging = last == child;
			LayoutBox cb = child.getBox();
			float boxHeight = cb.getHeight();

			// Every child of the run must be a BlockLayoutNode, or this cast throws.
			Spacing childSpace = ( ( BlockLayoutNode ) child ).getMargin();

			LayoutResult lr = child.layout( run, 0, topMargin, run.translateX, run.translateY, true, paging );
			if ( firstMainNode == null && child.getBox() != null ) firstMainNode = ( BlockLayoutNode ) child;
			if ( lr == null || lr.type == 0 ) {
				if ( first && firstMainNode != null && childSpace != null
						&& childSpace.keepTop && childSpace.top != 0 ) {
					float fixHeight = cb.y + childSpace.top - run.translateX;
					child.layout( run, 0, -fixHeight, run.translateX, run.translateY, false, paging );
					topMargin -= fixHeight;
				}

			} else {
				float fixHeight = 0;
				if ( child.getBox() == null ) {
					fixHeight = cb.y + boxHeight - run.translateX;
				} else {
					fixHeight = cb.y - run.translateX;
					if ( first && firstMainNode != null && childSpace != null
							&& childSpace.keepTop && childSpace.top != 0 ) {
						fixHeight = childSpace.top + fixHeight;
					}
				}
				if ( fixHeight > 0 ) {
					child.layout( run, 0, -fixHeight, run.translateX, run.translateY, false, paging );
					topMargin -= fixHeight;
				}
			}
			topMargin += boxHeight;
			if ( firstMainNode != null )
				first = false;

		}
		run.applyStage( run, run.getBox(), LayoutStage.STAGE1, layoutContext );
		run.rebuild( run, box, run.getPaint() );
		return run;
	}

	/**
	 * html语义语法解析头部和里面的body部分,创建pagecontentmodel页面的每页信息
	 * @param html 内容+标签等
	 * @param type
	 * @param includeTts 是否按body拆分内容
	 * @param extraHeight ttselement上部间隔
	 * @param baseUrl
	 * @param extraTitle 额外标题
	 * @param dayNightMode 是否生成tts标签
	 * @return 页面内容信息
	 */
	public synchronized PageContentModel parse(String html, HtmlParseType type, boolean includeTts, int extraHeight, String baseUrl, String extraTitle, boolean dayNightMode ) {
		// A null html string gives a null model.
		if ( html == null )
			return null;
		PageContentModel pageContent = new PageContentModel( baseUrl );
		// The model is registered with ElementFactory before any body is parsed.
		ElementFactory.setHandler( pageContent );
		List<String> bodiesList = new ArrayList<String>();
		// The includeTts flag decides body splitting here, while dayNightMode is what
		// buildElements receives as its own includeTts flag for TTS tags.
		if ( includeTts ) {
			if ( splitBodies ) {
				List<String> bs = findBodies( html );
				if ( bs != null && bs.size() > 0 ) {
					for ( String bd : bs )
						bodiesList.add( "<html><head></head>" + bd + "</html>" );
				} else {
					// Without any body match, the whole string is one document.
					bodiesList.add( html );
				}
			} else {
				html = wrapBody( html );
				bodiesList.add( html );

			}
		} else {
			bodiesList.add( html );
		}
		buildElements( pageContent, bodiesList, extraHeight, extraTitle, dayNightMode );
		return pageContent;
	}

	/**
	 * html语义语法解析, baseUrl为""
	 * @param html 内容+标签等
	 * @param type
	 * @param includeTts 是否按body拆分内容
	 * @param extraHeight ttselement上部间隔
	 * @param headers 额外标题
	 * @param dayNightMode 是否生成tts标签
	 * @return 页面内容信息
	 */
	public synchronized PageContentModel parse(String html, HtmlParseType type, boolean includeTts, int extraHeight, String headers, boolean dayNightMode ) {
		return parse(html, type, includeTts, extraHeight, "", headers, dayNightMode );
	}

	/**
	 * 构建页面元素
	 * @param model 内容模型
	 * @param elementsList 内容
	 * @param extraHeight ttselement上部间隔
	 * @param extraTitle 额外的表述
	 * @param includeTts 是否生成tts标签
	 */
	private synchronized void buildElements( PageContentModel model ,List<String> elementsList, int extraHeight, String extraTitle, boolean includeTts ) {
		// Both the running top and the running character offset start at extraHeight, which is
		// also stored as the model's start offset.
		int topInData = extraHeight;

		model.setStartOffset( topInData );

		List<AuthorWordsElement> spareList = new ArrayList<AuthorWordsElement>();	//额外状态的设置
		model.spareList = spareList;

		int startInList = topInData;
		int contentLength = 0;
		int height = 0;
		boolean first = true;
		for ( String src : elementsList ) {

			// Each source must yield a body node that is a TtsElement.
			TtsElement element = ( TtsElement ) resourceManager.parse( src, "" ).getElementsByTag( "body" ).node( 0 );
			element.top = topInData;
			element.offset = startInList;
			model.elements.add( element );

			// Only the first element gets the extra title as its first child and is checked for a
			// leading image with a URL.
			if ( first ) {
				if (  extraTitle != null && extraTitle.length() > 0
						&& element.children != null ) {
					model.extraTitle = extraTitle;
					element.children.add( 0, new TitleElement( extraTitle ) );
				}
				LayoutItem lif = findItemAt( element, 0 );
				if ( lif instanceof ImageElement ) {
					model.pageImage = ( ( ImageElement ) lif ).getUrl() != null;
				}
				first = false;
			}
				List<LayoutItem> toplist = element.getChildren();
				int contentLength0 = 0;
				int height0 = 0;
				List<LayoutItem> ll = new ArrayList<LayoutItem>();
				List<LayoutItem> gl = null;

				if ( toplist != null && toplist.size() > 0 ) {
					LayoutItem last = toplist.get( toplist.size() - 1 );
					// A trailing empty ImageNoteElement is dropped before the items are numbered.
					if ( last instanceof ImageNoteElement && last.isEmpty() ) {
						toplist.remove( last );
					}

					GroupElement ge = null;
					int gcontentLength = 0;
					int gheight = 0;

					for ( LayoutItem item : toplist ) {
						// measureLength numbers the item from the running offsets and returns its
						// character length; the value from getStart is what the running top
						// advances by.
						int len = item.measureLength( startInList, topInData, false );
						int h = item.getStart();

						// Author-words items with a background image are kept as fixed parts for
						// buildPage; those with a background position get the author and record
						// where the fixed part ends.
						if ( item instanceof AuthorWordsElement ) {
							AuthorWordsElement fp = ( AuthorWordsElement ) item;
							if ( fp.getBackgroundImage() ) {
								spareList.add( fp );
							} else if ( fp.getBackgroundPosition() ) {
								fp.setAuthor( author );
								model.setPartEnd( startInList );
								model.setFixedPartEnd( topInData );
							}
						}

						// Empty items go straight into the layout list and close the current
						// group, so [A, B, empty E, C] becomes [group(A, B), E, group(C)].
						if ( item.isEmpty() ) {
							ll.add( item );
							if ( ge != null ) {
								ge = null;
								gcontentLength = 0;
								gheight = 0;
								gl = null;
							}
						} else {
							if ( ge == null ) {
								ge = new GroupElement();
								gl = new ArrayList<LayoutItem>();
								ge.setChildren( gl );
								// A group starts at its first member's offset, and setWidth stores
								// the running top at that point.
								ge.setOffset( startInList );
								ge.setWidth( topInData );
								ll.add( ge );
								gcontentLength = 0;
								gheight = 0;
							}
							gcontentLength += len;
							gheight += h;
							gl.add( item );
							// The group's length and height are updated after every member, so
							// they are right whenever the group closes.
							ge.setContentLength( gcontentLength );
							ge.setHeight( gheight );
						}

						// The running values carry across elements, so the second body continues
						// where the first ended.
						startInList += len;
						topInData += h;

						contentLength0 += len;
						height0 += h;
					}
				}
				element.height = height0;
				element.contentLength = contentLength0;
				// getPageAt and getEndOffset read these per-element lists.
				model.elementLayouts.put( element, ll );
				contentLength += contentLength0;
				height += height0;
				if ( includeTts )
					attachTts( element, toplist );
		}
		// Totals over all bodies, not counting the extraHeight the offsets start from.
		model.contentLength = contentLength;
		model.mebContentLength = height;
	}

	/**
	 * Recursive walk: a FontStyleElement with a non-empty id gets a span tag over [offset, offset
	 * + length), and its descendants attach under the nearest tagged ancestor, else under the tag
	 * passed in, which must not be null.
	 */
	private void buildTtsTags(TtsElement element, LayoutItem item, TTSTag parent ) {
		if ( item == null ) return;
		List<LayoutItem> children = item.getChildren();
		TTSTag current = parent;
		if ( item instanceof FontStyleElement ) {
			String id = ( ( FontStyleElement ) item ).getBackgroundImage();
			if ( id != null && id.length() > 0 ) {
				int b = item.getOffset();
				int e = b + item.getContentLength();
				current = new TTSTag( parent, "span", id, b, e );
				parent.addChild( current );
			}
		}
		if ( children != null && children.size() > 0 ) {
			for ( LayoutItem child : children ) {
				buildTtsTags( element, child, current );
			}
		}
	}

	private void attachTts(TtsElement root, List<LayoutItem> lifs ) {

		TTSTag ttr = null;

		if ( root == null || lifs == null || lifs.size() <= 0 )
			return;

		// The root tag spans the whole element; the tags for its items hang below it.
		ttr = new TTSTag( null, root.getOffset(), root.getOffset() + root.getContentLength() );
		root.setTtsTag( ttr );
		for ( LayoutItem lif : lifs ) {
			buildTtsTags( root, lif, ttr );
		}
	}


	/**
	 * Merges every body into one, keeping only the first opening tag: "<body
	 * class=x>a</body><body>b</body>" gives "<html><head></head><body class=x>ab</body></html>";
	 * with no body match only the wrapper and closing tags remain.
	 */
	private synchronized String wrapBody(String html ) {
		StringBuffer out = new StringBuffer();
		out.append( "<html><head></head>" );

		if ( html != null && html.length() > 0 ) {
			matcher = bodyPattern.matcher( html );
			boolean first = true;
			while ( matcher.find() ) {
				if ( first ) {
					first = false;
					out.append( matcher.group( 1 ) );
				}
				out.append( matcher.group( 2 ) );
			}
		}

		out.append( "</body></html>" );
		return out.toString();
	}

	private synchronized List<String> findBodies(String html ) {
		List<String> bodies = new ArrayList<String>();

		if ( html != null && html.length() > 0 ) {
			matcher = bodyPattern.matcher( html );
			while ( matcher.find() ) {
				// group() is the whole match, tags included, so each entry can be wrapped as a
				// document.
				bodies.add( matcher.group() );
			}
		}
		return bodies;
	}

	/**
	 * A static flag, shared by every instance.
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Must be called before pages are built, since maxWidth is 0 until then. A 720 by 1280 view
	 * with 20 on each side gives maxWidth 680 and maxHeight 1240.
	 */
	synchronized void setViewSize(int width, int height, Spacing margin ) {
		this.screenWidth = width;
		this.screenHeight = height;
		this.padding = margin;

		maxWidth = width - padding.left - padding.right;
		maxHeight = height - padding.top - padding.bottom;
	}


	private float lineHeight;
	private float textSize;


	/**
	 * 设置默认文字尺寸和字体高度
	 */
	void setTextSizeInternal(float size) {

		// The size is converted from dip with the display metrics; ascent is negative, so descent
		// minus ascent is the positive font height stored in the Resource table.
		float sizef = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics() );
		measurePaint.setTextSize( sizef );

		Paint.FontMetrics fm = measurePaint.getFontMetrics();
		float dhm = fm.descent - fm.ascent;

		Resource.setSize( "default_text_size", sizef );
		Resource.setSize( "default_font_height", dhm );
	}

	private synchronized float measureLineHeight() {
		// Measured with textPaint's current size, so it must run after each size change.
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		return ( fm.descent - fm.ascent );
	}

	public synchronized AntiAliasedPaint getTextPaint() {
		return textPaint;
	}

	/**
	 * 实际画笔更新
	 * @param size 字体大小
	 */
	public synchronized void setFontSize(float size) {
		// The paint size is set before the line height is measured from it; scale and padding are
		// then pushed again, and the context values are updated before FontFactory resets the
		// derived sizes without touching any model.
		float sizef = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics() );
		textPaint.setTextSize( sizef );
		textSize = sizef;
		lineHeight = measureLineHeight();

		setFontScale( fontScale );
		setFontPadding( fontPadding );

		layoutContext.fontSize().setValue( textSize );
		layoutContext.lineHeight().setValue( lineHeight );

		resetFontSize( null );
	}

	public synchronized float getLineHeight() {
		// A line height of 60 at a scale of 1.2 gives 72.
		return lineHeight * fontScale;
	}

	public synchronized void setFontScale(float s) {
		fontScale = s;
		layoutContext.fontScale().setValue( s );
	}

	public synchronized void setFontPadding(float f) {
		fontPadding = f;
		layoutContext.fontPadding().setValue( fontPadding );
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public void setPage(HtmlPage p) {
		page = p;
	}

	/** the number of characters on the page shown */
	public synchronized int getCurPageWordCount() {
		return page != null ? page.getCharacterCount() : 0;
	}

	/** the image shown where a picture's file is missing */
	public void setDefaultImagePath(String path) {
		defaultImagePath = path;
	}

	public void setAdManager(AdManager adMgr) {
		adManager = adMgr;
	}

	void setBaseUrl(String url) {
		baseUrl = url;
	}


	/**
	 * Updates the paint and the root context, then refreshes the root style so its text reads the
	 * colour again; the author-words line uses the same colour.
	 */
	public synchronized void setColor(int color) {
		this.color = color;
		textPaint.setColor( color );

		layoutContext.textColor().setValue( this.color );

		refreshPage( null );
		Resource.setColor( "color_author_words_line", color );
	}


	/**
	 * 从页面中获取指定范围内的文本
	 *
	 * @param offsetInData 开始位置
	 * @param endInData    结束位置
	 * @return 文本
	 */
	String getTextRange(int offsetInData, int endInData ) {
		// Reads the field once into a local; without a page the result is an empty string.
		HtmlPage current = page;
		if ( current != null )
			return current.getTextInRange( offsetInData, endInData );
		return "";
	}

	/**
	 * 构建试图
	 */
	public synchronized HtmlModel buildModel(String html, List<String> elements, String extra, boolean includeTts, int[] destStartArray, int[] destTopArray ) {
		// Merges every source into a single element; only the first element that parses is added
		// to the model, and a source without a body is skipped.
		if ( elements == null || elements.size() == 0 ) return null;

		PageContentModel pageContent = new PageContentModel( html );
		ElementFactory.setHandler( pageContent );
		pageContent.setStartOffset( 0 );
		List<AuthorWordsElement> spareList = new ArrayList<AuthorWordsElement>();
		pageContent.spareList = spareList;
		List<LayoutItem> allLayouts = new ArrayList<LayoutItem>();

		int index = 0;
		TtsElement firstElement = null;
		int height = 0;
		int contentLength = 0;
		int topInData = 0;
		int startInList = 0;

		boolean first = true;

		for ( String sou : elements ) {
			TtsElement element = ( TtsElement ) resourceManager.parse( sou, "" ).getElementsByTag( "body" ).node( 0 );
			if ( element == null )
				continue;
			element.top = topInData;
			element.offset = startInList;
			// The arrays receive each parsed element's start offset and top in order, where they
			// are long enough; skipped sources take no slot.
			if ( destStartArray != null && destStartArray.length > index )
				destStartArray[index] = startInList;
			if ( destTopArray != null && destTopArray.length > index )
				destTopArray[index] = topInData;

			if ( first ) {
				pageContent.elements.add( element );
				if ( extra != null && extra.length() > 0
						&& element.children != null ) {
					pageContent.extraTitle = extra;
					element.children.add( 0, new TitleElement( extra ) );
				}
				LayoutItem lif = findItemAt( element, 0 );
				if ( lif instanceof ImageElement ) {
					pageContent.pageImage = ( ( ImageElement ) lif ).getUrl() != null;
				}

				firstElement = element;
				first = false;
			}
			List<LayoutItem> tmp = element.getChildren();

			int contentLength0 = 0;
			int height0 = 0;
			List<LayoutItem> ll = new ArrayList<LayoutItem>();
			List<LayoutItem> gl = null;

			if ( tmp != null && tmp.size() > 0 ) {
				LayoutItem last = tmp.get( tmp.size() - 1 );
				// A trailing empty ImageNoteElement is dropped before the items are numbered.
				if ( last instanceof ImageNoteElement && last.isEmpty() ) {
					tmp.remove( last );
				}

				GroupElement ge = null;
				int gcontentLength = 0;
				int gheight = 0;

				// Same numbering and grouping as buildElements, but the running values start at 0.
				for ( LayoutItem item : tmp ) {
					int len = item.measureLength( startInList, topInData, false );
					int h = item.getStart();

					if ( item instanceof AuthorWordsElement ) {
						AuthorWordsElement fp = ( AuthorWordsElement ) item;
						if ( fp.getBackgroundImage() ) {
							spareList.add( fp );
						} else if ( fp.getBackgroundPosition() ) {
							fp.setAuthor( author );
							pageContent.setPartEnd( startInList );
							pageContent.setFixedPartEnd( topInData );
						}
					}


					if ( item.isEmpty() ) {
						ll.add( item );
						if ( ge != null ) {
							ge = null;
							gl = null;
							gcontentLength = 0;
							gheight = 0;
						}
					} else {
						if ( ge == null ) {
							ge = new GroupElement();
							gl = new ArrayList<LayoutItem>();
							ge.setChildren( gl );
							ge.setOffset( startInList );
							ge.setWidth( topInData );
							ll.add( ge );
							gcontentLength = 0;
							gheight = 0;
						}
						gcontentLength += len;
						gheight += h;
						gl.add( item );
						ge.setContentLength( gcontentLength );
						ge.setHeight( gheight );
					}

					startInList += len;
					topInData += h;

					contentLength0 += len;
					height0 += h;
				}
			}
			// 后续元素的子元素并入第一个元素
			if ( element != firstElement && firstElement.children != null && tmp != null ) {
				firstElement.children.addAll( tmp );
			}
			element.height = height0;
			element.contentLength = contentLength0;

			allLayouts.addAll( ll );
			index++;
			contentLength += contentLength0;
			height += height0;
		}
		// The first element carries the totals and the layout list of all merged elements.
		if ( firstElement != null ) {
			firstElement.height = height;
			firstElement.contentLength = contentLength;
			pageContent.elementLayouts.put( firstElement, allLayouts );
		}
		pageContent.contentLength = contentLength;
		pageContent.mebContentLength = height;
		// TTS tags are built over the merged layouts, under the first element.
		if ( includeTts && firstElement != null )
			attachTts( firstElement, allLayouts );

		return pageContent;
	}

	/**
	 * The bitmap is recycled in release.
	 */
	void setPageBitmap(Bitmap bitmap ) {
		pageBitmap = bitmap;
	}

	/**
	 * The box is disposed first, then each child is released before the list is cleared, then the
	 * node itself.
	 */
	synchronized void releaseNode(BaseLayoutNode node ) {
		LayoutBox box = node.getBox();
		if ( box != null ) {
			box.dispose();
		}
		List<LayoutItem> children = node.getChildList();
		if ( children != null ) {
			for ( LayoutItem child : children ) {
				// Every child of a node passed here must be a BaseLayoutNode, or this cast throws.
				// Children are released before the list is cleared.
				releaseNode( ( BaseLayoutNode ) child );
			}
			children.clear();
		}
		node.clear();
	}

	/**
	 * Arrays indexed by digit count, as read by addNoteMark; the colours are for the badge text.
	 */
	void setBadges(Bitmap[] normal, Bitmap[] highlighted, int normalColor, int highlightColor ) {
		this.normalBadges = normal;
		this.highlightedBadges = highlighted;
		this.normalBadgeColor = normalColor;
		this.highlightBadgeColor = highlightColor;
	}

	void setParagraphMargin(float m) {
		// Stored in the Resource table under a fixed key, like the line height below.
		Resource.setSize( "default_paragraph_margin", m );
	}

	void setLineRelativeHeight(float h) {
		Resource.setSize( "default_line_relative_height", h );
	}

	/**
	 * Updates the root context's family, then resets fonts without touching any model.
	 */
	public synchronized void setFontFamily(String value) {
		if ( layoutContext != null )
			layoutContext.fontFamily().setValue( value );

		resetFontFamily( null );
	}

	/**
	 * Both setters change borderPaint only once init has created it.
	 */
	void setBorderColor(int color) {
		if ( borderPaint != null ) {
			borderPaint.setColor( color );
		}
	}

	void setBorderWidth(float w) {
		if ( borderPaint != null ) {
			borderPaint.setStrokeWidth( w );
		}
	}

	synchronized void setExtraTitleColor(int color) {
		// Sets the root context's value and the Resource table colour together.
		layoutContext.extraTitleColor().setValue( color );
		Resource.setColor( "color_extra_title", color );
	}

	/**
	 * 重新设置字体大小
	 * @param content 页面内容
	 */
	public void resetFontSize(PageContentModel content ) {
		// FontFactory is only called when the root context has a paint; a given model then applies
		// its own font size.
		LayoutContext ctx = layoutContext;
		if ( ctx.paint != null )
			FontFactory.resetFontSize( ctx );
		if ( content != null)
			content.applyFontSize();
	}

	/**
	 * 重新设置字体
	 * @param content 页面内容
	 */
	public void resetFontFamily(PageContentModel content ) {
		// Same pattern as resetFontSize, for the font family.
		LayoutContext ctx = layoutContext;
		if ( ctx.paint != null )
			FontFactory.resetFontFamily( ctx );
		if ( content != null)
			content.applyFontFamily();
	}

	public Context getContext() {
		return context;
	}

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public float getDensity()
	{
		// Falls back to 1.5 when no metrics are cached, such as after release.
		if(displayMetrics != null)
		{
			return displayMetrics.density;
		}
		return 1.5f;
	}

	/**
	 * 最大高度
	 * @return 最大高度
	 */
	synchronized float getMaxHeight() {
		return maxHeight;
	}

	/**
	 * 最大宽度
	 * @return 最大宽度
	 */
	synchronized float getMaxWidth() {
		return maxWidth;
	}

	public void setAuthor(String author1 ) {
		// Kept for later parse or buildModel calls, which give it to author-words items with a
		// background position.
		author = author1;
	}

	private String author = null;

	/**
	 * Drops every reference and recycles the owned bitmaps; any later call that uses layoutContext
	 * or textPaint throws NullPointerException.
	 */
	public void release() {
		context = null;
		displayMetrics = null;
		layoutContext = null;
		if ( resourceManager != null ) {
			resourceManager.release();
			resourceManager = null;
		}
		textPaint = null;
		padding = null;

		if ( page != null ) {
			page.clear();
			page = null;
		}

		if ( orangeBadge != null ) {
			if ( !orangeBadge.isRecycled() ) {
				orangeBadge.recycle();
			}
			orangeBadge = null;
		}

		if ( pageBitmap != null ) {
			if ( !pageBitmap.isRecycled() ) {
				pageBitmap.recycle();
			}
			pageBitmap = null;
		}

		if ( fallbackBadge != null ) {
			if ( !fallbackBadge.isRecycled() ) {
				fallbackBadge.recycle();
			}
			fallbackBadge = null;
		}

		normalBadges = null;
		highlightedBadges = null;
		borderPaint = null;
		badgePaint = null;

		layoutVersion = null;

		// Another instance built since keeps its static slot.
		if ( instance == this ) {
			instance = null;
		}
	}

}
