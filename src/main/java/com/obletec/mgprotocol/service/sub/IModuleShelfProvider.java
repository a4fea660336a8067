package com.obletec.mgprotocol.service.sub;

import android.app.Activity;

import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.service.IModuleProvider;

import java.util.List;

public interface IModuleShelfProvider extends IModuleProvider {

    void addBookToShelf(ShelfBookmark data, IMgShelfCallBack shelfCallBack);

    void deleteBookFromShelf(ShelfBookmark data);

    void updateBookToShelf(ShelfBookmark data);

    void updateSystemBookMark(SystemBookmark data);

    void startRecentlyRead(Activity activity);

    List<SystemBookmark> getRecentlyRead();

    ShelfBookmark queryShelfBookMarkUniqueByContentId(String contentId);

    SystemBookmark querySystemBookMarkUniqueByContentId(String contentId);

    void insertSystemBookMark(SystemBookmark data, int opType, int hasAdded);

    SystemBookmark getResentlySystemBookmark();
}
