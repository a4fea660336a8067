/*
 * Declares what a laid-out reader page offers the rest of the program: drawing, touch and
 * long-press handling, guest masks, extra annotations, advertising exposure, and access to its
 * text, offsets and TTS markup.
 */
package com.neusoft.reader.page;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.view.ad.AdManager;
import com.neusoft.html.view.annotion.AnnotationMarker;

import java.util.List;

public interface PageModel {

	boolean isMediaPage();

	boolean onTouchEvent(MotionEvent event);

	void setClientInteractive(ClientInteractive interactive);

	void draw(Canvas canvas);

	void addGuestMask(String[] textIds);

	boolean removeGuestMask();

	boolean hasGuestMask();

	float getContentBottom();

	List getBlockSentences(boolean rtl);

	boolean isThereSelectableCharacterBetween(int start, int end);

	PageType getPageType();

	boolean hasBorder();

	/**
	 * TTSTag is the type that TTSBuilder.buildTTSContent renders into span-marked text.
	 */
	TTSTag getTTSTag();

	float getContentHeight();

	String getChapterId();

	void setChapterId(String chapterId);

	boolean isNoneTextPage();

	void setAdManager(AdManager adManager);

	void onExposure(View view);

	void clear();

	int getCharacterCount();

	int getContentLength();

	String getPageCharacterContent();

	int getEndInData();

	int getStartInData();

	/**
	 * Sentence.findSentenceCharacters splits this string and slices the page's character list with
	 * the same indices. The list therefore needs at least one entry per character of this string,
	 * in order.
	 */
	String getSentenceContent();

	String getSentenceContent(boolean rtl);

	void setHasFillExtraAnt(boolean hasFill);

	boolean hasFillExtraAnt();

	void clearExtraAnnotations();

	void addExtraAnnotation(AnnotationMarker marker);

	void clearExtraRegions();

	int transformOffset(int offset, boolean foward);

	int getOffset();

	String getOrgText();

	boolean onLongPress(MotionEvent event);

	boolean hasImage(String imageSrc);

	void recoverImage();

	/**
	 * 区域内是否有文字
	 * 
	 * @param startX
	 *            起始x
	 * @param startY
	 *            起始y
	 * @param endX
	 *            结束x
	 * @param endY
	 *            结束y
	 * @return
	 */
	boolean hasTextInArea(int startX, int startY, int endX, int endY);
}
