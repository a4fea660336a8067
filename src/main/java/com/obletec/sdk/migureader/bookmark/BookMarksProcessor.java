/*
 * Keeps one user's bookmarks for one book in memory, in a cache directory of serialized files, and
 * in step with the server. start() loads every readable bookmark file into an all-bookmarks list
 * and a visible list, records in a small metadata file whether local changes are pending, and then
 * may send a fetch request. The fetch response is merged with local data: server-newer entries
 * overwrite local ones, local-only entries are queued for upload, and entries removed on one side
 * are removed on the other. The uploads then run as batch delete and batch add requests, counted
 * in mUpdatingActions so the observer hears onSuccess once both have answered. Single adds and
 * deletes made while online also go straight through BookMarksOnlineProcessor, which reports back
 * through the OnlineCallBack methods at the end.
 */
package com.obletec.sdk.migureader.bookmark;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.migureader.model.AddBatchUserBookmarkRsp;
import com.obletec.sdk.migureader.presenter.AddBatchUserBookmarkPresenter;
import com.obletec.sdk.migureader.presenter.AddUserBookmarkPresenter;
import com.obletec.sdk.migureader.presenter.BatchDeleteBookmarkPresenter;
import com.obletec.sdk.migureader.presenter.GetContentBookmarkPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves one user and book pair; it implements OnlineCallBack so the single-bookmark
 * online processor it creates reports its add and delete outcomes back here.
 */
public class BookMarksProcessor implements BookMarksOnlineProcessor.OnlineCallBack {
    /**
     * Action codes stored on each BookMark: at load time ADD and EDIT mean shown with changes to
     * upload, DELETE means hidden but kept on disk until the server copy is gone, and any other
     * value, such as ORG, means shown with nothing pending.
     */
    public static final int ORG = 0;
    public static final int ADD = 1;
    public static final int DELETE = 2;
    public static final int EDIT = 3;
    /**
     * File name of the sync-state file inside the book's cache directory; start() skips it through
     * isMetaData when reading bookmark files.
     */
    private static final String METADATA = "metadata";
    /**
     * addBookMark cuts longer quotes to this many characters, so a 300-character quote keeps its
     * first 256.
     */
    private static final int MAX_QUOTE_COUNT = 256;

    /**
     * Cap on visible bookmarks: addBookMark drops the last visible one before adding when the cap
     * is reached, and deleteOverLimitBookMark trims the surplus after a server merge.
     */
    private static int MAX_BOOKMARK_NUM = 100;

    /**
     * 内存中所有的书签
     */
    List<BookMark> mAllBookMarkList;

    /**
     * 内存中未删除的书签
     */
    List<BookMark> mShowingBookMarkList;

    /**
     * 待联网添加的书签
     */
    List<BookMark> mAddBookMarkList;
    /**
     * 待联网删除的书签
     */
    List<BookMark> mDeleteBookMarkList;

    /**
     * Per-pair directory ending in a slash; each bookmark lives here in a file named by its
     * hashCode, briefly as a temp_ file while being written, next to the metadata file.
     */
    private String mCacheDir = null;

    private String mUserId;

    String mBookId;

    /**
     * True while a fetch request is in flight; it stops updateFromServer from sending a second one
     * and is cleared in processGetContentBookMark whatever the result code.
     */
    private boolean mIsUpdatingFromServer = false;

    /**
     * Set after the first successful fetch so isLoaded reports true even when the server had no
     * bookmarks.
     */
    private boolean mHasUpdateFromServer = false;

    /**
     * Only the first start() call reads the disk; later calls just notify observers and may fetch
     * again.
     */
    private boolean mHasStarted = false;

    private DataLoaderObserver mDataLoaderObserver = null;

    /**
     * Set by mergeServerData when uploads are needed and cleared once mUpdatingActions drops to
     * zero; while set, updateFromServer sends nothing, so a fetch never overlaps an upload.
     */
    boolean mIsUpdatingToServer;

    /**
     * Number of upload requests still waiting for a reply; a round with both a batch delete and a
     * batch add counts 2, the first reply leaves 1, and only the second brings it to 0 and fires
     * onSuccess.
     */
    private int mUpdatingActions = 0;

    private BookMarksOnlineProcessor mBookMarksOnlineProcessor;

    private UpdateServerObserver mUpdateServerObserver;

    /**
     * When true, sync entry points and every callback that checks it return at once, so late
     * replies do not touch the lists or files.
     */
    private boolean mIsAborted = false;

    /**
     * 创建函数
     * @param userId 用户ID
     * @param bookId 书籍ID
     */
    protected BookMarksProcessor(String userId, String bookId,
            UpdateServerObserver observer) {
        mUserId = userId;
        mBookId = bookId;
        // Directory path is built from both ids, and readMetaData and saveMetaData build the same
        // prefix, so the metadata file lands next to this pair's bookmark files.
        mCacheDir = UserBookMarksManager.getCacheBodyPath() + mUserId + "/"
                + mBookId + "/";
        mUpdateServerObserver = observer;
        // The online processor gets this object as its callback, so single add and delete results
        // arrive in onAddSuccess and the other OnlineCallBack methods.
        mBookMarksOnlineProcessor = new BookMarksOnlineProcessor(mBookId, this);
    }

    protected String getBookId() {
        return mBookId;
    }

    /**
     * Formats the local clock as yyyyMMddHHmmss and parses the digits as a long; the fields run
     * from most to least significant at fixed width, so a later time is a larger number and
     * compares directly with server addTime values parsed the same way.
     */
    private long getCurrentTime(long serverDate) {
        // 获取系统时间
        long curTime = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String strTime = dateFormat.format(new Date());
        curTime = Long.parseLong(strTime);
        return curTime;
    }

    /**
     * 判断用户ID是否符合
     * @param userId 用户ID
     * @return 是否符合
     */
    public boolean isUser(String userId) {
        // A null stored user id never matches, so a processor created without one reports false
        // for every user.
        boolean result = false;
        if (mUserId != null && mUserId.equals(userId)) {
            result = true;
        }
        return result;
    }

    /**
     * 添加书签
     * @param bookId 书籍ID
     * @param chapterId 章节ID
     * @param chapterName 章节名
     * @param offset 地址偏移值
     * @param quote 引用
     * @return 是否成功
     */
    public boolean addBookMark(String bookId, String chapterId,
            String chapterName, int offset, String quote) {
        boolean result = false;
        // Only bookmarks for this processor's own book are accepted; any other book id returns
        // false without touching lists or files.
        if (bookId != null && bookId.equals(mBookId)) {
            if (quote != null && quote.length() > MAX_QUOTE_COUNT) {
                quote = quote.substring(0, MAX_QUOTE_COUNT);
            }
            BookMark bookMark = new BookMark(mBookId, chapterId, chapterName,
                    offset);
            if (mAllBookMarkList == null) {
                mAllBookMarkList = new ArrayList<BookMark>();
            }
            if (mShowingBookMarkList == null) {
                mShowingBookMarkList = new ArrayList<BookMark>();
            }
            // The visible list is sorted newest first, so index count - 1 is the oldest; it goes
            // through the private delete, which may keep its file with the DELETE action until the
            // server drops it.
            int count = mShowingBookMarkList.size();
            if (count >= MAX_BOOKMARK_NUM) {
                // 书签个数达到上限时删除最后一个书签
                BookMark lastBookMark = mShowingBookMarkList.get(count - 1);
                deleteBookMark(lastBookMark);
            }
            // The previous action is kept so it can be restored when the file write fails, leaving
            // the object as it was before the call.
            int oldAction = bookMark.getAction();
            bookMark.setQuote(quote);
            bookMark.setAction(ADD);
            // 设置本地更新时间
            long updateTime = getCurrentTime(System.currentTimeMillis());
            bookMark.setLocalUpdateTime(updateTime);
            bookMark.setAddTime(updateTime + "");

            // The file is written before the lists change, so a bookmark appears in memory only
            // when it also exists on disk.
            if (writeFile(bookMark)) {
                mShowingBookMarkList.add(0, bookMark);
                NLog.i("", "zxc Login addBookMark = " + bookMark.getChapterName() + ", offset = " + bookMark.getPosition());
                mAllBookMarkList.add(0, bookMark);
                // A non-zero reason code makes needUpdate() report pending changes until a merge
                // finishes with nothing to upload.
                saveMetaData(METADATA_ADD_BOOKMARK);
                // Marking it as sent before calling the online processor lets a later delete of
                // this still id-less bookmark go through the processor; offline or logged out, it
                // stays ADD and is uploaded at the next merge.
                if (NetState.getInstance().isNetWorkConnected()
                        && MiguModuleServiceManager.isLogin()
                        && null != mBookMarksOnlineProcessor) {
                    bookMark.setHasUpdateToSever(true);
                    mBookMarksOnlineProcessor.addUserMark(bookMark);
                }
                result = true;
            } else {
                bookMark.setAction(oldAction);
            }
        }
        return result;
    }

    /**
     * 删除书签
     * @param bookId 书籍ID
     * @param chapterId 章节ID
     * @param minOffset 最小偏移值
     * @param maxOffset 最大偏移值
     * @return 操作是否成功
     */
    public boolean deleteBookMark(String bookId, String chapterId,
            int minOffset, int maxOffset) {
        boolean result = false;
        // 判断书籍ID是否正确
        if (bookId != null && bookId.equals(mBookId)) {
            // 获取偏移值的书签
            List<BookMark> markList = getAreaBookMark(chapterId, minOffset,
                    maxOffset, mShowingBookMarkList);
            // The range is min inclusive and max exclusive, and the method returns true for its
            // own book even when no bookmark fell in the range; metadata is rewritten only when
            // something was deleted.
            if (null != markList && markList.size() > 0) {
                for (BookMark bookMark : markList) {
                    deleteBookMark(bookMark);
                }
                saveMetaData(METADATA_DELETE_BOOKMARK);
            }
            result = true;
        }
        return result;
    }

    /**
     * Metadata is written and true returned once the ids match, even if the inner delete reported
     * failure.
     */
    public boolean deleteBookMark(String bookId, BookMark bookMark) {
        boolean result = false;
        // 判断书籍ID是否正确
        if (bookId != null && bookId.equals(mBookId) && bookMark != null) {
            deleteBookMark(bookMark);
            saveMetaData(METADATA_DELETE_BOOKMARK);
            result = true;
        }
        return result;
    }

    /**
     * Picks one of three paths: a bookmark with a server id, or one already sent for adding, is
     * rewritten as DELETE and only hidden, so it stays in the all list for the server removal; a
     * bookmark never sent is removed from disk and from both lists.
     */
    private boolean deleteBookMark(BookMark bookMark) {
        if (bookMark == null) {
            return false;
        }
        if (mAllBookMarkList == null) {
            mAllBookMarkList = new ArrayList<BookMark>();
        }
        if (mShowingBookMarkList == null) {
            mShowingBookMarkList = new ArrayList<BookMark>();
        }
        // 从本地和服务器中删除
        int oldAction = bookMark.getAction();
        bookMark.setAction(DELETE);
        // Has a server id: the DELETE record stays on disk so a failed or offline delete is
        // retried by the next merge, which finds DELETE entries in the all list.
        if (!bookMark.isBookMarkIdEmpty()) {
            // 删除掉服务器上已经有的
            if (writeFile(bookMark)) {
                if (NetState.getInstance().isNetWorkConnected()
                        && MiguModuleServiceManager.isLogin()
                        && null != mBookMarksOnlineProcessor) {
                    mBookMarksOnlineProcessor.deletedUserBookmark(bookMark);
                }
                if (mShowingBookMarkList != null) {
                    mShowingBookMarkList.remove(bookMark);
                }
                return true;
            }
        } else if (bookMark.hasUpdateToSever()) {
            // 尝试向服务器添加过，但还没有书签ID
            if (writeFile(bookMark)) {
                if (mShowingBookMarkList != null) {
                    mShowingBookMarkList.remove(bookMark);
                }
                if (NetState.getInstance().isNetWorkConnected()
                        && MiguModuleServiceManager.isLogin()
                        && null != mBookMarksOnlineProcessor
                        && mBookMarksOnlineProcessor.isOnlineProcessing(bookMark)) {
                    mBookMarksOnlineProcessor.deletedUserBookmark(bookMark);
                }
                return true;
            }
        } else if (deleteFile(bookMark)) {
            // Never reached the server, so nothing remote needs deleting and the bookmark is
            // dropped everywhere at once.
            if (mShowingBookMarkList != null) {
                mShowingBookMarkList.remove(bookMark);
            }
            if (mAllBookMarkList != null) {
                mAllBookMarkList.remove(bookMark);
            }
            return true;
        }
        // Reached only when the file write or removal failed; the old action is put back so memory
        // matches what is on disk.
        bookMark.setAction(oldAction);
        return false;
    }

    /**
     * Each bookmark is persisted as DELETE before the request goes out, so a crash or failed reply
     * leaves it queued for the next sync; the list is kept in a field so
     * processBatchDeleteBookmark can drain the same objects. A null or empty list sends nothing
     * and leaves the counter alone.
     */
    private void batchDeleteBookmark(List<BookMark> deleteList) {
        mDeleteBookMarkList = deleteList;
        if (mDeleteBookMarkList != null && mDeleteBookMarkList.size() > 0) {
            ArrayList<String> bookmarkIdList = new ArrayList<String>();
            for (BookMark bookMark : mDeleteBookMarkList) {
                bookmarkIdList.add(bookMark.getBookMarkId());
                bookMark.setAction(DELETE);
                writeFile(bookMark);
            }
            // Counted before sending so the reply's decrement always has a matching increment.
            mUpdatingActions += 1;
            ObleTecXmlPresenter presenter = new BatchDeleteBookmarkPresenter(97,
                    mRequestResultListener, null);
            Bundle data = new Bundle();
            data.putBoolean("isBackgoundRequest", true);
            data.putStringArrayList("bookmarkIds", bookmarkIdList);
            presenter.sendRequest(data);
        }
    }

    /**
     * Persists every entry as sent, drops those that already have an id or that the online
     * processor is still adding, then sends the rest, newest first, as one XML batch; the same
     * list stays in mAddBookMarkList for processAddBatchUserBookmark.
     */
    private void batchAddUserBookMark(List<BookMark> addList) {
        mAddBookMarkList = addList;
        if (mAddBookMarkList != null && mAddBookMarkList.size() > 0) {
            for (int i = 0; i < mAddBookMarkList.size(); i++) {
                BookMark bookMark = mAddBookMarkList.get(i);
                bookMark.setHasUpdateToSever(true);
                writeFile(bookMark);
                // Skips bookmarks the server already has or that a single add is still handling,
                // so one bookmark is not added twice.
                if (null != mBookMarksOnlineProcessor && (!bookMark.isBookMarkIdEmpty()
                        || mBookMarksOnlineProcessor
                                .isOnlineProcessing(bookMark))) {
                    mAddBookMarkList.remove(bookMark);
                    // remove shifts later items down one place, so the index steps back to visit
                    // the item now at i.
                    i--;
                }
            }
        } else {
            return;
        }
        try {
            Collections.sort(mAddBookMarkList, new SortOrder(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One batch request counts as one pending action, however many bookmarks it carries.
        mUpdatingActions += 1;
        String listXml = AddBatchUserBookmarkPresenter
                .createBookNoteListXml(mAddBookMarkList);
        ObleTecXmlPresenter presenter = new AddBatchUserBookmarkPresenter(165,
                mRequestResultListener, null);
        Bundle data = new Bundle();
        data.putBoolean("isBackgoundRequest", true);
        data.putString("addBookmarks", listXml);
        presenter.sendRequest(data);
    }
    
    /**
     * Per-item variant: the same filtering, then the bookmarks are sorted oldest first and sent
     * one request at a time through sendNextAddUserBookMarkRequest.
     */
    private void batchAddUserBookMarkOld(List<BookMark> addList) {
        mAddBookMarkList = addList;
        if (mAddBookMarkList != null && mAddBookMarkList.size() > 0) {
            for (int i = 0; i < mAddBookMarkList.size(); i++) {
                BookMark bookMark = mAddBookMarkList.get(i);
                bookMark.setHasUpdateToSever(true);
                writeFile(bookMark);
                if (null != mBookMarksOnlineProcessor && (!bookMark.isBookMarkIdEmpty()
                        || mBookMarksOnlineProcessor
                                .isOnlineProcessing(bookMark))) {
                    mAddBookMarkList.remove(bookMark);
                    i--;
                }
            }
        } else {
            return;
        }
        // One pending action per bookmark, since processAddUserBookmark decrements once for each
        // reply.
        mUpdatingActions += mAddBookMarkList.size();
        try {
            Collections.sort(mAddBookMarkList, new SortOrder(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendNextAddUserBookMarkRequest();
    }

    /**
     * Sends only the head of the list; processAddUserBookmark removes that head when its reply
     * arrives and calls this again, so requests go out one after another, never in parallel.
     */
    private void sendNextAddUserBookMarkRequest() {
        if (mAddBookMarkList != null && mAddBookMarkList.size() > 0) {
            BookMark bookMark = mAddBookMarkList.get(0);
            NLog.i("", "zxc Login sendNextAddUserBookMarkRequest() = " + bookMark.getChapterName() + ", offset = " + bookMark.getPosition());
            bookMark.setHasUpdateToSever(true);
            writeFile(bookMark);
            ObleTecXmlPresenter presenter = new AddUserBookmarkPresenter(4,
                    mRequestResultListener, null);
            Bundle data = new Bundle();
            data.putBoolean("isBackgoundRequest", true);
            data.putString("contentID", bookMark.getContentId());
            data.putString("chapterID", bookMark.getChapterId());
            data.putInt("position", bookMark.getPosition());
            data.putString("addTime", bookMark.getAddTime());
            data.putString("quote", bookMark.getQuote());
            presenter.sendRequest(data);
        }
    }

    /**
     * 获取某个章节偏移值范围内的书签
     * @param chapterId 章节ID
     * @param minOffset 最小偏移值
     * @param maxOffset 最大偏移值
     * @return 书签
     */
    public BookMark getBookMark(String chapterId, int minOffset, int maxOffset) {
        BookMark result = null;
        if (mShowingBookMarkList != null) {
            for (BookMark i : mShowingBookMarkList) {
                if (i != null
                        && chapterId != null
                        && i.getChapterId() != null
                        && i.getChapterId().equalsIgnoreCase(chapterId)) {
                    int itemOffset = i.getPosition();
                    if ((itemOffset >= minOffset) && (itemOffset < maxOffset)) {
                        result = i;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取书签列表
     * @return 书签列表
     */
    public List<BookMark> getBookMarks() {
        // The returned reference is the live list itself, so callers see later adds, deletes and
        // merges.
        NLog.i("", "zxc Login start getBookMarks = " + (null == mShowingBookMarkList ? "0" : mShowingBookMarkList.size()));
        return mShowingBookMarkList;
    }

    /**
     * 开始获取数据
     */
    public void start(boolean listActivity) {
        // A repeat call re-notifies the loader and fetches again only when a list screen asks for
        // it and the device is online and logged in; otherwise the update observer is told at once
        // that nothing is running.
        if (mHasStarted) {
            if (null != mDataLoaderObserver) {
                mDataLoaderObserver.onSuccess();
            }
            if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin() && listActivity) {
                updateFromServer();
            } else if (null != mUpdateServerObserver) {
                mUpdateServerObserver.onSuccess(mBookId, this);
            }
            return;
        }
        // Set before loading so a call made while this one runs does not read the disk twice.
        mHasStarted = true;

        boolean needUpdateServer = false;
        if (mAllBookMarkList == null) {
            mAllBookMarkList = new ArrayList<BookMark>();
        }
        if (mShowingBookMarkList == null) {
            mShowingBookMarkList = new ArrayList<BookMark>();
        }
        File fileDir = new File(mCacheDir);
        // 本地无书签
        if (!fileDir.exists()) {
            needUpdateServer = false;
        } else if (fileDir.isDirectory()) { // 判断存的是不是文件夹
            File[] files = fileDir.listFiles();
            if (files != null) {
                for (File bookMarkFile : files) {
                    // Subdirectories and the metadata file hold no bookmarks and are skipped.
                    if (bookMarkFile.equals(fileDir)) { // 如果访问的是自己则不处理
                        continue;
                    }
                    if (bookMarkFile.isDirectory()) { // 文件夹不是书签,不处理
                        continue;
                    }
                    if (isMetaData(bookMarkFile)) { // 如果是元数据则不处理
                        continue;
                    }
                    // A file that cannot be read back as a BookMark is deleted, so a broken file
                    // is tried only once.
                    BookMark bookMark = readBookMark(bookMarkFile);
                    if (bookMark != null) {
                        mAllBookMarkList.add(bookMark);
                        // 本地有新增、修改或删除的书签时需要与服务器同步
                        switch (bookMark.getAction()) {
                        case ADD:
                        case EDIT:
                            needUpdateServer = true;
                            mShowingBookMarkList.add(bookMark);
                            NLog.i("", "zxc bookMark = " + bookMark.getChapterName() + ", offset = " + bookMark.getPosition());
                            break;
                        case DELETE:
                            needUpdateServer = true;
                            break;
                        default:
                            mShowingBookMarkList.add(bookMark);
                            NLog.i("", "zxc bookMark = " + bookMark.getChapterName() + ", offset = " + bookMark.getPosition());
                            break;
                        }
                    } else {
                        bookMarkFile.delete();
                        NLog.i("", "zxc bookMarkFile brokenFile");
                    }
                }
            }
        } else {
            fileDir.delete();
        }
        // 写入元数据文件
        if (!needUpdateServer) {
            // Code 0 means nothing is pending and code 3 means local changes were found;
            // needUpdate() reads this back.
            saveMetaData(METADATA_SYNC_WITH_SERVER_EXCEPTION);
        } else {
            saveMetaData(METADATA_INIT_WITH_LOCAL_BOOKMARK);
        }
        // 拿到数据后排序
        if (mShowingBookMarkList.size() > 0) {
            try {
                // Newest first by local update time, the order addBookMark and the limit trimming
                // rely on.
                Collections.sort(mShowingBookMarkList, new SortOrder(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (null != mDataLoaderObserver) {
            mDataLoaderObserver.onSuccess();
            for (BookMark bookMark : mShowingBookMarkList) {
                NLog.i("", "zxc Login start bookMarkCount = " + mShowingBookMarkList.size() + ", " + (bookMark.getChapterName() + ", " + bookMark.getPosition()));
            }
        }
        // Fetches when online and logged in and either a list screen asked or local changes need
        // syncing; in any other case the update observer is told at once that this book is done.
        if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin() && (listActivity || needUpdateServer)) {
            updateFromServer();
        } else if (null != mUpdateServerObserver) {
            mUpdateServerObserver.onSuccess(mBookId, this);
        }
    }

    protected void abortUpdate() {

    }

    /**
     * Both in-flight flags are checked so only one fetch runs and never during an upload; request
     * id 68 routes the reply to processGetContentBookMark.
     */
    private void updateFromServer() {
        if (mIsAborted) {
            return;
        }
        if (!mIsUpdatingFromServer && !mIsUpdatingToServer) {
            mIsUpdatingFromServer = true;
            ObleTecXmlPresenter presenter = new GetContentBookmarkPresenter(68,
                    mRequestResultListener, null);
            Bundle data = new Bundle();
            data.putBoolean("isBackgoundRequest", true);
            data.putString("ContentId", mBookId);
            presenter.sendRequest(data);
        }
    }

    /**
     * The upload itself is decided by the merge, so this entry point only checks connectivity and
     * login and starts a fetch.
     */
    protected void updateToServer() {
        if (mIsAborted) {
            return;
        }
        if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin() && !mIsUpdatingFromServer
                && !mIsUpdatingToServer) {
            updateFromServer();
        }
    }

    /**
     * Deletes are sent before adds; each batch bumps mUpdatingActions only when it actually sends
     * a request.
     */
    private void updateToServer(List<BookMark> addList, List<BookMark> deleteList) {
        // 删除服务器上的书签
        batchDeleteBookmark(deleteList);
        // 添加服务器上不存在的书签
        batchAddUserBookMark(addList);
    }
     
    /**
     * Returns a new list, empty when nothing matches and null only when marks is null; the caller
     * deletes from mShowingBookMarkList while looping over this copy, which avoids a
     * ConcurrentModificationException.
     */
    private List<BookMark> getAreaBookMark(String chapterId, int minOffset, int maxOffset, List<BookMark> marks) {
        List<BookMark> markList = null;
        if (null != marks) {
            List<BookMark> tempMarks = new ArrayList<BookMark>();
            for (BookMark i : marks) {
                if (i != null && chapterId != null && i.getChapterId() != null
                        && i.getChapterId().equalsIgnoreCase(chapterId)) {
                    int offset = i.getPosition();
                    if (offset >= minOffset && offset < maxOffset) {
                        tempMarks.add(i);
                    }
                }
            }
            markList = tempMarks;
        }
        return markList;
    }

    /**
     * The result list is created on the first match, so the method returns null rather than an
     * empty list when nothing qualifies.
     */
    private List<BookMark> getBookMark(final String chapterId,
            final int minOffset, final int maxOffset, List<BookMark> marks) {
        List<BookMark> markList = null;
        if (marks != null) {
            for (BookMark i : marks) {
                if (i != null
                        && chapterId != null
                        && i.getChapterId() != null
                        && i.getChapterId().equalsIgnoreCase(chapterId)
                        && i.getPosition() >= minOffset && minOffset < maxOffset) {
                    if (markList == null) {
                        markList = new ArrayList<BookMark>();
                    }
                    markList.add(i);
                }
            }
        }
        return markList;
    }

    /**
     * With isRemove the match is taken out of the list and the loop stops right away, which keeps
     * the for-each from failing; the merge uses this so each server entry is claimed once and the
     * leftovers are the server-only ones.
     */
    private BookMark getBookMarkById(final String bookmarkId,
            List<BookMark> marks, boolean isRemove) {
        BookMark markById = null;
        if (marks != null && null != bookmarkId) {
            for (BookMark i : marks) {
                if (i != null && bookmarkId.equals(i.getBookMarkId())) {
                    markById = i;
                    if (isRemove) {
                        marks.remove(markById);
                    }
                    break;
                }
            }
        }
        return markById;
    }

    /**
     * Matches on chapter id ignoring case and exact position, the only way to pair a local
     * bookmark that has no server id with a server entry.
     */
    private BookMark getSameBookMark(String chapterId, int offset,
            List<BookMark> marks, boolean isRemove) {
        BookMark sameBookMark = null;
        if (marks != null) {
            for (BookMark i : marks) {
                if (i != null
                        && chapterId != null
                        && i.getChapterId() != null
                        && i.getChapterId().equalsIgnoreCase(chapterId)
                        && i.getPosition() == offset) {
                    sameBookMark = i;
                    if (isRemove) {
                        marks.remove(sameBookMark);
                    }
                    break;
                }
            }
        }
        return sameBookMark;
    }

    /**
     * Told the size of every bookmark file written or deleted, and told onSuccess when a sync
     * round for this book ends or when no sync was needed.
     */
    public interface UpdateServerObserver {
        void onDeleteBookMark(String bookId, long length,
                BookMarksProcessor processor);

        void onWriteBookMark(String bookId, long length,
                BookMarksProcessor processor);

        void onSuccess(String bookId, BookMarksProcessor processor);
    }

    /**
     * onSuccess fires whenever the visible list may have changed and the view should reload it.
     */
    public interface DataLoaderObserver {
        void onSuccess();

        void onReachLimit(String bookId);
    }

    public static final boolean isMetaData(File file) {
        return null != file && METADATA.equals(file.getName());
    }

    /**
     * Set by the merge helpers when the visible data changed, and reset at the start and end of
     * mergeServerData.
     */
    boolean needRefreshView = false;

    /**
     * Reason codes are stored as a single character in the metadata file; needUpdate treats every
     * code except this one as pending work.
     */
    private static final int METADATA_SYNC_WITH_SERVER_EXCEPTION = 0; // 无需和服务器同步

    private static final int METADATA_ADD_BOOKMARK = 1;

    private static final int METADATA_DELETE_BOOKMARK = 2;

    private static final int METADATA_INIT_WITH_LOCAL_BOOKMARK = 3;

    /**
     * Reads one character and returns its code; a missing or unreadable file falls into the catch
     * and yields 0, which needUpdate reads as nothing pending, while an empty file yields -1.
     */
    private int readMetaData() {
        String cacheDir = UserBookMarksManager.getCacheBodyPath() + mUserId
                + "/" + mBookId + "/metadata";
        int result = 0;
        try {
            File metadate = new File(cacheDir);
            FileReader reader = new FileReader(metadate);
            result = reader.read();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * FileWriter.write(int) writes the single character with that code, not its digits, so reason
     * 3 is stored as one character that readMetaData returns as 3; errors such as a missing cache
     * directory are only printed.
     */
    private void saveMetaData(int needUpdateReason) {
        String cacheDir = UserBookMarksManager.getCacheBodyPath() + mUserId
                + "/" + mBookId + "/metadata";
        try {
            File metadate = new File(cacheDir);
            if (metadate.exists()) {
                metadate.delete();
            }
            FileWriter writer = new FileWriter(new File(cacheDir));
            writer.write(needUpdateReason);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过文件内容读取书签信息
     * @param file 文件IO
     * @return 书签信息, 读取失败为null
     */
    private BookMark readBookMark(File file) {
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(file);
            ObjectInputStream objectInput = new ObjectInputStream(fileInput);
            return (BookMark) objectInput.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports loading only while a fetch is running and nothing is shown yet, so a screen with
     * cached bookmarks does not show a loading state.
     */
    public boolean isLoadingData() {
        if (mShowingBookMarkList == null || mShowingBookMarkList.size() <= 0) {
            return mIsUpdatingFromServer;
        } else {
            return false;
        }
    }

    protected boolean isUpdating() {
        return mIsUpdatingToServer;
    }

    /**
     * True once bookmarks are visible or a fetch has finished, even an empty one.
     */
    public boolean isLoaded() {
        boolean result = false;
        if ((mShowingBookMarkList != null && mShowingBookMarkList.size() > 0)
                || mHasUpdateFromServer) {
            result = true;
        }
        return result;
    }

    public void setDataLoaderObserver(DataLoaderObserver observer) {
        mDataLoaderObserver = observer;
    }

    /**
     * Re-reads the metadata file on each call, so the answer survives a restart.
     */
    public boolean needUpdate() {
        return readMetaData() != METADATA_SYNC_WITH_SERVER_EXCEPTION;
    }

    /**
     * Builds missing parent directories, so the first write for a book also creates its cache
     * directory, and replaces any existing file with an empty one.
     */
    private static final void createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name comes from hashCode at write time, so deleteFile finds it only while hashCode
     * returns the same value; the merge code therefore deletes the file before copying server
     * fields into a bookmark and writes it again afterwards.
     */
    private boolean writeFile(BookMark bookMark) {
        boolean result = false;
        try {
            // 先写临时文件，成功后改名
            File actualFile = new File(mCacheDir + bookMark.hashCode());
            File tempFile = new File(mCacheDir + "temp_" + bookMark.hashCode());
            createFile(tempFile);
            ObjectOutputStream objectOutput = new ObjectOutputStream(
                    new FileOutputStream(tempFile));
            objectOutput.writeObject(bookMark);
            objectOutput.close();
            if (actualFile.exists()) {
                actualFile.delete();
            }
            // 最后修改文件名，避免写到一半失败时损坏原文件
            tempFile.renameTo(actualFile);
            // The observer receives the size of the file now on disk, used to track the cache's
            // total size.
            if (mUpdateServerObserver != null) {
                mUpdateServerObserver.onWriteBookMark(mBookId, actualFile.length(), this);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The length is read before deleting because a deleted file reports 0; a file that is already
     * gone still counts as deleted and reports length 0.
     */
    private boolean deleteFile(BookMark bookMark) {
        boolean result = false;
        if (bookMark != null) {
            try {
                File file = new File(mCacheDir + bookMark.hashCode());
                long length = file.length();
                if (file.exists()) {
                    file.delete();
                }
                if (mUpdateServerObserver != null) {
                    mUpdateServerObserver.onDeleteBookMark(mBookId, length, this);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Stamps the user's directory, not the book's, and does nothing when it does not exist.
     */
    protected void setLastModified(long modifyTime) {
        File dir = new File(UserBookMarksManager.getCacheBodyPath() + mUserId);
        if (!dir.exists()) {
            return;
        }
        dir.setLastModified(modifyTime);
    }

    /**
     * Merges a fetched list into local data: removes duplicate server entries, pairs each local
     * bookmark with a server one by id or by position, adds server-only leftovers, sorts, trims to
     * the cap, then either uploads the differences or records that the book is in sync.
     */
    private void mergeServerData(List<BookMark> serverBookMarks) {
        List<BookMark> needUpdateServerBookMarks = new ArrayList<BookMark>();
        List<BookMark> needDeleteServerBookMarks = new ArrayList<BookMark>();
        removeDuplicateData(serverBookMarks);
        needRefreshView = false;
        if (mAllBookMarkList != null && mAllBookMarkList.size() > 0) {
            // A helper that removed the local bookmark from mAllBookMarkList shifts later items
            // down, so the index steps back.
            for (int i = 0; i < mAllBookMarkList.size(); i++) {
                BookMark bookMark = mAllBookMarkList.get(i);
                // Bookmarks with a server id are paired by id; those without one can only be
                // paired by chapter and position.
                boolean removed = bookMark.isBookMarkIdEmpty() ? mergerBookMarkByOffset(
                        bookMark, serverBookMarks, needUpdateServerBookMarks,
                        needDeleteServerBookMarks) : mergerBookMarkById(
                        bookMark, serverBookMarks, needUpdateServerBookMarks,
                        needDeleteServerBookMarks);
                if (removed) {
                    i--;
                }
            }
        }
        // 处理服务器上有，本地没有的
        addServerBookMarks(serverBookMarks);
        // 拿到数据后排序
        if (mShowingBookMarkList != null && mShowingBookMarkList.size() > 0) {
            try {
                Collections.sort(mShowingBookMarkList, new SortOrder(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 对超过上限的进行删除
        deleteOverLimitBookMark(needDeleteServerBookMarks);
        // 通知刷新
        if (needRefreshView) {
            if (null != mDataLoaderObserver) {
                mDataLoaderObserver.onSuccess();
            }
        }
        // 合并完成，如果有需要上传的内容做上传操作
        boolean needUpdateServer = needUpdateServerBookMarks.size() > 0 || needDeleteServerBookMarks.size() > 0;
        if (needUpdateServer) {
            mIsUpdatingToServer = true;
            updateToServer(needUpdateServerBookMarks, needDeleteServerBookMarks);
        } else {
            saveMetaData(METADATA_SYNC_WITH_SERVER_EXCEPTION);
            if (null != mUpdateServerObserver) {
                mUpdateServerObserver.onSuccess(mBookId, this);
            }
        }
        needRefreshView = false;
    }

    /**
     * Claims the server entry with the same id; returns true only when the local bookmark was
     * removed from mAllBookMarkList, which tells the caller to step its index back.
     */
    private boolean mergerBookMarkById(BookMark localBookMark, List<BookMark> serverBookMarks,
            List<BookMark> needUpdateServerBookMarks, List<BookMark> needDeleteServerBookMarks) {
        boolean isRemoved = true;
        BookMark serverBookMark = getBookMarkById(
                localBookMark.getBookMarkId(), serverBookMarks, true);
        if (null != serverBookMark) { // 服务器有同样id的书签
            isRemoved = false;
            // 本地已删除，需从服务器删除
            if (localBookMark.getAction() == DELETE) {
                needDeleteServerBookMarks.add(localBookMark);
                return isRemoved;
            }
            long localTime = localBookMark.getLocalUpdateTime();
            long serverTime = serverBookMark.getServerUpdateTime();
            String localQuote = localBookMark.getQuote();
            String serverQuote = serverBookMark.getQuote();

            // The server copy wins when it is newer, for example server time 30 over local time
            // 20, or when only the server has a quote.
            if (serverTime > localTime) {// 以新的数据为优先
                localBookMark.copy(serverBookMark);
                writeFile(localBookMark);
                needRefreshView = true;
            } else if (TextUtils.isEmpty(localQuote)
                    && !TextUtils.isEmpty(serverQuote)) {
                localBookMark.copy(serverBookMark);
                writeFile(localBookMark);
                needRefreshView = true;
            }
        } else {
            // 本地有id，但服务器没有则在本地删除
            deleteFile(localBookMark);
            mAllBookMarkList.remove(localBookMark);
            mShowingBookMarkList.remove(localBookMark);
            isRemoved = true;
            if (localBookMark.getAction() != DELETE) {
                needRefreshView = true;
            }
        }
        return isRemoved;
    }

    /**
     * Handles local bookmarks without a server id by pairing on chapter and position; returns true
     * only when the local bookmark left mAllBookMarkList.
     */
    private boolean mergerBookMarkByOffset(BookMark localBookMark,
            List<BookMark> serverBookMarks,
            List<BookMark> needUpdateServerBookMarks,
            List<BookMark> needDeleteServerBookMarks) {
        boolean isRemoved = false;
        String chapterId = localBookMark.getChapterId();
        int offset = localBookMark.getPosition();
        BookMark serverBookMark = getSameBookMark(chapterId,
                offset, serverBookMarks, true);
        if (null != serverBookMark) { // 服务器有同样位置的书签
            if (localBookMark.getAction() == DELETE) {
                // A confirmed upload later deleted locally takes over the server entry's fields,
                // including its id, keeps the DELETE action and is queued for removal; otherwise
                // the server copy replaces the local record and the view refreshes.
                if (localBookMark.hasUpdateToSever()
                        && localBookMark.updateToSeverSuccess()) {
                    deleteFile(localBookMark);
                    localBookMark.copy(serverBookMark);
                    localBookMark.setAction(DELETE);
                    writeFile(localBookMark);
                    needDeleteServerBookMarks.add(localBookMark);
                } else {
                    deleteFile(localBookMark);
                    localBookMark.copy(serverBookMark);
                    writeFile(localBookMark);
                    needRefreshView = true;
                }
                return false;
            } else {
                long serverTime = serverBookMark.getServerUpdateTime();
                long localTime = localBookMark.getLocalUpdateTime();
                String localQuote = localBookMark.getQuote();
                String serverQuote = serverBookMark.getQuote();
                // Server newer: a server copy with a quote replaces the local record; one without
                // a quote is deleted from the server and the local bookmark is uploaded in its
                // place.
                if (serverTime > localTime) {
                    if (null != serverQuote && serverQuote.length() > 0) {
                        // 以服务器的内容为准
                        deleteFile(localBookMark);
                        localBookMark.copy(serverBookMark);
                        writeFile(localBookMark);
                        needRefreshView = true;
                    } else {
                        needDeleteServerBookMarks.add(serverBookMark);
                        needUpdateServerBookMarks.add(localBookMark);
                    }
                } else {
                    // Local as new or newer: when the quotes are equal or both empty the server
                    // copy is taken over, which gives the local bookmark its id; when they differ,
                    // the server entry is replaced by the local one.
                    if ((TextUtils.isEmpty(localQuote) && TextUtils
                            .isEmpty(serverQuote))
                            || (null != localQuote && localQuote
                                    .equals(serverQuote))) { // 以服务器的内容为准
                        deleteFile(localBookMark);
                        localBookMark.copy(serverBookMark);
                        writeFile(localBookMark);
                        needRefreshView = true;
                    } else {
                        needDeleteServerBookMarks.add(serverBookMark);
                        needUpdateServerBookMarks.add(localBookMark);
                    }
                }
            }
        } else { // 服务器不存在该书签时
            // Not on the server and deleted locally, so nothing remote needs removing and the
            // record is dropped.
            if (localBookMark.getAction() == DELETE) {
                deleteFile(localBookMark);
                mAllBookMarkList.remove(localBookMark);
                mShowingBookMarkList.remove(localBookMark);
                isRemoved = true;
                return isRemoved;
            }
            // 已成功添加到服务器但服务器上已不存在时在本地删除
            if (localBookMark.hasUpdateToSever()
                    && localBookMark.updateToSeverSuccess()) {
                deleteFile(localBookMark);
                mAllBookMarkList.remove(localBookMark);
                mShowingBookMarkList.remove(localBookMark);
                isRemoved = true;
                return isRemoved;
            } else {
                needUpdateServerBookMarks.add(localBookMark);
            }
        }
        return isRemoved;
    }

    /**
     * Server-only bookmarks are appended to both lists and written to disk; the caller sorts
     * afterwards.
     */
    private void addServerBookMarks(List<BookMark> serverBookMarks) {
        if (null != serverBookMarks && serverBookMarks.size() > 0) {
            needRefreshView = true;
            mAllBookMarkList.addAll(serverBookMarks);
            mShowingBookMarkList.addAll(serverBookMarks);
            for (BookMark bookMark : serverBookMarks) {
                writeFile(bookMark);
            }
        }
    }

    /**
     * Removes from the end of the newest-first list: with 103 visible and a cap of 100, j runs
     * 103, 102, 101 and removes indexes 102, 101 and 100. Entries without an id just lose their
     * file; entries with one join the server delete queue, and the book is flagged as over the
     * limit in preferences.
     */
    private void deleteOverLimitBookMark(List<BookMark> needDeleteServerBookMarks) {
        // 对超过上限的进行删除
        if (null != mShowingBookMarkList && mShowingBookMarkList.size() > MAX_BOOKMARK_NUM) {
            MgReadSdkPreference.setBookMarkOverLimit(mBookId);
            int size = mShowingBookMarkList.size();
            for (int j = size; j > MAX_BOOKMARK_NUM; j--) {
                BookMark overLimitBookMark = mShowingBookMarkList.get(j - 1);
                mAllBookMarkList.remove(overLimitBookMark);
                mShowingBookMarkList.remove(overLimitBookMark);
                if (overLimitBookMark.isBookMarkIdEmpty()) {
                    deleteFile(overLimitBookMark);
                } else {
                    needDeleteServerBookMarks.add(overLimitBookMark);
                }
            }
            needRefreshView = true;
        }
    }

    /**
     * Keeps one entry per bookmarkId, dropping a later duplicate whose quote is null and otherwise
     * keeping the later one; for A1 with no quote followed by A2 with a quote, A1 is removed and
     * A2 kept. A null id is a valid HashMap key, so all entries without an id count as duplicates
     * of each other.
     */
    private void removeDuplicateData(List<BookMark> serverBookMarks) {
        if (serverBookMarks != null && serverBookMarks.size() > 1) {
            HashMap<String, BookMark> filter = new HashMap<String, BookMark>();
            int size = serverBookMarks.size();
            for (int i = 0; i < size; i++) {
                BookMark markItem = serverBookMarks.get(i);
                String itemId = markItem.bookmarkId;
                if (filter.containsKey(itemId)) {
                    BookMark lastItem = filter.get(itemId);
                    if (markItem.getQuote() == null) {
                        serverBookMarks.remove(markItem);
                    } else {
                        filter.put(itemId, markItem);
                        if (lastItem != null) {
                            serverBookMarks.remove(lastItem);
                        }
                    }
                    // One element was removed at or before index i, so the index and the bound
                    // step back to avoid skipping the item that shifted into place.
                    i--;
                    size--;
                } else {
                    filter.put(itemId, markItem);
                }
            }
        }
    }

    /**
     * Request ids match those given to the presenter constructors, and message is parsed as the
     * integer result code, where 0 means success.
     */
    RequestResultListener mRequestResultListener = new RequestResultListener() {

        @Override
        public void onSuccess(int requestId, String message, Object obj,
                Bundle extObj) {
            if (mIsAborted) {
                return;
            }
            switch (requestId) {
            case 68:
                processGetContentBookMark(Integer.parseInt(message), obj);
                break;
            case 4:
                processAddUserBookmark(Integer.parseInt(message), obj);
                break;
            case 97:
                processBatchDeleteBookmark(Integer.parseInt(message));
                break;
            case 165:
                processAddBatchUserBookmark(Integer.parseInt(message), obj);
                break;
            }
        }
    };

    private void processGetContentBookMark(int errId, Object obj) {
        switch (errId) {
        case 0:
            // The fetch flag is cleared before merging so the in-flight state is accurate while
            // the merge decides on uploads; a reply that is not an XML.Doc or holds no bookmark
            // elements leaves results null and skips the merge.
            mIsUpdatingFromServer = false;
            mHasUpdateFromServer = true;
            List<BookMark> results = null;
            if (obj != null && obj instanceof XML.Doc) {
                results = parseBookMarksXml((XML.Doc) obj);
            }
            if (null != results) {
                // 对本地数据和服务器的数据做归并
                mergeServerData(results);
            }
            break;
        default:
            mIsUpdatingFromServer = false;
            break;
        }
    }

    private void processBatchDeleteBookmark(int errId) {
        switch (errId) {
        case 0:
            // On success every queued bookmark is removed from both lists and from disk; on
            // failure they stay on disk as DELETE in the all list, so the next merge queues them
            // again.
            if (null != mDeleteBookMarkList && mDeleteBookMarkList.size() > 0) {
                while (mDeleteBookMarkList.size() > 0) {
                    BookMark bookMark = mDeleteBookMarkList.remove(0);
                    mShowingBookMarkList.remove(bookMark);
                    mAllBookMarkList.remove(bookMark);
                    deleteFile(bookMark);
                }
            }
            mUpdatingActions -= 1;
            // The observer hears onSuccess only when this reply brings the counter to zero, that
            // is when the other batch has already answered.
            if ((mUpdatingActions) <= 0) {
                mIsUpdatingToServer = false;
                if (null != mUpdateServerObserver) {
                    mUpdateServerObserver.onSuccess(mBookId, this);
                }
            }
            break;
        default:
            mUpdatingActions -= 1;
            if ((mUpdatingActions) <= 0) {
                mIsUpdatingToServer = false;
                if (null != mUpdateServerObserver) {
                    mUpdateServerObserver.onSuccess(mBookId, this);
                }
            }
            break;
        }
    }
    
    private void processAddUserBookmark(int errId, Object obj) {
        switch (errId) {
        case 0:
            if (null != mAddBookMarkList && mAddBookMarkList.size() > 0) {
                // Each reply belongs to the head of the list, so the head is removed before the
                // next request is sent.
                BookMark bookMark = mAddBookMarkList.remove(0);
                bookMark.setHasUpdateToSever(true);
                bookMark.setUpdateToSeverSuccess(true);
                writeFile(bookMark);
                if (mAddBookMarkList.size() > 0) {
                    sendNextAddUserBookMarkRequest();
                }
            }
            mUpdatingActions -= 1;
            if ((mUpdatingActions) <= 0) {
                mIsUpdatingToServer = false;
                if (null != mUpdateServerObserver) {
                    mUpdateServerObserver.onSuccess(mBookId, this);
                }
            }
            break;
        default:
            if (null != mAddBookMarkList && mAddBookMarkList.size() > 0) {
                BookMark bookMark = mAddBookMarkList.remove(0);
                // A failed add clears both flags, so the next merge sees an unconfirmed bookmark
                // and queues it for upload again.
                bookMark.setHasUpdateToSever(false);
                bookMark.setUpdateToSeverSuccess(false);
                writeFile(bookMark);
                if (mAddBookMarkList.size() > 0) {
                    sendNextAddUserBookMarkRequest();
                }
            }
            mUpdatingActions -= 1;
            if ((mUpdatingActions) <= 0) {
                mIsUpdatingToServer = false;
                if (null != mUpdateServerObserver) {
                    mUpdateServerObserver.onSuccess(mBookId, this);
                }
            }
            break;
        }
    }

    /**
     * A successful batch marks each sent bookmark confirmed unless it appears in the parsed
     * failure list; those entries are newly built objects, so contains relies on BookMark.equals
     * and not on identity. A failed request marks every sent bookmark unconfirmed.
     */
    private void processAddBatchUserBookmark(int errId, Object obj){
        switch (errId) {
        case 0:
        	List<BookMark> addFailList = null;
        	AddBatchUserBookmarkRsp batchAddResult = null;
            if (null != obj && obj instanceof XML.Doc) {
            	batchAddResult = parseAddBatchUserBookmarkDoc((XML.Doc) obj);
            }
            if (null != mAddBookMarkList && mAddBookMarkList.size() > 0) {
            	if(null != batchAddResult){
            		addFailList = batchAddResult.getAddFailedList();
            	}
                for (BookMark bookMark : mAddBookMarkList) {
                    if(null != addFailList && addFailList.contains(bookMark)){
                        bookMark.setHasUpdateToSever(false);
                        bookMark.setUpdateToSeverSuccess(false);
                    }else{
                        bookMark.setHasUpdateToSever(true);
                        bookMark.setUpdateToSeverSuccess(true);
                    }
                	writeFile(bookMark);
                }
            }
            mUpdatingActions -= 1;
            if ((mUpdatingActions) <= 0) {
                mIsUpdatingToServer = false;
                if (null != mUpdateServerObserver) {
                    mUpdateServerObserver.onSuccess(mBookId, this);
                }
            }
            break;
        default:
            if (null != mAddBookMarkList && mAddBookMarkList.size() > 0) {
                for (BookMark bookMark : mAddBookMarkList) {
                	bookMark.setHasUpdateToSever(false);
                	bookMark.setUpdateToSeverSuccess(false);
                    writeFile(bookMark);
                }
            }
            mUpdatingActions -= 1;
            if ((mUpdatingActions) <= 0) {
                mIsUpdatingToServer = false;
                if (null != mUpdateServerObserver) {
                    mUpdateServerObserver.onSuccess(mBookId, this);
                }
            }
            break;
        }
    }

    /**
     * Builds a BookMark for each failed entry in the batch-add reply; the failure list is set on
     * the result only when at least one element exists, an entry whose position does not parse is
     * skipped, and the document is cleared in every case.
     */
    private static final AddBatchUserBookmarkRsp parseAddBatchUserBookmarkDoc(
            XML.Doc doc) {
        if (doc == null) {
            return null;
        }

        AddBatchUserBookmarkRsp rsp = new AddBatchUserBookmarkRsp();
        try {
            ArrayList<XML.Doc.Element> bookmarks = doc
                    .get("AddBatchUserBookmarkRsp.AddFailedList.Bookmark");
            if (null != bookmarks) {
                int size = bookmarks.size();
                if (size > 0) {
                    List<BookMark> addFailList = new ArrayList<BookMark>();
                    rsp.setAddFailedList(addFailList);
                    for (int i = 0; i < size; i++) {
                        BookMark bookmark = new BookMark();
                        XML.Doc.Element bookMarkEl = bookmarks.get(i);
                        if (bookMarkEl.get("contentID") != null) {
                            XML.Doc.Element contentIdEl = bookMarkEl.get(
                                    "contentID").get(0);
                            String contentId = contentIdEl.getValue();
                            bookmark.setContentId(contentId);
                        }
                        if (bookMarkEl.get("chapterID") != null) {
                            XML.Doc.Element chapterIdEl = bookMarkEl.get(
                                    "chapterID").get(0);
                            String chapterId = chapterIdEl.getValue();
                            bookmark.setChapterId(chapterId);
                        }
                        if (bookMarkEl.get("position") != null) {
                            XML.Doc.Element positionEl = bookMarkEl.get(
                                    "position").get(0);
                            try {
                                bookmark.setPosition(Integer
                                        .parseInt(positionEl.getValue()));
                            } catch (Exception e) {
                                // 位置无法解析时跳过该书签
                                continue;
                            }
                        }
                        if (bookMarkEl.get("chapterName") != null) {
                            XML.Doc.Element chapterNameEl = bookMarkEl.get(
                                    "chapterName").get(0);
                            String chapterName = chapterNameEl.getValue();
                            bookmark.setChapterName(chapterName);
                        }
                        if (bookMarkEl.get("addTime") != null) {
                            XML.Doc.Element addTimeEl = bookMarkEl.get("addTime")
                                    .get(0);
                            String addTime = addTimeEl.getValue();
                            bookmark.setAddTime(addTime);
                            try {
                                // addTime is both the local and server update time, so these
                                // entries compare with the same clock values SortOrder uses; an
                                // unparsable value leaves both times unset.
                                long lAddTime = Long.parseLong(addTime);
                                bookmark.setLocalUpdateTime(lAddTime);
                                bookmark.setServerUpdateTime(lAddTime);
                            } catch (Exception e) {
                            } catch (Error e) {
                            }
                        }
                        if (bookMarkEl.get("quote") != null) {
                            XML.Doc.Element quoteEl = bookMarkEl.get("quote").get(0);
                            String quote = quoteEl.getValue();
                            bookmark.setQuote(quote);
                        }
                        addFailList.add(bookmark);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (doc != null) {
                doc.clear();
            }
        }
        return rsp;
    }

    /**
     * Builds a BookMark for each element of the fetch reply, with contentId forced to this book;
     * returns null when the document is null or has no bookmark elements.
     */
    private List<BookMark> parseBookMarksXml(XML.Doc doc) {
        if (doc == null) {
            return null;
        }
        List<BookMark> syncMarkList = new ArrayList<BookMark>();
        ArrayList<XML.Doc.Element> bookMarkSet = doc
                .get("GetContentBookmarkRsp.BookMarkList.Bookmark");
        if (bookMarkSet != null && !"".equals(bookMarkSet)) {
            int order = 0;
            for (int i = 0; i < bookMarkSet.size(); i++) {
                XML.Doc.Element bookMarkEl = bookMarkSet.get(i);
                BookMark bookMark = new BookMark();
                bookMark.setServerOrder(order++);
                bookMark.setContentId(mBookId);
                if (bookMarkEl.get("bookmarkID") != null) {
                    XML.Doc.Element bookmarkIdEl = bookMarkEl.get("bookmarkID").get(0);
                    String bookmarkId = bookmarkIdEl.getValue();
                    bookMark.setBookmarkId(bookmarkId);
                }
                if (bookMarkEl.get("chapterID") != null) {
                    XML.Doc.Element chapterIdEl = bookMarkEl.get("chapterID").get(0);
                    String id = chapterIdEl.getValue();
                    bookMark.setChapterId(id);
                }
                if (bookMarkEl.get("chapterName") != null) {
                    XML.Doc.Element chapterNameEl = bookMarkEl
                            .get("chapterName").get(0);
                    String name = chapterNameEl.getValue();
                    bookMark.setChapterName(name);
                }
                if (bookMarkEl.get("position") != null) {
                    XML.Doc.Element positionEl = bookMarkEl.get("position").get(0);
                    try {
                        bookMark.setPosition(Integer.parseInt(positionEl.getValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bookMarkEl.get("addTime") != null) {
                    XML.Doc.Element addTimeEl = bookMarkEl.get("addTime").get(0);
                    String time = addTimeEl.getValue();
                    bookMark.setAddTime(time);
                    try {
                        long lTime = Long.parseLong(time);
                        bookMark.setLocalUpdateTime(lTime);
                        bookMark.setServerUpdateTime(lTime);
                    } catch (Exception e) {
                    } catch (Error e) {
                    }
                }
                if (bookMarkEl.get("quote") != null) {
                    XML.Doc.Element quoteEl = bookMarkEl.get("quote").get(0);
                    String quote = quoteEl.getValue();
                    bookMark.setQuote(quote);
                }
                syncMarkList.add(bookMark);
            }
            if (syncMarkList.size() > 0) {
                // 对服务器排序进行修正,服务器返回时最先添加的在最前面，加签列表中最先添加的应该在最后
                int index = syncMarkList.size() - 1;
                for (BookMark bookMark : syncMarkList) {
                    bookMark.setServerOrder(index--);
                }
            }
            return syncMarkList;
        }
        return null;
    }
    
    /**
     * Compares by local update time whenever the first bookmark has a positive time, and falls
     * back to server order only when neither does, with -1 meaning no server order; false gives
     * descending order, so times 30 and 20 sort 30 first, and true gives ascending order.
     */
    public static class SortOrder implements Comparator<Object> {
        boolean mIsAscending = true;
        public SortOrder(boolean isAscending) {
            mIsAscending = isAscending;
        }
        public int compare(Object arg0,Object arg1) {
            BookMark mark0 = (BookMark)arg0;
            BookMark mark1 = (BookMark)arg1;
            long time0 = mark0.getLocalUpdateTime();
            long time1 = mark1.getLocalUpdateTime();
            int order0 = mark0.getServerOrder();
            int order1 = mark1.getServerOrder();
            if(mIsAscending){
                if (time0 > 0) {
                    if (time0 == time1) {
                        return 0;
                    } else {
                        return time0 > time1 ? 1 : -1;
                    }
                }
                if (time1 > 0) {
                    return -1;
                }
                if (order0 == -1) {
                    if (order1 == -1) {
                        if (time0 == time1) {
                            return 0;
                        } else {
                            return time0 > time1 ? 1 : -1;
                        }
                    }
                    return 1;
                }
                if (order1 == -1) {
                    return -1;
                }
                if (order0 == order1) {
                    return 0;
                } else {
                    return order0 > order1 ? 1 : -1;
                }
            }
            if (time0 > 0) {
                if (time0 == time1) {
                    return 0;
                } else {
                    return time0 > time1 ? -1 : 1;
                }
            }
            if (time1 > 0) {
                return 1;
            }
            if (order0 == -1) {
                if (order1 == -1) {
                    if (time0 == time1) {
                        return 0;
                    } else {
                        return time0 > time1 ? -1 : 1;
                    }
                }
                return -1;
            }
            if (order1 == -1) {
                return 1;
            }
            if (order0 == order1) {
                return 0;
            } else {
                return order0 >= order1 ? -1 : 1;
            }
        }
    }

    // 联网结果回调方法
    @Override
    public void onAddSuccess(BookMark currentBookMark, BookMark newBookMark) {
        if (mIsAborted) {
            return;
        }
        // When the server returns its own copy, the old file is removed under its current name,
        // the server fields, including the new id, are copied in, and a DELETE set while the add
        // was in flight is restored; otherwise the bookmark is only marked as confirmed.
        if (newBookMark != null) {
            int oldAction = currentBookMark.getAction();
            deleteFile(currentBookMark);
            currentBookMark.copy(newBookMark);
            if(oldAction == DELETE){
                currentBookMark.setAction(DELETE);
            }
        }else{
            currentBookMark.setHasUpdateToSever(true);
            currentBookMark.setUpdateToSeverSuccess(true);
        }
        // The result is persisted and the view reloads, since the bookmark may now carry a server
        // id or a changed action.
        writeFile(currentBookMark);
        if (null != mDataLoaderObserver) {
            mDataLoaderObserver.onSuccess();
        }
    }

    @Override
    public void onAddFail(BookMark currentBookMark, String errorCode) {
        if (mIsAborted) {
            return;
        }

    }

    @Override
    public void onDeleteSuccess(BookMark currentBookMark) {
        if (mIsAborted) {
            return;
        }
    }

    @Override
    public void onDeleteFail(BookMark currentBookMark, String errorCode) {

    }
}
