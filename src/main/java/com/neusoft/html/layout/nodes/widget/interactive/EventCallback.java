package com.neusoft.html.layout.nodes.widget.interactive;

import android.graphics.RectF;
import android.view.View;

import com.neusoft.html.layout.nodes.widget.BookNoteWidget;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.layout.nodes.widget.NoteWidget;
import com.neusoft.html.layout.nodes.widget.VideoWidget;
import com.neusoft.html.view.ad.AdData;
import com.neusoft.html.view.region.Rectangle;

/** What a widget on a page asks of the page it is on (the page hands it on to the client). */
public interface EventCallback {
	void addBookToShelf(String author, String bookCode, String bookName, String detailUrl, String bookCover, String uniqueBookCode, String categoryID, int categoryBookID);

	AdData getAdData();

	void login();

	void onAdExposed(AdData data, View view);

	void playVideo(MediaSource[] videoList, MediaSource defaultVideo, String sizeStyle, String posStyle, float startTime, float endTime, float volume, float speed, boolean hideIcon);

	void removeAd();

	void showAdDetail(int tabIndex, int rowIndex, AdData ad, RectF adPos);

	void showBookDetail(String uri, String title);

	void showZoomedImage(ImageWidget imageView, String url, Rectangle position, String alt);

	void changeVideoQuality(VideoWidget player, MediaSource source);

	void invalidate(Rectangle r);

	void open4DModel(String modelPath);

	void playVideo(VideoWidget player, MediaSource source, int volume);

	void showBookNote(BookNoteWidget note, String annotation, Rectangle position);

	void showImageNote(Rectangle position, String note);

	void showNote(NoteWidget widget, String content, Rectangle position);
}
