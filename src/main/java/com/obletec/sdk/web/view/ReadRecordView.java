package com.obletec.sdk.web.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.sdk.web.R;

/**
 * 最近阅读记录条: the book and chapter last read; a tap goes on reading (the fragment's listener).
 */
public class ReadRecordView extends TextView {

    public ReadRecordView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xF0FFFFFF);
        setTextColor(0xFF333333);
    }

    public void setBookmark(SystemBookmark bookmark) {
        String chapter = bookmark.getChapterName();
        setText(getContext().getString(R.string.mg_read_sdk_web_last_read, bookmark.getContentName(),
                chapter == null ? "" : chapter));
    }
}
