package com.neusoft.html.layout.nodes.widget.interactive;

import android.graphics.RectF;

import com.neusoft.html.view.ad.AdData;
import com.neusoft.html.view.annotion.NoteMarkAnnotation;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.reader.page.PageModel;

/**
 * What the reader does for taps on page widgets: notes, images, media, adverts, sign-in and the
 * shelf; and the redraw of a page.
 */
public interface ClientInteractive {
	void invalidatePage(PageModel curPage);

	void login();

	void addBookToShelf(String downloadUrl, String bookName, String bookDes, String coverUrl,
			String bookDesUrl, String price, String format, int isAllowed);

	void open4DModel(String zipPath);

	void playAudio(MediaSource audioSrc, int audioTag);

	void playVideo(MediaSource vidSrc, int vidTag);

	void playVideo(MediaSource[] quality, MediaSource vidSrc, String title, String imgUrl,
			float cropX, float cropY, float cropW, float cropH, boolean isEmbedded);

	void changeAudioQuality(MediaSource audioSrc, MediaQuality[] quality);

	void changeVideoQuality(MediaSource vidSrc);

	void onAudioProgressChanged(String audioUrl, int playTime, boolean isPlaying, int seekTo);

	void removeAd();

	void showAdDetail(int left, int top, AdData extraData, RectF adRect);

	void showBookDetail(String authorId, String fromWhere);

	boolean showBookNote(NoteMarkAnnotation annotation, Rectangle rectBound);

	boolean operateBookNote(NoteMarkAnnotation noteAnno, float yInScreen, float xInScreen);

	void showImageNote(Rectangle rectBound, String note);

	void showNote(String note, Rectangle rectBound);

	void showZoomedImage(String imgName, Rectangle orgImgRect, String note);
}
