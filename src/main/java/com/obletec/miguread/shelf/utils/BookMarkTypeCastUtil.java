package com.obletec.miguread.shelf.utils;

import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.miguread.shelf.model.ContentInfo;

/**
 * Copies a book's shelf entry, reading record and server content info into one another; the
 * fields both sides have are copied.
 */
public class BookMarkTypeCastUtil {

    public static SystemBookmark shelfBookmark2SysBookMark(ShelfBookmark shelf) {
        SystemBookmark bookmark = new SystemBookmark();
        bookmark.setAddToBookshelf(shelf.getAddToBookshelf());
        bookmark.setAuthorName(shelf.getAuthorName());
        bookmark.setBigLogo(shelf.getBigLogo());
        bookmark.setBookLevel(shelf.getBookLevel());
        bookmark.setBookmarkId(shelf.getBookmarkId());
        bookmark.setChapterId(shelf.getChapterId());
        bookmark.setChapterName(shelf.getChapterName());
        bookmark.setContentId(shelf.getContentId());
        bookmark.setContentName(shelf.getContentName());
        bookmark.setContentType(shelf.getContentType());
        bookmark.setFolderId(shelf.getFolderId());
        bookmark.setIsUpdate(shelf.getIsUpdate());
        bookmark.setPosition(shelf.getPosition());
        bookmark.setReadProgress(shelf.getReadProgress());
        bookmark.setRecentlyReadTime(shelf.getRecentlyReadTime());
        bookmark.setSmallLogo(shelf.getSmallLogo());
        bookmark.setStatus(shelf.getStatus());
        bookmark.setUpdateOrder(shelf.getUpdateOrder());
        bookmark.setUser(shelf.getUser());
        return bookmark;
    }

    public static ShelfBookmark systemBookmark2ShelfBookMark(SystemBookmark system) {
        ShelfBookmark bookmark = new ShelfBookmark();
        bookmark.setAddToBookshelf(system.getAddToBookshelf());
        bookmark.setAuthorName(system.getAuthorName());
        bookmark.setBigLogo(system.getBigLogo());
        bookmark.setBookLevel(system.getBookLevel());
        bookmark.setBookmarkId(system.getBookmarkId());
        bookmark.setChapterId(system.getChapterId());
        bookmark.setChapterName(system.getChapterName());
        bookmark.setContentId(system.getContentId());
        bookmark.setContentName(system.getContentName());
        bookmark.setContentType(system.getContentType());
        bookmark.setFolderId(system.getFolderId());
        bookmark.setIsUpdate(system.getIsUpdate());
        bookmark.setPosition(system.getPosition());
        bookmark.setReadProgress(system.getReadProgress());
        bookmark.setRecentlyReadTime(system.getRecentlyReadTime());
        bookmark.setSmallLogo(system.getSmallLogo());
        bookmark.setStatus(system.getStatus());
        bookmark.setUpdateOrder(system.getUpdateOrder());
        bookmark.setUser(system.getUser());
        return bookmark;
    }

    public static ShelfBookmark contentInfo2ShelfBookMark(ContentInfo info) {
        ShelfBookmark bookmark = new ShelfBookmark();
        bookmark.setAuthorName(info.getAuthorName());
        bookmark.setBigLogo(info.getBigLogo());
        bookmark.setBookLevel(info.getBookLevel());
        bookmark.setChapterName(info.getChapterName());
        bookmark.setContentName(info.getContentName());
        bookmark.setContentType(info.getContentType());
        bookmark.setDownMaxVersion(info.getDownMaxVersion());
        bookmark.setDownloadAttribute(info.getDownloadAttribute());
        bookmark.setDownloadAttributeByChapters(info.getDownloadAttributeByChapters());
        bookmark.setIsOffTheShelf(info.getIsOffTheShelf());
        bookmark.setIsPrePackFinished(info.getIsPrePackFinished());
        bookmark.setIsUpdate(info.getIsUpdate());
        bookmark.setSmallLogo(info.getSmallLogo());
        bookmark.setStatus(info.getStatus());
        bookmark.setContentId(info.getContentID());
        bookmark.setChapterId(info.getChapterID());
        bookmark.setBookmarkId(info.getBookmarkID());
        bookmark.setPosition(parsePosition(info.getPosition()));
        return bookmark;
    }

    public static SystemBookmark contentInfo2SysBookMark(ContentInfo info) {
        SystemBookmark bookmark = new SystemBookmark();
        bookmark.setAuthorName(info.getAuthorName());
        bookmark.setBigLogo(info.getBigLogo());
        bookmark.setBookLevel(info.getBookLevel());
        bookmark.setChapterName(info.getChapterName());
        bookmark.setContentName(info.getContentName());
        bookmark.setContentType(info.getContentType());
        bookmark.setIsUpdate(info.getIsUpdate());
        bookmark.setSmallLogo(info.getSmallLogo());
        bookmark.setStatus(info.getStatus());
        bookmark.setContentId(info.getContentID());
        bookmark.setChapterId(info.getChapterID());
        bookmark.setBookmarkId(info.getBookmarkID());
        bookmark.setPosition(parsePosition(info.getPosition()));
        return bookmark;
    }

    /** The server's position text as a number; -1 when it is missing or not a number. */
    private static Long parsePosition(String position) {
        try {
            return Long.valueOf(position.trim());
        } catch (Exception e) {
            return -1L;
        }
    }
}
