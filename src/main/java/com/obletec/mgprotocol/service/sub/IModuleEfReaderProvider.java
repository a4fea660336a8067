/*
 * Module provider contract for opening a reader from an Activity, either by book id alone or with
 * full chapter, metadata and sharing details.
 */
package com.obletec.mgprotocol.service.sub;

import android.app.Activity;

import com.obletec.mgprotocol.service.IModuleProvider;

public interface IModuleEfReaderProvider extends IModuleProvider {
    
    void startReader(Activity context, String bookId);
    
    void startReader(Activity context, String bookId, String chapterId, int chapterIndex, String title,
            String author, String imageUrl, String start, String appid, boolean shareable);

}
