package com.neusoft.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.neusoft.html.view.ad.AdManager;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.HtmlParseType;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.SelectDrawMode;
import com.neusoft.reader.page.SelectedContent;
import com.neusoft.reader.page.TextParagraph;

import java.util.List;

/**
 * What the reader asks of the layout engine: parse a chapter, lay it out into pages, draw them
 * and select text on them.
 */
public interface LayoutView {
	int calculateVoiceArea(int paraId, int start, int end, boolean needCalcScrollHeight);

	void clear();

	void clearPage(PageModel pageInfo);

	void clearVoiceArea();

	void drawBookAnnotations(Canvas canvas, PageModel pageInfo, boolean isScrollReader);

	void drawTextSelector(Canvas canvas);

	RectF getCharacterRect(int offset);

	int getCurPageWordCount();

	float getDrawHeight();

	float getDrawWidth();

	Object getLayoutLibrary();

	float getLineHeight();

	float getLineSpace();

	int[] getLocation();

	Paint getPaint();

	SelectedContent getParaContent(int paraId);

	int getParaEndPosition(int paraId, boolean includeTail);

	String getPartText(int paraId, int paraLen);

	String getSelectText();

	SelectedContent getSelectedContent();

	float getTextSize();

	boolean isHighlightSelected();

	PageModel layoutParagraph(TextParagraph textParagraph, boolean showParaNumber, boolean showImage, HtmlViewerObserver observer);

	PageModel nextPage(HtmlModel model, int pageNo, boolean shouldCalWordCount);

	HtmlModel parseHtmlDocument(String bookPath, HtmlParseType showType, boolean needFormat, int bookTotalWordCnt, String resideFileDir, boolean showParaNumber);

	HtmlModel parseHtmlDocument(String bookPath, List chapterList, String resideFileDir, boolean showParaNumber, int[] paraNumVec, int[] wordNumVec);

	PageModel prePage(HtmlModel model, int pageNo, boolean shouldCalWordCount);

	void registerSelectObserver(Object observer);

	void resetFontColor(HtmlModel model);

	void resetFontFamily(HtmlModel model);

	void resetFontSize(HtmlModel model);

	PageModel seekToPageByOffset(HtmlModel model, int offset, boolean isMoveForward, boolean shouldCalWordNum);

	void selectTextBetween(int start, int end);

	void setAdManager(AdManager manager);

	void setAuthor(String authorName);

	void setBookNoteFootBitmap(Bitmap noteFooter);

	void setDefaultFont(String fontPath);

	void setDefaultImagePath(String path);

	void setDefaultLineHeight(float height);

	void setDefaultParagraphMargin(float margin);

	void setDefaultTextSize(float size);

	void setDragArea(int dragType);

	void setExtraTitleColor(int color);

	void setFontSize(float fontSize);

	void setHighlightArea(int paraId, int offset);

	void setHighlightColor(int color);

	void setLayoutScale(int layoutWidth, int layoutHeight, float topMargin, float bottomMargin, float leftMargin, float rightMargin);

	void setLineSpace(float lineSpace);

	void setNeedReverseColor(boolean needReverse);

	void setNoteMarkStyle(Bitmap[] normal, Bitmap[] highlight, int width, int height);

	void setPageContent(PageModel pageInfo);

	void setParagraphSpace(float paraSpace);

	void setSelectAble(boolean selectable);

	void setSelectLineWidth(float width);

	void setSelectMode(SelectDrawMode selectMode);

	void setTextColor(int textColor);

	boolean setTouchSelect(MotionEvent event);

	void setUnderLineColor(int color);

	void setUnderLineWidth(float width);

	boolean touchEvent(MotionEvent event);
}
