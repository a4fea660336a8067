/*
 * Implements LayoutView by passing layout, paging, font and styling calls to an HtmlConfig and
 * selection, highlight and touch calls to a SelectionManager, both created in the constructor.
 * setPageContent binds each page to both objects and resets the selection when the page changes.
 * clear releases and nulls both objects. Guarded methods then return null, 0, -1, false or an
 * empty string or do nothing. Several others dereference a delegate directly and so must run
 * before clear.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.neusoft.html.elements.support.style.Spacing;
import com.neusoft.html.layout.nodes.BoxListener;
import com.neusoft.html.layout.nodes.HtmlPage;
import com.neusoft.html.view.ad.AdManager;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.HtmlParseType;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.SelectDrawMode;
import com.neusoft.reader.page.SelectedContent;
import com.neusoft.reader.page.TextParagraph;

import java.util.List;

public class MebReadPannel implements LayoutView {

	/**
	 * Context given to both delegates when they are created.
	 */
	private Context mContext;

	// 显示页面内容view
	private HtmlConfig mPageView;

	/**
	 * Last page given to setPageContent, compared by reference to detect a page change; nulled by
	 * clear.
	 */
	private Object mPageInfo;

	// 选择相关
	private SelectionManager mSelectView;

	// 字体大小
	private float mFontSize;

	// 行距
	private float mLineSpace;

	/**
	 * Both delegates exist as soon as construction returns, so setup calls may come before any
	 * page is set.
	 */
	public MebReadPannel(Context context) {
		mContext = context;
		initView();
	}

	private void initView() {
		mPageView = new HtmlConfig(mContext);
		this.mSelectView = new SelectionManager(mContext);
	}

	@Override
	public int calculateVoiceArea(int paraId, int start, int end,
			boolean needCalcScrollHeight) {
		// Returns -1 once clear has dropped the selection manager; otherwise passes on what
		// selectSentence reports for start..end in paragraph paraId.
		int showHeight = -1;
		if (mSelectView != null) {
			showHeight = mSelectView.selectSentence(paraId, start, end,
					needCalcScrollHeight);
		}
		return showHeight;
	}

	@Override
	public void clear() {
		// Each delegate is released before its reference is dropped; the null checks make a second
		// clear do nothing.
		if (mSelectView != null) {
			this.mSelectView.release();
			this.mSelectView = null;
		}
		if (mPageView != null) {
			mPageView.release();
			mPageView = null;
		}
		this.mPageInfo = null;
	}

	@Override
	public void clearPage(PageModel pageInfo) {
		if (mPageView != null) {
			// pageInfo must be an HtmlPage, or the cast throws ClassCastException.
			mPageView.releaseNode((HtmlPage) pageInfo);
		}
	}

	@Override
	public void clearVoiceArea() {
		if (mSelectView != null) {
			mSelectView.clearEndHighlight();
		}
	}

	@Override
	public void drawBookAnnotations(Canvas canvas, PageModel pageInfo,
			boolean isScrollReader) {
		// Draws through HtmlConfig.getInstance() instead of mPageView, so this path does not read
		// the field that clear nulls.
		HtmlConfig.getInstance().drawPage(canvas, (HtmlPage) pageInfo, isScrollReader);
	}

	@Override
	public void drawTextSelector(Canvas canvas) {
		if (mSelectView != null) {
			mSelectView.draw(canvas);
		}
	}

	@Override
	public RectF getCharacterRect(int offset) {
		if (mSelectView != null) {
			return mSelectView.getCharRect(offset);
		}
		return null;
	}

	@Override
	public int getCurPageWordCount() {
		// No null check here: calling this or the next few layout getters after clear throws
		// NullPointerException.
		return mPageView.getCurPageWordCount();
	}

	@Override
	public float getDrawHeight() {
		return mPageView.getMaxHeight();
	}

	@Override
	public float getDrawWidth() {
		return mPageView.getMaxWidth();
	}

	@Override
	public Object getLayoutLibrary() {
		return mPageView;
	}

	@Override
	public float getLineHeight() {
		return mPageView.getLineHeight();
	}

	@Override
	public float getLineSpace() {
		// Returns the value stored by setLineSpace, not one read back from the layout.
		return this.mLineSpace;
	}

	@Override
	public int[] getLocation() {
		int[] position = new int[2];
		// The array stays {0, 0} once the selection manager has been cleared.
		if (mSelectView != null) {
			mSelectView.resetPosition(position);
		}
		return position;
	}

	@Override
	public Paint getPaint() {
		return mPageView.getTextPaint();
	}

	@Override
	public SelectedContent getParaContent(int paraId) {
		if (mSelectView != null) {
			return mSelectView.getSelectedContent(paraId);
		}
		return null;
	}

	@Override
	public int getParaEndPosition(int paraId, boolean includeTail) {
		if (mPageView != null) {
			// The 0 returned after clear cannot be told apart from a real end offset of 0.
			return mPageView.getEndOffset(paraId, includeTail);
		}
		return 0;
	}

	@Override
	public String getPartText(int paraId, int paraLen) {
		if (mPageView != null) {
			return mPageView.getTextRange(paraId, paraLen);
		}
		return "";
	}

	@Override
	public String getSelectText() {
		// Unguarded, so this must not run after clear.
		return this.mSelectView.getSelectedText();
	}

	@Override
	public SelectedContent getSelectedContent() {
		if (mSelectView != null) {
			return mSelectView.buildSelectedContent();
		}
		return null;
	}

	@Override
	public float getTextSize() {
		return this.mFontSize;
	}

	@Override
	public boolean isHighlightSelected() {
		if (mSelectView != null) {
			return mSelectView.hasEndHighlight();
		}
		return false;
	}

	@Override
	public PageModel layoutParagraph(TextParagraph textParagraph,
			boolean showParaNumber, boolean showImage,
			HtmlViewerObserver observer) {
		if (mPageView != null) {
			return mPageView.layoutParagraphs(textParagraph, showParaNumber, showImage,
					observer);
		}
		return null;
	}

	@Override
	public PageModel nextPage(HtmlModel model, int pageNo,
			boolean shouldCalWordCount) {
		if (mPageView != null) {
			// model must be a PageContentModel. Forward paging uses getPage, while prePage uses
			// getPageFast.
			return mPageView.getPage((PageContentModel) model, pageNo,
					shouldCalWordCount);
		}
		return null;
	}

	@Override
	public HtmlModel parseHtmlDocument(String bookPath, HtmlParseType showType,
			boolean needFormat, int bookTotalWordCnt, String resideFileDir,
			boolean showParaNumber) {
		if (mPageView != null) {
			// This overload has HtmlConfig parse the book file. The next one builds the model from
			// a chapter list and per-chapter paragraph and word count arrays.
			return mPageView.parse(bookPath, showType, needFormat,
					bookTotalWordCnt, resideFileDir, showParaNumber);
		}
		return null;
	}

	@Override
	public HtmlModel parseHtmlDocument(String bookPath, List chapterList,
			String resideFileDir, boolean showParaNumber, int[] paraNumVec,
			int[] wordNumVec) {
		if (mPageView != null) {
			return mPageView.buildModel(bookPath, chapterList, resideFileDir,
					showParaNumber, paraNumVec, wordNumVec);
		}
		return null;
	}

	@Override
	public PageModel prePage(HtmlModel model, int pageNo,
			boolean shouldCalWordCount) {
		if (mPageView != null) {
			return mPageView.getPageFast((PageContentModel) model, pageNo,
					shouldCalWordCount);
		}
		return null;
	}

	@Override
	public void registerSelectObserver(Object observer) {
		// 注册选择监听
		this.mSelectView.setStatusListener((SelectStatusNotify) observer);
	}

	@Override
	public void resetFontColor(HtmlModel model) {
		if (mPageView != null) {
			// A color change re-renders through refreshPage rather than a dedicated color setter.
			mPageView.refreshPage((PageContentModel) model);
		}
	}

	@Override
	public void resetFontFamily(HtmlModel model) {
		if (mPageView != null) {
			mPageView.resetFontFamily((PageContentModel) model);
		}
	}

	@Override
	public void resetFontSize(HtmlModel model) {
		if (mPageView != null) {
			mPageView.resetFontSize((PageContentModel) model);
		}
	}

	@Override
	public PageModel seekToPageByOffset(HtmlModel model, int offset,
			boolean isMoveForward, boolean shouldCalWordNum) {
		if (mPageView != null) {
			return mPageView.getPageAt((PageContentModel) model, offset,
					isMoveForward, shouldCalWordNum);
		}
		return null;
	}

	@Override
	public void selectTextBetween(int start, int end) {
		if (mSelectView != null) {
			this.mSelectView.selectRange(start, end);
		}
	}

	@Override
	public void setAdManager(AdManager manager) {
		if(mPageView == null){
			return;
		}
		mPageView.setAdManager(manager);
	}

	@Override
	public void setAuthor(String authorName) {
		// Unguarded, unlike setAdManager above it.
		mPageView.setAuthor(authorName);
	}

	@Override
	public void setBookNoteFootBitmap(Bitmap noteFooter) {
		if (mPageView != null) {
			mPageView.setPageBitmap(noteFooter);
		}
	}

	@Override
	public void setDefaultFont(String fontPath) {
		// A null path is skipped and the current font is kept; mPageView itself is not checked.
		if (fontPath != null) {
			mPageView.setFontFamily(fontPath);
		}
	}

	@Override
	public void setDefaultImagePath(String path) {
		if (mPageView != null) {
			mPageView.setDefaultImagePath(path);
		}
	}

	@Override
	public void setDefaultLineHeight(float height) {
		if (mPageView != null) {
			mPageView.setLineRelativeHeight(height);
		}
	}

	@Override
	public void setDefaultParagraphMargin(float margin) {
		if (mPageView != null) {
			mPageView.setParagraphMargin(margin);
		}
	}

	@Override
	public void setDefaultTextSize(float size) {
		if (mPageView != null) {
			mPageView.setTextSizeInternal(size);
		}
	}

	@Override
	public void setDragArea(int dragType) {
		if (mSelectView != null) {
			this.mSelectView.setDragHandle(dragType);
		}
	}

	@Override
	public void setExtraTitleColor(int color) {
		if (mPageView != null) {
			mPageView.setExtraTitleColor(color);
		}
	}

	@Override
	public void setFontSize(float fontSize) {
		// Stored before passing it on, so getTextSize returns it even if the layout call fails.
		mFontSize = fontSize;
		mPageView.setFontSize(fontSize);
	}

	@Override
	public void setHighlightArea(int paraId, int offset) {
		if (mSelectView != null) {
			this.mSelectView.highlightRange(paraId, offset);
		}
	}

	@Override
	public void setHighlightColor(int color) {
		if (mSelectView != null) {
			this.mSelectView.setColor(color);
		}
	}

	@Override
	public void setLayoutScale(int layoutWidth, int layoutHeight, float topMargin,
			float bottomMargin, float leftMargin, float rightMargin) {
		// Spacing takes top, bottom, left, right in that order, and the same object goes to both
		// delegates so layout and selection use identical margins.
		Spacing padding = new Spacing(topMargin, bottomMargin,
				leftMargin, rightMargin);
		mPageView.setViewSize(layoutWidth, layoutHeight, padding);
		// 更新选择的padding
		mSelectView.setLayoutPadding(layoutWidth, layoutHeight, padding);
	}

	@Override
	public void setLineSpace(float lineSpace) {
		mLineSpace = lineSpace;
		mPageView.setFontScale(lineSpace);
	}

	@Override
	public void setNeedReverseColor(boolean needReverse) {
		if (mPageView != null) {
			mPageView.setEnabled(needReverse);
		}
	}

	@Override
	public void setNoteMarkStyle(Bitmap[] normal, Bitmap[] highlight, int width,
			int height) {
		if (mPageView != null) {
			this.mPageView.setBadges(normal, highlight, width, height);
		}
	}

	@Override
	public void setPageContent(PageModel pageInfo) {
		// Comparison is by reference: setting the same page again keeps the selection, but the
		// page is still rebound to both delegates below.
		if (this.mPageInfo != pageInfo) {
			// 显示新页面前,清除上页的选择内容, 重置选择状态
			if (mSelectView != null) {
				this.mSelectView.reset();
			}
		}

		if (mPageView != null) {
			this.mPageView.setPage((HtmlPage) pageInfo);
		}

		// 选择处理 - 绑定model
		if (null != mSelectView) {
			this.mSelectView.setDocument((HtmlPage) pageInfo);
		}
		// Stored last so the next call compares against the page now shown.
		this.mPageInfo = pageInfo;
	}

	@Override
	public void setParagraphSpace(float paraSpace) {
		// Paragraph spacing is passed to the layout as font padding.
		mPageView.setFontPadding(paraSpace);
	}

	@Override
	public void setSelectAble(boolean selectable) {
		// Unguarded, so this must not run after clear.
		this.mSelectView.setActive(selectable);
	}

	@Override
	public void setSelectLineWidth(float width) {
		if (this.mSelectView != null) {
			this.mSelectView.setStrokeWidth(width);
		}
	}

	@Override
	public void setSelectMode(SelectDrawMode selectMode) {
		if (mSelectView != null) {
			this.mSelectView.setDrawMode(selectMode);
		}
	}

	@Override
	public void setTextColor(int textColor) {
		mPageView.setColor(textColor);
	}

	@Override
	public boolean setTouchSelect(MotionEvent event) {
		Rect rect = new Rect();
		mSelectView.getBounds(rect);
		// Touches outside the selection manager's bounds return false with no selection. Inside,
		// coordinates are truncated and shifted by the two values resetPosition writes; e.g. a
		// touch at (150, 300) with location (20, 100) selects at (130, 200).
		if (rect.contains((int) event.getX(), (int) event.getY())) {
			int[] location = new int[2];
			mSelectView.resetPosition(location);
			int x = (int) event.getX() - location[0];
			int y = (int) event.getY() - location[1];
			return mSelectView.selectAt(new PointF(x, y));
		} else {
			return false;
		}
	}

	@Override
	public void setUnderLineColor(int color) {
		if (mPageView != null) {
			mPageView.setBorderColor(color);
		}
	}

	@Override
	public void setUnderLineWidth(float width) {
		if (mPageView != null) {
			mPageView.setBorderWidth(width);
		}
	}

	@Override
	public boolean touchEvent(MotionEvent event) {
		// Every touch goes to the selection manager, which must still exist.
		return mSelectView.onTouchEvent(event);
	}

}
