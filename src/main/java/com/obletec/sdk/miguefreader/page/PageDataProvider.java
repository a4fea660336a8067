/*
 * Supplies laid-out pages of an epub, mobi, umd, txt or office-type book to a reader, and keeps a
 * window of up to three pages around the one shown. initBookParameter picks a parser on a worker
 * thread, and the handler made at construction then calls initChapterList. That method's thread
 * reads the table of contents through starting() and reports to the message handler; for txt the
 * handler then starts a low-priority chapter scan, and mIsParseComplete stays false until it ends.
 * Page moves read paragraphs at a shared byte cursor and hand them to the LayoutView, whose
 * observers pull more paragraphs until a page is full. Progress reaches the caller as
 * ParserPageDataNotify codes, and clear() ends the object's use.
 */
package com.obletec.sdk.miguefreader.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.miguefreader.R;
import com.obletec.sdk.miguefreader.parser.base.AbstractParser;
import com.obletec.sdk.miguefreader.parser.base.BookSuffix;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;
import com.obletec.sdk.miguefreader.parser.epub.EPubParser;
import com.obletec.sdk.miguefreader.parser.mobi.MobiParser;
import com.obletec.sdk.miguefreader.parser.txt.TxtParser;
import com.obletec.sdk.miguefreader.parser.umd.UMDParser;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.neusoft.html.HtmlViewerObserver;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.Image;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.TextParagraph;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PageDataProvider {

    /**
     * Chosen by getBookParser from the file type, and office types also get a UMDParser. It is
     * null until initBookParameter's thread sets it, and null again after clear.
     */
    protected AbstractParser mBookParser;

    /**
     * Byte offset inside mTocEntry where nextPage or prePage starts when there is no current page.
     * Seeks and chapter moves set it, and refreshCurPage and clearPageInfos set it to the current
     * page's start.
     */
    private int mOffsetInChapter;

    /**
     * Page on screen. nextPage and prePage move it through mPageInfoList, and most jumps set it to
     * null before laying out.
     */
    protected LocalPageInfo mCurPageInfo = null;

    protected String mFilePath;

    /**
     * Filled on a worker thread by getTocList (starting() for epub, mobi and umd, the scan thread
     * for txt) and read on the handler thread. updateChapterListInfo numbers its entries.
     */
    List<TocEntry> mChapterList = null;

    /**
     * Current chapter. updateChapterInfo swaps it for the matching entry in mChapterList and links
     * that entry's neighbours, which nextChapter, preChapter and turnToChapter follow.
     */
    private TocEntry mTocEntry;

    private String mFileType;

    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");

    /**
     * Passed to layoutParagraph. It is false only for txt and is set together with isTxtFile in
     * initBookParameter's thread.
     */
    private boolean mImageSupported = true;

    protected Context mContext;

    private LayoutView mHtmlViewer;

    /**
     * Whether parseRandomChapter has run for mTocEntry. Every chapter change resets it, so
     * updateChapterInfo parses the new chapter.
     */
    private boolean mIsContentParsed = false;

    /**
     * Pages in reading order around mCurPageInfo, at most three. It is null until the first layout
     * and after each reset.
     */
    private List<LocalPageInfo> mPageInfoList = null;

    /**
     * Modes for addLayoutedPage: forward appends the new page, backward puts it in front.
     */
    private final int PRELAYOUT_FORWARD = 1;

    private final int PRELAYOUT_BACKWARD = 2;

    /**
     * Entries kept before each add, so the list holds this many plus one.
     */
    private final int PAGE_CACHE_COUNT = 2;

    /**
     * Receives every code this class reports, and initChapterList calls it without a null check,
     * so it must be registered before opening a book.
     */
    private ParserPageDataNotify mNotify;

    /**
     * Handler for worker results. createMsgHandler makes it lazily and clear() nulls it.
     */
    private Handler mMsgHandler;

    /**
     * Worker running starting(); a new initChapterList call interrupts the old one.
     */
    Thread mThreadStart;

    Thread mThreadParse;

    /**
     * False while a txt toc scan has not finished. Until then page ends are bounded by the file
     * length and chapter jumps are refused.
     */
    public boolean mIsParseComplete;

    public boolean isTxtFile = false;

    private final String TAG = "PageDataProvider";

    /**
     * Codes sent through the handlers and passed to ParserPageDataNotify. The notifier gets
     * OPEN_FAILED for any code the message handler does not list.
     */
    public static final int OPEN_FAILED = -1;

    public static final int START = 0;

    public static final int COMMON_PARSE_SUCCESS = 1;

    public static final int CANCEL = 2;

    public static final int TXT_PARSED_START = 3;

    public static final int TXT_PARSED_COMPLETE = 4;

    public static final int INIT_PARSER_START = 5;

    public static final int INIT_PARSER_END = 6;

    /**
     * Every call comes on the thread that constructed this provider, because both handlers live on
     * that thread's Looper.
     */
    public interface ParserPageDataNotify {
        void parserPageData(int requestType);
    }

    public PageDataProvider(Context context) {
        mContext = context;
        mBookParser = null;
    }

    /**
     * Builds the result handler once, on the thread running initChapterList, which is mHandler's
     * thread. It does nothing without a context, so no new one is made after clear().
     */
    private void createMsgHandler() {
        if (mContext == null) {
            return;
        }

        if (mMsgHandler == null) {
            mMsgHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // clear() nulls mMsgHandler, and messages that still arrive after that are
                    // dropped here.
                    if (mMsgHandler == null) {
                        return;
                    }
                    switch (msg.what) {
                        case START:
                            if (mNotify != null) {
                                mNotify.parserPageData(START);
                            }
                            break;

                        case COMMON_PARSE_SUCCESS:
                            // For txt this starts the chapter scan; other types are marked parsed.
                            // Numbering runs before the caller hears of success, so it already
                            // sees order numbers.
                            if (mBookParser != null) {
                                startTxtParseChapter();
                                updateChapterListInfo();
                                if (mNotify != null) {
                                    mNotify.parserPageData(COMMON_PARSE_SUCCESS);
                                }
                            }
                            break;

                        case TXT_PARSED_START:
                            // The scan thread posts this before it reads the toc. Page bounds
                            // follow the file length until TXT_PARSED_COMPLETE arrives.
                            mIsParseComplete = false;
                            ToastUtil.showMessage(mContext,
                                    mContext.getString(R.string.parsing_chapter));
                            if (mNotify != null) {
                                mNotify.parserPageData(TXT_PARSED_START);
                            }
                            break;
                        case TXT_PARSED_COMPLETE:
                            mIsParseComplete = true;
                            // A kept chapter start the file no longer has (a shorter file took
                            // the book's place) is dropped, as starting() does for epub: the book
                            // opens at its start.
                            if (mChapterList != null && !mChapterList.isEmpty()
                                    && mBookParser.findToc(mChapterList, mTocEntry) == null) {
                                mTocEntry = mChapterList.get(0);
                                mOffsetInChapter = 0;
                                clearAllPage();
                                mCurPageInfo = null;
                            }
                            // Relinks the current entry to its neighbours in the new list and
                            // numbers all entries before the caller is told.
                            updateChapterInfo();
                            updateChapterListInfo();
                            if ((mChapterList != null) && (mContext != null)) {
                                ToastUtil.showMessage(mContext,
                                        mContext.getString(R.string.parsing_chapter_complete));
                            }
                            if (mNotify != null) {
                                mNotify.parserPageData(TXT_PARSED_COMPLETE);
                            }
                            break;
                        // Reached for OPEN_FAILED and for any code not listed above. The toast
                        // depends on the type: epub and mobi report an encrypted file, umd an
                        // unsupported format, and other types get no toast.
                        default:
                            if (mNotify != null) {
                                mNotify.parserPageData(OPEN_FAILED);
                                if ("epub".equalsIgnoreCase(mFileType)
                                        || "mobi".equalsIgnoreCase(mFileType)) {
                                    ToastUtil.showMessage(mContext,
                                            mContext.getString(R.string.not_support_encrypt), 1);
                                } else if ("umd".equalsIgnoreCase(mFileType)) {
                                    ToastUtil.showMessage(
                                            mContext,
                                            mContext.getString(R.string.not_support_format),
                                            1);
                                }
                            }
                            // A failed open tears the provider down, including its context and
                            // notifier, so it cannot open another book.
                            clear();
                            break;
                    }
                }
            };
        }
    }

    /**
     * Built with the constructing thread, so that thread needs a Looper. It receives the two INIT
     * codes posted from initBookParameter's worker, and on INIT_PARSER_END it continues on its own
     * thread with initChapterList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_PARSER_START: {
                    if (mNotify != null) {
                        mNotify.parserPageData(INIT_PARSER_START);
                    }
                }
                    break;

                case INIT_PARSER_END: {
                    if (mBookParser != null) {
                        initChapterList();
                    }
                }
                    break;
            }
        }
    };

    /**
     * Builds a throw-away parser only to read the cover. txt, pdf, office suffixes and types with
     * no parser branch give null, as does a mobi file whose parser constructor throws.
     */
    public static String getBookCover(String path) {

        String bookFileType = FileUtils.getFileType(path);

        for (int i = 0; i < BookSuffix.OFFICE.length; i++) {
            if (bookFileType == null || bookFileType.equalsIgnoreCase("txt")
                    || bookFileType.equalsIgnoreCase("pdf")
                    || bookFileType.equalsIgnoreCase(BookSuffix.OFFICE[i])) {
                return null;
            }
        }

        AbstractParser parser = null;
        if (bookFileType.equalsIgnoreCase("epub")) {
            parser = new EPubParser(path);
        } else if (bookFileType.equalsIgnoreCase("mobi")) {
            try {
                parser = new MobiParser(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bookFileType.equalsIgnoreCase("umd")) {
            parser = new UMDParser(path, true);
        }

        if (parser == null) {
            return null;
        }

        return parser.getBookCover();
    }

    /**
     * Applies to txt only. It scans the toc on a low-priority thread. If a scan thread is still
     * running, this call interrupts it and clears the field without starting another. Other types
     * are marked parsed at once. It always returns true.
     */
    private boolean startTxtParseChapter() {
        if (mBookParser == null) {
            return true;
        }

        // Only txt gets a background toc scan, and it runs at the minimum thread priority.
        if (mFileType.equalsIgnoreCase("txt")) {
            if (mThreadParse != null && mThreadParse.isAlive()) {
                mThreadParse.interrupt();
                mThreadParse = null;
                return true;
            }

            mIsParseComplete = false;
            mThreadParse = new Thread() {
                @Override
                public void run() {
                    // clear() or the next call nulls the field, so a thread that starts after that
                    // exits without scanning.
                    if ((mBookParser == null) || (mThreadParse == null)) {
                        return;
                    }

                    try {

                        if (mMsgHandler != null) {
                            mMsgHandler.sendEmptyMessage(TXT_PARSED_START);
                        }
                        // Both values are written here and read on the handler's thread when
                        // TXT_PARSED_COMPLETE arrives. An exception from getTocList leaves
                        // mIsParseComplete false and sends no completion message.
                        mChapterList = mBookParser.getTocList();
                        mIsParseComplete = true;
                        if (mMsgHandler != null) {
                            mMsgHandler.sendEmptyMessage(TXT_PARSED_COMPLETE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mThreadParse.setPriority(Thread.MIN_PRIORITY);
            mThreadParse.start();
        } else {
            mIsParseComplete = true;
        }
        return true;
    }

    /**
     * Runs on mHandler's thread. It makes sure mMsgHandler exists before the worker starts,
     * replaces any earlier start thread and tells the caller START directly. The worker then
     * reports COMMON_PARSE_SUCCESS or OPEN_FAILED.
     */
    private void initChapterList() {
        createMsgHandler();
        if (mThreadStart != null) {
            mThreadStart.interrupt();
            mThreadStart = null;
        }

        mThreadStart = new Thread() {
            public void run() {
                boolean result;
                try {
                    NLog.d(TAG, "parsing thread starting....");
                    result = starting();
                    if (mMsgHandler != null) {
                        if (result) {
                            mMsgHandler.sendEmptyMessage(COMMON_PARSE_SUCCESS);
                        } else {
                            mMsgHandler.sendEmptyMessage(OPEN_FAILED);
                        }
                    }
                    NLog.d(TAG, "parsing thread finished....");
                } catch (NullPointerException e) {
                    NLog.d(TAG, "parsing thread NullPointerException");
                    if (mMsgHandler != null) {
                        mMsgHandler.sendEmptyMessage(OPEN_FAILED);
                    }
                }
            }
        };
        mNotify.parserPageData(START);
        mThreadStart.start();
    }

    /**
     * Loads the toc once for epub, mobi and umd and checks that the saved place still exists. txt
     * and office types pass through with true, and txt leaves completion to its scan thread. It
     * returns false only when a loaded toc is empty.
     */
    private boolean starting() throws NullPointerException {

        boolean result = true;

        if (mChapterList == null
                && ("epub".equalsIgnoreCase(mFileType)
                || "mobi".equalsIgnoreCase(mFileType) || "umd"
                .equalsIgnoreCase(mFileType))) {
            String kept = "umd".equalsIgnoreCase(mFileType) ? null : mTocEntry.href;   // epub and mobi keep a chapter by its href
            result = doParseChapter();
            if (result) {
                // Resolves the saved entry against the new list, links its neighbours and parses
                // its content before the place is checked.
                updateChapterInfo();
                // A kept place the file no longer has (its chapter gone, or past the chapter's
                // end: a shorter file took the book's place) is dropped; the book opens at its start.
                if ((kept != null && !kept.equalsIgnoreCase(mTocEntry.href))
                        || (mOffsetInChapter > 0 && mOffsetInChapter >= mTocEntry.chapterLength)) {
                    // Example: a saved offset of 5000 in a chapter now 3000 bytes long fails the
                    // check, and the book opens at the first chapter, offset 0. An offset of 0
                    // never fails the length test.
                    mTocEntry = mChapterList.get(0);
                    mOffsetInChapter = 0;
                    mIsContentParsed = false;
                    // mIsContentParsed was reset above, so the first chapter is parsed as well.
                    updateChapterInfo();
                }
            }
        }

        // For these types the toc, once loaded, is final, so chapter bounds hold at once, also
        // when the list was already loaded.
        if ("epub".equalsIgnoreCase(mFileType)
                || "mobi".equalsIgnoreCase(mFileType)
                || "umd".equalsIgnoreCase(mFileType)) {
            mIsParseComplete = true;
        }
        return result;
    }

    /**
     * Only the three toc-based types load a list here. A null list from getTocList throws
     * NullPointerException, which initChapterList reports as OPEN_FAILED.
     */
    private boolean doParseChapter() throws NullPointerException {

        boolean result = false;
        if ("epub".equalsIgnoreCase(mFileType)
                || "mobi".equalsIgnoreCase(mFileType)
                || "umd".equalsIgnoreCase(mFileType)) {
            mChapterList = mBookParser.getTocList();
            if (mChapterList.size() > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Brings the current entry and the current page's chapter fields in line with mChapterList. It
     * parses the entry's content once per chapter change and sets chapterOffsetInTxt, the byte
     * base that page reads add to in-chapter offsets.
     */
    private void updateChapterInfo() {
        if (mTocEntry == null) {
            return;
        }

        if ((mChapterList != null) && (mChapterList.size() > 0)) {
            try {
                // findToc returns the list's own entry for the saved one, so the neighbour links
                // below land on the object the list holds. Example: with four chapters and a match
                // at index 0, the entry gets no previous chapter and index 1 as next.
                mTocEntry = mBookParser.findToc(mChapterList, mTocEntry);
                int currChapterIndex = mChapterList.indexOf(mTocEntry);
                int totalCount = mChapterList.size();
                mTocEntry.setNextChapter(null);
                mTocEntry.setPreChapter(null);
                if (currChapterIndex > 0) {
                    mTocEntry.setPreChapter(mChapterList
                            .get(currChapterIndex - 1));
                }
                if (currChapterIndex < (totalCount - 1)) {
                    mTocEntry.setNextChapter(mChapterList
                            .get(currChapterIndex + 1));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mCurPageInfo != null) {
            if (mTocEntry != null) {
                mCurPageInfo.setChapterName(mTocEntry.title);
                mCurPageInfo.setChapterLength((int) mTocEntry.chapterLength);
                mCurPageInfo.setHasPreChapter((mTocEntry.getPreChapter() != null));
                mCurPageInfo.setHasNextChapter((mTocEntry.getNextChapter() != null));
            }
        }

        // txt content is read straight from the file by offset, so only other types are parsed
        // here. For umd and office types the chapter spans the whole file.
        if (!mIsContentParsed && (mTocEntry != null)
                && (!mFileType.equalsIgnoreCase("txt"))) {
            mBookParser.parseRandomChapter(mTocEntry);
            if (!"epub".equalsIgnoreCase(mFileType)
                    && !"mobi".equalsIgnoreCase(mFileType)) {
                // Other formats use the whole file length as chapter length.
                mTocEntry.chapterLength = mBookParser.getFileLength();
            }
            mIsContentParsed = true;
        }

        // For txt the base is the chapter's start in the file, and umd and office types read from
        // 0. epub and mobi keep whatever base the entry already holds.
        if (mTocEntry != null) {
            if (isTxtFile) {
                mTocEntry.chapterOffsetInTxt = mTocEntry.chapterOffset;
            } else if (!"epub".equalsIgnoreCase(mFileType)
                    && !"mobi".equalsIgnoreCase(mFileType)) {
                mTocEntry.chapterOffsetInTxt = 0;
            }
        }
    }

    /**
     * Numbers chapters from 1 in list order; for example, three entries get 1, 2 and 3. An empty
     * or null list is left alone.
     */
    private void updateChapterListInfo() {
        if (mChapterList != null) {
            final int ChapterCount = mChapterList.size();
            if (ChapterCount > 0) {
                for (int i = 1; i <= ChapterCount; i++) {
                    mChapterList.get(i - 1).setChapterOrderNum(i);
                }
            }
        }
    }

    public List<TocEntry> getChapterList() {
        return mChapterList;
    }

    public String getFileType() {
        return mFileType;
    }

    /**
     * Frees the page's layout in the viewer and its model, then clears the page info. Without a
     * viewer only the page info is cleared.
     */
    private synchronized void clearPage(PageInfo pageInfo) {
        if (pageInfo != null) {
            PageModel pageContent = pageInfo.getPageEntry();
            if ((pageContent != null) && (mHtmlViewer != null)) {
                mHtmlViewer.clearPage(pageContent);
                pageContent.clear();
            }
            pageInfo.clear();
        }
    }

    /**
     * Frees every cached page, the current one included, and drops the list, so the next layout
     * starts a new one.
     */
    private synchronized void clearAllPage() {
        if (mPageInfoList != null) {
            for (PageInfo pageInfo : mPageInfoList) {
                clearPage(pageInfo);
            }

            mPageInfoList.clear();
            mPageInfoList = null;
        }
    }

    private synchronized void clearPageListExceptCurPage() {
        if (mPageInfoList != null) {
            if (mCurPageInfo != null) {
                // The current page is removed before the loop, so its layout is kept. Callers set
                // mCurPageInfo to null right after.
                mPageInfoList.remove(mCurPageInfo);
            }

            for (PageInfo pageInfo : mPageInfoList) {
                clearPage(pageInfo);
            }

            mPageInfoList.clear();
            mPageInfoList = null;
        }
    }

    /**
     * Keeps at most three pages in reading order. Each add first trims the list to
     * PAGE_CACHE_COUNT entries, dropping those farthest from the new page, then appends or
     * prepends. A null page is ignored.
     */
    private synchronized void addLayoutedPage(LocalPageInfo pageInfo, int mode) {
        if (pageInfo == null) {
            return;
        }

        if (mPageInfoList == null) {
            mPageInfoList = new ArrayList<LocalPageInfo>();
        }

        LocalPageInfo tmpPageInfo = null;
        int size = mPageInfoList.size();

        switch (mode) {
            case PRELAYOUT_FORWARD:
                // Example: size 4 runs two passes, removing the two oldest pages from the front
                // and leaving 2, and the append makes 3. A size of 2 or less removes nothing.
                for (int i = 0; i < size - PAGE_CACHE_COUNT; i++) {
                    tmpPageInfo = mPageInfoList.get(0);
                    clearPage(tmpPageInfo);
                    mPageInfoList.remove(tmpPageInfo);
                }

                mPageInfoList.add(pageInfo);
                break;
            case PRELAYOUT_BACKWARD:
                // Each pass frees the entry at index 2, so pages beyond the first two go. Example:
                // size 3 loses its last page, and then the new page goes in front.
                for (int i = PAGE_CACHE_COUNT; i < size; i++) {
                    tmpPageInfo = mPageInfoList
                            .get(PAGE_CACHE_COUNT);
                    clearPage(tmpPageInfo);
                    mPageInfoList.remove(tmpPageInfo);
                }

                mPageInfoList.add(0, pageInfo);
                break;
        }
    }

    /**
     * Resets the viewer's font color and drops the extra regions of every cached page. Page text
     * and positions stay as laid out.
     */
    public synchronized void refreshByColorChanged() {
        if (mHtmlViewer != null) {
            mHtmlViewer.resetFontColor(null);
        }

        if (mPageInfoList != null) {
            for (PageInfo pageInfo : mPageInfoList) {
                PageModel pageContent = pageInfo.getPageEntry();
                if (pageContent != null) {
                    pageContent.clearExtraRegions();
                }
            }
        }
    }

    public void discardAllPageExtraAnt() {
        if (mPageInfoList != null) {
            for (PageInfo pageInfo : mPageInfoList) {
                PageModel pageContent = pageInfo.getPageEntry();
                if (pageContent != null) {
                    pageContent.clearExtraAnnotations();
                }
            }
        }
    }

    /**
     * Opens a book at a chapter and a byte offset. Only the fields are set on the calling thread;
     * a new thread chooses the parser and posts INIT_PARSER_START, then INIT_PARSER_END once a
     * parser exists. If no parser can be made, the caller gets INIT_PARSER_START and nothing more.
     */
    public void initBookParameter(String filePath, TocEntry tocEntry,
                                  int offsetInChapter) {
        mIsParseComplete = false;
        mFilePath = filePath;
        mOffsetInChapter = offsetInChapter;
        mTocEntry = tocEntry;
        mFileType = FileUtils.getFileType(mFilePath);

        new Thread() {
            @Override
            public void run() {
                if (mHandler == null) {
                    return;
                }
                mHandler.sendEmptyMessage(INIT_PARSER_START);

                mBookParser = getBookParser();

                if (mBookParser == null) {
                    return;
                }

                try {
                    if ((mFileType != null) && (mFileType.equalsIgnoreCase("txt"))) {
                        mImageSupported = false;
                        isTxtFile = true;
                    } else {
                        mImageSupported = true;
                        isTxtFile = false;
                    }
                    // The passed entry gets its read base here, and updateChapterInfo later sets
                    // it the same way.
                    if (isTxtFile) {
                        if (mTocEntry != null) {
                            mTocEntry.chapterOffsetInTxt = mTocEntry.chapterOffset;
                        }
                    } else if (mTocEntry != null) {
                        mTocEntry.chapterOffsetInTxt = 0;
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(INIT_PARSER_END);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns the parser for mFilePath. It reuses the current one when its path matches ignoring
     * case, creates a new one otherwise, and gives office suffixes a UMDParser. Any exception
     * leaves it null, and for a type with no branch the parser already held comes back unchanged.
     */
    public AbstractParser getBookParser() {
        if (mFileType == null) {
            return null;
        }

        try {
            if (mFileType.equalsIgnoreCase("epub")) {
                if (mBookParser == null
                        || !mFilePath
                        .equalsIgnoreCase(mBookParser.getFilePath())) {
                    mBookParser = new EPubParser(mFilePath);
                }
            } else if (mFileType.equalsIgnoreCase("mobi")) {
                if (mBookParser == null
                        || !mFilePath
                        .equalsIgnoreCase(mBookParser.getFilePath())) {
                    mBookParser = new MobiParser(mFilePath);
                }
            } else if (mFileType.equalsIgnoreCase("txt")) {
                if (mBookParser == null) {
                    NLog.i(TAG, "PageDataProvider will create new txt reader");
                    mBookParser = new TxtParser(mContext, mFilePath);
                } else if (!mFilePath.equalsIgnoreCase(mBookParser.getFilePath())) {
                    mBookParser = null;
                    mBookParser = new TxtParser(mContext, mFilePath);
                }
            } else if (mFileType.equalsIgnoreCase("umd")) {
                if (mBookParser == null) {
                    mBookParser = new UMDParser(mFilePath);
                } else {
                    NLog.i(TAG, "PageDataProvider mBookParser filePath="
                            + mBookParser.getFilePath());
                    if (!mFilePath.equalsIgnoreCase(mBookParser.getFilePath())) {
                        mBookParser = null;
                        mBookParser = new UMDParser(mFilePath);
                    }
                }
            }

            // Runs for every type, but only office suffixes match, and none of those matched a
            // branch above.
            for (int i = 0; i < BookSuffix.OFFICE.length; i++) {
                if (mFileType.equalsIgnoreCase(BookSuffix.OFFICE[i])) {
                    if (mBookParser == null) {
                        mBookParser = new UMDParser(mFilePath);
                    } else {
                        NLog.i(TAG, "PageDataProvider mBookParser filePath="
                                + mBookParser.getFilePath());
                        if (!mFilePath.equalsIgnoreCase(mBookParser.getFilePath())) {
                            mBookParser = null;
                            mBookParser = new UMDParser(mFilePath);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            mBookParser = null;
        } catch (Exception e) {
            e.printStackTrace();
            mBookParser = null;
        }
        return mBookParser;
    }

    /**
     * Once parsing is done, the first page is at offset 0 of a chapter with no previous one. While
     * a txt scan runs, it is instead a page at offset 0 whose chapter base is 0, the start of the
     * file.
     */
    public boolean isFirstPage() {
        if (mIsParseComplete && (mCurPageInfo != null)
                && !mCurPageInfo.hasPreChapter()
                && (mCurPageInfo.getStartInChapter() == 0)) {
            return true;
        } else if (!mIsParseComplete
                && mFileType.equalsIgnoreCase("txt")
                && (mCurPageInfo != null)
                && (mCurPageInfo.getStartInChapter() == 0)
                && (mCurPageInfo.getChapterOffset() == 0)) {
            return true;
        }

        return false;
    }

    /**
     * Once parsing is done, the last page reaches the length of a chapter with no next one. While
     * a txt scan runs, it is the page createPageInfo marked as reaching the file length.
     */
    public boolean isLastPage() {
        if (mIsParseComplete && (mCurPageInfo != null)
                && !mCurPageInfo.hasNextChapter()
                && (mCurPageInfo.getEndInChapter() >= mCurPageInfo.getChapterLength())) {
            return true;
        } else if (!mIsParseComplete
                && mFileType.equalsIgnoreCase("txt")
                && (mCurPageInfo != null)
                && mCurPageInfo.isDataEnd()) {
            return true;
        }

        return false;
    }

    /**
     * Opens a chapter in the direction of travel, forward at its first page and backward at its
     * last. While a next or previous entry exists, chapters with a length of 0 or less are skipped
     * in that direction, each passing through updateChapterInfo. A null chapter gives null.
     */
    public LocalPageInfo turnToChapter(TocEntry chapter, boolean isTurnPage) {
        if (chapter != null) {
            mTocEntry = chapter;
            clearPageListExceptCurPage();
            mCurPageInfo = null;
            mIsContentParsed = false;
            updateChapterInfo();

            // Example: going forward into an empty chapter 3 whose next chapter 4 has 800 bytes,
            // the loop stops at chapter 4 and nextPage lays out from offset 0. If every chapter on
            // that side is empty, the last one reached is kept.
            if ((mTocEntry.chapterLength <= 0) && (mChapterList != null)) {
                while (mTocEntry.chapterLength <= 0) {
                    TocEntry tmpChapter = null;
                    if (isTurnPage) {
                        tmpChapter = mTocEntry.getNextChapter();
                    } else {
                        tmpChapter = mTocEntry.getPreChapter();
                    }

                    if (tmpChapter == null) {
                        break;
                    }

                    mTocEntry = tmpChapter;
                    mIsContentParsed = false;
                    updateChapterInfo();
                }
            }

            if (isTurnPage) {
                mOffsetInChapter = 0;
                return nextPage();
            } else {
                // Starting at the chapter's length, prePage lays out backward, so the page ends at
                // the chapter end.
                mOffsetInChapter = (int) mTocEntry.chapterLength;

                return prePage();
            }
        } else {
            return null;
        }
    }

    /**
     * Starts a fresh forward layout at a byte offset in the current chapter. If anything throws,
     * it returns the current page as it then stands, which is null once the reset has run.
     */
    public LocalPageInfo seekToPageInChapter(int offsetInChapter) {
        try {
            clearPageListExceptCurPage();
            mCurPageInfo = null;
            mOffsetInChapter = offsetInChapter;
            return nextPage();
        } catch (Exception e) {
            return mCurPageInfo;
        }
    }

    /**
     * Maps a percent of the current chapter to a byte offset and lays out from it. 0 goes forward
     * from the start and 100 goes backward from the end. Other values are pulled back to a point
     * found from the paragraph that ends there. Any exception returns the current page as it then
     * stands.
     */
    public LocalPageInfo seekToPageByPercentInChapter(int percentInChapter,
                                                      boolean isShowToastTip) {
        try {
            int moveToward = 1;
            int offset = 0;

            // Warn when the chapter is empty.
            if ((mTocEntry.chapterLength == 0) && isShowToastTip) {
                ToastUtil.showMessage(mContext,
                        mContext.getString(R.string.empty_chapter));
            }

            if (percentInChapter == 100) {
                moveToward = 2;
                offset = (int) mTocEntry.chapterLength;
            } else if (percentInChapter != 0) {
                // Example: 40 percent of a 1000-byte chapter gives maxOffset 400. The product is
                // formed before dividing, so small chapters still get offsets above zero.
                int maxOffset = (int) (percentInChapter * mTocEntry.chapterLength / 100);
                byte[] strBytes = null;
                // txt paragraphs are read by file position, so the chapter base is added; other
                // types read by in-chapter offset.
                if (mFileType.equalsIgnoreCase("txt")) {
                    strBytes = mBookParser.readParagraphBack((int) (maxOffset + mTocEntry.chapterOffsetInTxt));
                } else {
                    strBytes = mBookParser.readParagraphBack(maxOffset);
                }
                String strTmp = new String(strBytes, mBookParser.getEncoding());

                // With fewer than two characters, the offset is the start of what was read, taking
                // the returned bytes as ending at maxOffset.
                if (strTmp.length() < 2) {
                    offset = maxOffset - strBytes.length;
                } else {
                    // Step back before the last two characters read.
                    int secLastLen = strTmp.substring(0, strTmp.length() - 2)
                            .getBytes(mBookParser.getEncoding()).length;
                    // Example: 120 bytes read, whose text without its last two characters encodes
                    // to 114 bytes, give 400 - 120 + 114 = 394, the byte where those two
                    // characters begin.
                    offset = maxOffset - strBytes.length + secLastLen;

                    if ("epub".equalsIgnoreCase(mFileType)
                            || "mobi".equalsIgnoreCase(mFileType)) {
                        // The markup check below runs on the paragraph that ends at the adjusted
                        // offset and compares how many pieces split gives for '<' and for '>'.
                        byte[] offset4CharCntByte = mBookParser.readParagraphBack(offset);
                        String offset4CharCntString = new String(offset4CharCntByte, mBookParser.getEncoding());
                        String[] lessOffsets = offset4CharCntString.split("<");
                        String[] largeOffsets = offset4CharCntString.split(">");
                        // Unbalanced '<' and '>': move the offset back before the last '<'.
                        if (lessOffsets != null || largeOffsets != null) {
                            if (lessOffsets.length != largeOffsets.length) {
                                int lastL = offset4CharCntString.lastIndexOf("<");
                                if (lastL >= 0 && lastL <= offset4CharCntString.length()) {
                                    String tmpStr = offset4CharCntString.substring(lastL);
                                    // Example: with the text ending in '<p cla', 6 bytes in a
                                    // one-byte encoding, offset 394 becomes 388.
                                    offset -= tmpStr.getBytes(mBookParser.getEncoding()).length;
                                }
                                NLog.d(TAG, "< num:" + lessOffsets.length + ", > num: " + largeOffsets.length);
                            }
                        }
                    }
                }
            }

            // Either way the cache is reset first, so old neighbours are not reused at the new
            // place.
            clearPageListExceptCurPage();
            mCurPageInfo = null;
            mOffsetInChapter = offset;
            if (moveToward == 1) {
                return nextPage();
            } else {
                return prePage();
            }
        } catch (Exception e) {
            return mCurPageInfo;
        }
    }

    /**
     * Jumps to the start of the next chapter. It returns null while parsing is incomplete, after a
     * toast, and when there is no entry or no next chapter.
     */
    public LocalPageInfo nextChapter() {
        if (!mIsParseComplete) {
            ToastUtil.showMessage(mContext,
                    mContext.getString(R.string.parsing_chapter));
            return null;
        }

        if (mTocEntry == null) {
            return null;
        }

        if (mTocEntry.getNextChapter() == null) {
            return null;
        } else {
            mOffsetInChapter = 0;
            clearPageListExceptCurPage();
            mCurPageInfo = null;
            mIsContentParsed = false;
            mTocEntry = mTocEntry.getNextChapter();
            updateChapterInfo();

            return nextPage();
        }
    }

    /**
     * Lays out, or takes from the cache, the page after tmpCurPageInfo in tmpTocEntry without
     * moving mCurPageInfo. It needs an existing cache list and shares the byteOffsetInTxt cursor
     * with nextPage and prePage. A null tmpCurPageInfo lays out from offset 0.
     */
    public synchronized PageInfo preLayoutNextPage(final TocEntry tmpTocEntry,
                                                   PageInfo tmpCurPageInfo) {
        if (mBookParser == null) {
            return null;
        }

        int offsetInChapter = 0;
        if (tmpCurPageInfo == null) {
            // Have not called the first nextPage yet.
        } else {
            offsetInChapter = tmpCurPageInfo.mEndInChapter;
        }

        // The end test is the file length before parsing completes, and the page's chapter length
        // after.
        if (!mIsParseComplete
                && (offsetInChapter >= mBookParser.getFileLength())) {
            return null;
        } else if (mIsParseComplete && (tmpCurPageInfo != null)
                && (offsetInChapter >= tmpCurPageInfo.getChapterLength())) {
            return null;
        }

        if (mPageInfoList == null) {
            return null;
        }

        // A new page is laid out only when tmpCurPageInfo is the last cached page; otherwise its
        // cached successor is returned. An empty list also lays out, since -1 + 1 equals the size
        // 0.
        int index = mPageInfoList.indexOf(tmpCurPageInfo);
        PageInfo pageInfo = null;

        if ((index + 1) == mPageInfoList.size()) {
            // The paragraph at the page's end starts the new page, and the cursor then moves past
            // it for the observer below.
            byteOffsetInTxt = (int) (offsetInChapter + tmpTocEntry.chapterOffsetInTxt);
            TextParagraph paraToLayout = mBookParser.readParagraph(byteOffsetInTxt, true);
            if (paraToLayout == null) {
                return null;
            } else {
                byteOffsetInTxt = paraToLayout.byteOffset() + paraToLayout.byteLength();
            }

            HtmlViewerObserver htmlViewerObserver = new HtmlViewerObserver() {
                @Override
                public TextParagraph needMoreData(boolean isforward) {
                    // This observer bounds reads by tmpTocEntry rather than mTocEntry, so a page
                    // laid out ahead stays in its own chapter.
                    if (mIsParseComplete
                            && byteOffsetInTxt >= (tmpTocEntry.chapterLength + tmpTocEntry.chapterOffsetInTxt)) {
                        return null;
                    }

                    TextParagraph mParagraphToLayout = mBookParser.readParagraph(byteOffsetInTxt, isforward);
                    if (mParagraphToLayout == null) {
                        return null;
                    } else {
                        byteOffsetInTxt = mParagraphToLayout.byteOffset() + mParagraphToLayout.byteLength();
                    }
                    return mParagraphToLayout;
                }

                // epub and mobi images are cached through the parser and pointed at their local
                // path; for other parsers the image is left as it is.
                @Override
                public void processImage(Image image, String uri) {
                    if (image == null || uri == null) {
                        return;
                    }
                    String path = null;
                    if (mBookParser instanceof EPubParser) {
                        path = ((EPubParser) mBookParser).cacheImage(uri);
                        image.setLocalPath(path);
                    } else if (mBookParser instanceof MobiParser) {
                        path = ((MobiParser) mBookParser).cacheImage(uri);
                        image.setLocalPath(path);
                    }
                }

                @Override
                public void handlePageEntry(PageModel arg0) {
                }

                @Override
                public void processStatus(int status) {
                }
            };

            // The new page is appended, which can free the oldest cached page.
            PageModel pageEntry = mHtmlViewer.layoutParagraph(paraToLayout, true, mImageSupported, htmlViewerObserver);
            pageInfo = createPageInfo(tmpTocEntry, pageEntry, offsetInChapter, true);
            addLayoutedPage((LocalPageInfo) pageInfo, PRELAYOUT_FORWARD);
        } else {
            pageInfo = (PageInfo) mPageInfoList.get(index + 1);
        }

        return pageInfo;
    }

    /**
     * Shared observer for forward layout in nextPage. It reads paragraphs from byteOffsetInTxt and
     * moves the cursor past each. It returns null at the current chapter's end once parsing is
     * complete, and when the parser has no more.
     */
    private HtmlViewerObserver mHtmlViewerObserver = new HtmlViewerObserver() {
        @Override
        public void processStatus(int status) {
        }

        @Override
        public void processImage(Image image, String uri) {
            if (image == null || uri == null) {
                return;
            }
            String path = null;
            if (mBookParser instanceof EPubParser) {
                path = ((EPubParser) mBookParser).cacheImage(uri);
                image.setLocalPath(path);
            } else if (mBookParser instanceof MobiParser) {
                path = ((MobiParser) mBookParser).cacheImage(uri);
                image.setLocalPath(path);
            }
        }

        @Override
        public TextParagraph needMoreData(boolean isforward) {
            if (mIsParseComplete
                    && byteOffsetInTxt >= (mTocEntry.chapterLength + mTocEntry.chapterOffsetInTxt)) {
                return null;
            }

            TextParagraph mParagraphToLayout = mBookParser.readParagraph(byteOffsetInTxt, isforward);
            if (mParagraphToLayout == null) {
                return null;
            } else {
                byteOffsetInTxt = mParagraphToLayout.byteOffset() + mParagraphToLayout.byteLength();
            }
            return mParagraphToLayout;
        }

        @Override
        public void handlePageEntry(PageModel arg0) {
        }
    };

    /**
     * Unlike turnToChapter going backward, this opens the previous chapter at its start, not at
     * its last page.
     */
    public LocalPageInfo preChapter() {
        if (!mIsParseComplete) {
            if (mContext != null) {
                ToastUtil.showMessage(mContext,
                        mContext.getString(R.string.parsing_chapter));
            }
            return null;
        }

        if (mTocEntry == null) {
            return null;
        }

        if (mTocEntry.getPreChapter() == null) {
            return null;
        } else {
            mOffsetInChapter = 0;
            clearPageListExceptCurPage();
            mCurPageInfo = null;
            mIsContentParsed = false;
            mTocEntry = mTocEntry.getPreChapter();
            updateChapterInfo();
            return nextPage();
        }
    }

    /**
     * Moves to the following page. That is the cached successor of the current page if there is
     * one, else a new forward layout from the current page's end, or from mOffsetInChapter when
     * there is no current page. It returns null at the last page, without a parser or entry, or
     * when nothing could be read or laid out.
     */
    public LocalPageInfo nextPage() {
        if (isLastPage() || (mBookParser == null) || (mTocEntry == null)) {
            return null;
        }

        int offsetInChapter = mOffsetInChapter;
        if (mCurPageInfo != null) {
            offsetInChapter = mCurPageInfo.mEndInChapter;
            if (mPageInfoList != null) {
                int index = mPageInfoList.indexOf(mCurPageInfo);
                if (index < (mPageInfoList.size() - 1)) {
                    if (index != -1) {
                        mCurPageInfo = mPageInfoList.get(index + 1);
                        if (mCurPageInfo != null) {
                            return mCurPageInfo;
                        }
                    }
                }
            }
        }

        // Example: a page ending at 3000 in a 3000-byte chapter goes to turnToChapter with the
        // next chapter. Before parsing completes this test is skipped, and the read below decides.
        if (mIsParseComplete && (offsetInChapter >= mTocEntry.chapterLength)) {
            return turnToChapter(mTocEntry.getNextChapter(), true);
        }

        // The cursor is in the parser's terms, the in-chapter offset plus the chapter base. After
        // the first paragraph it points just past it, where the observer continues.
        byteOffsetInTxt = (int) (offsetInChapter + mTocEntry.chapterOffsetInTxt);
        TextParagraph mParagraphToLayout = mBookParser.readParagraph(byteOffsetInTxt, true);
        if (mParagraphToLayout == null) {
            return null;
        } else {
            byteOffsetInTxt = mParagraphToLayout.byteOffset() + mParagraphToLayout.byteLength();
        }

        // Layout failures, out-of-memory included, are caught. The model stays null,
        // createPageInfo returns null, and null becomes both the current page and the result.
        PageModel mPageModel = null;
        try {
            mPageModel = mHtmlViewer.layoutParagraph(mParagraphToLayout, true, mImageSupported, mHtmlViewerObserver);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        mCurPageInfo = createPageInfo(mTocEntry, mPageModel, offsetInChapter, true);
        addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);

        return mCurPageInfo;
    }

    /**
     * Goes back a page, the mirror of nextPage: a cached predecessor if there is one, else a
     * backward layout ending at the current page's start. With parsing done and offset 0 reached,
     * it opens the previous chapter at its last page.
     */
    public LocalPageInfo prePage() {
        if (isFirstPage() || (mBookParser == null) || (mTocEntry == null)) {
            return null;
        }

        int offsetInChapter = mOffsetInChapter;
        if (mCurPageInfo != null) {
            offsetInChapter = mCurPageInfo.mStartInChapter;
            if (mPageInfoList != null) {
                int index = mPageInfoList.indexOf(mCurPageInfo);
                if (index > 0) {
                    mCurPageInfo = mPageInfoList.get(index - 1);
                    if (mCurPageInfo != null) {
                        return mCurPageInfo;
                    }
                }
            }
        }

        if (mIsParseComplete && offsetInChapter <= 0) {
            return turnToChapter(mTocEntry.getPreChapter(), false);
        }

        // Backward reads keep the cursor at the start of the paragraph just read, so the next
        // backward read returns the text before it.
        byteOffsetInTxt = (int) (offsetInChapter + mTocEntry.chapterOffsetInTxt);
        TextParagraph mParagraphToLayout = mBookParser.readParagraph(byteOffsetInTxt, false);
        if (mParagraphToLayout == null) {
            return null;
        } else {
            byteOffsetInTxt = mParagraphToLayout.byteOffset();
        }
        HtmlViewerObserver htmlViewerObserver = new HtmlViewerObserver() {
            @Override
            public void processStatus(int status) {
            }

            @Override
            public void processImage(Image image, String uri) {
                if (image == null || uri == null) {
                    return;
                }
                String path = null;
                if (mBookParser instanceof EPubParser) {
                    path = ((EPubParser) mBookParser).cacheImage(uri);
                    image.setLocalPath(path);
                } else if (mBookParser instanceof MobiParser) {
                    path = ((MobiParser) mBookParser).cacheImage(uri);
                    image.setLocalPath(path);
                }
            }

            @Override
            public TextParagraph needMoreData(boolean isforward) {
                // Once parsing is done, reading stops at the chapter base, the chapter's first
                // byte.
                if (mIsParseComplete && byteOffsetInTxt <= mTocEntry.chapterOffsetInTxt) {
                    return null;
                }

                TextParagraph mParagraphToLayout = mBookParser.readParagraph(byteOffsetInTxt, isforward);
                if (mParagraphToLayout == null) {
                    return null;
                } else {
                    byteOffsetInTxt = mParagraphToLayout.byteOffset();
                }

                return mParagraphToLayout;
            }

            @Override
            public void handlePageEntry(PageModel arg0) {
            }
        };

        PageModel pageEntry = null;
        try {
            pageEntry = mHtmlViewer.layoutParagraph(mParagraphToLayout, false, mImageSupported, htmlViewerObserver);
            // With isForward false the page ends at offsetInChapter and starts contentLen bytes
            // earlier.
            mCurPageInfo = createPageInfo(mTocEntry, pageEntry, offsetInChapter, false);
            // A page starting exactly at 0 is not cached. The seek clears the cache and lays out
            // the chapter start forward instead.
            if (mCurPageInfo.mStartInChapter == 0) {
                // Reached the chapter start: lay out forward from offset 0.
                return seekToPageByPercentInChapter(0, false);
            }
            addLayoutedPage(mCurPageInfo, PRELAYOUT_BACKWARD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCurPageInfo;
    }

    /**
     * Discards every cached page, the current one included, and lays out again from the current
     * page's start. With no current page it lays out from mOffsetInChapter.
     */
    public LocalPageInfo refreshCurPage() {
        if (mCurPageInfo != null) {
            mOffsetInChapter = mCurPageInfo.mStartInChapter;
            clearAllPage();
            mCurPageInfo = null;
        }
        return nextPage();
    }

    /**
     * Turns a laid-out model into page info: byte range in the chapter, chapter links, length,
     * percent and end flags. A null model gives null. The range length is the parser's byte length
     * of the page's original text.
     */
    public synchronized LocalPageInfo createPageInfo(TocEntry curTocEntry, PageModel pageEntry, int offsetInChapter, boolean isForward) {
        if (pageEntry == null) {
            return null;
        }

        LocalPageInfo pageInfo = new LocalPageInfo();

        pageInfo.setPageEntry(pageEntry);

        String pageContent = pageEntry.getOrgText();

        int contentLen = mBookParser.calculateByteLength(pageContent);

        pageInfo.setPageContent(pageContent);

        int startInChapter = offsetInChapter;
        int endInChapter = startInChapter
                + contentLen;

        // Example: backward from offset 1000 with 300 bytes of content gives 700 to 1000; forward
        // it would give 1000 to 1300.
        if (!isForward) {
            startInChapter = startInChapter - contentLen;
            endInChapter = endInChapter - contentLen;
        }

        // During a txt scan a backward page can start before the entry's base. The start becomes a
        // file position, the title of curTocEntry and the offsets of mTocEntry are cleared, and
        // later positions count from the file start. Example: chapterOffset 5000 and start -200
        // give 4800.
        if (!mIsParseComplete && startInChapter < 0 && mFileType.equalsIgnoreCase("txt")) {
            //Just for txt format
            curTocEntry.title = "";
            startInChapter = (int) (mTocEntry.chapterOffset + startInChapter);
            endInChapter = startInChapter + contentLen;
            mTocEntry.chapterOffset = 0;
            mTocEntry.chapterOffsetInTxt = 0;
        }

        pageInfo.setStartInChapter(startInChapter);
        pageInfo.setEndInChapter(endInChapter);

        pageInfo.mTocEntry = curTocEntry;
        pageInfo.setChapterOffset((int) curTocEntry.chapterOffsetInTxt);
        pageInfo.setChapterHref(curTocEntry.href);
        pageInfo.setHasPreChapter((curTocEntry.getPreChapter() != null));
        pageInfo.setHasNextChapter((curTocEntry.getNextChapter() != null));

        long chapterLen = 0;
        // While a txt scan runs there are no chapter lengths. Chapter length is set to 0, the end
        // flag compares with the file length, and no percent is set.
        if ((mFileType.equalsIgnoreCase("txt") && !mIsParseComplete)) {
            if (endInChapter >= mBookParser.getFileLength()) {
                pageInfo.setIsDataEnd(true);
                pageInfo.setIsDataEnd(true);
            } else {
                pageInfo.setIsDataEnd(false);
                pageInfo.setIsDataEnd(false);
            }
            pageInfo.setChapterLength(0);
            return pageInfo;
        } else if ((mFileType.equalsIgnoreCase("txt") && mIsParseComplete)) {
            chapterLen = (int) curTocEntry.chapterLength;
        } else if ("epub".equalsIgnoreCase(mFileType)
                || "mobi".equalsIgnoreCase(mFileType)) {
            chapterLen = (int) curTocEntry.chapterLength;
        } else {
            chapterLen = mBookParser.getFileLength();
        }

        pageInfo.setChapterLength((int) chapterLen);

        // Progress is taken at the page start, or at the chapter end when the page runs past it.
        if (pageInfo.mEndInChapter > chapterLen) {
            pageInfo.setOffsetInChapter((int) chapterLen);
        } else {
            pageInfo.setOffsetInChapter(pageInfo.mStartInChapter);
        }

        pageInfo.setChapterName(curTocEntry.title);

        // Example: start 250 in a 1000-byte chapter gives 0.25, shown as 25.0% by the #0.0
        // pattern. A chapter length of 0 counts as 100%, and negative values become 0.
        float percent = 0;
        if (pageInfo.getChapterLength() == 0) {
            percent = 1;
        } else {
            percent = (float) (pageInfo.getOffsetInChapter() * 1.0 / pageInfo
                    .getChapterLength());
            if (percent < 0) {
                percent = 0;
            }
        }

        String percentStr = mDecimalFormat.format(percent * 100) + "%";
        if (percent > 1) {
            percentStr = "100%";
            percent = 1;
        }

        pageInfo.setPercentText(percentStr);
        pageInfo.setPercentInChapter(percent * 100);

        // For umd and office types the chapter length is the file length, so these flags then mark
        // the end of the file.
        if (endInChapter >= pageInfo.getChapterLength()) {
            pageInfo.setIsDataEnd(true);
            pageInfo.setIsChapterEnd(true);
        } else {
            pageInfo.setIsDataEnd(false);
            pageInfo.setIsChapterEnd(false);
        }

        return pageInfo;
    }

    /**
     * Works like refreshCurPage without the new layout. The cache goes, and the current page's
     * start is kept in mOffsetInChapter so the next nextPage opens there. Without a current page
     * nothing changes.
     */
    public void clearPageInfos() {
        if (mCurPageInfo != null) {
            mOffsetInChapter = mCurPageInfo.mStartInChapter;
            clearAllPage();
            mCurPageInfo = null;
        }
    }

    /**
     * Tears the provider down: it stops the parser, interrupts both worker threads and drops both
     * handlers, the pages, the toc and the context. Afterwards initBookParameter's thread returns
     * at once because mHandler is null, so the object cannot open another book.
     */
    public void clear() {

        mTocEntry = null;
        if (mBookParser != null) {
            mBookParser.setStopFlag(true);
            // The cast holds because getBookParser always builds a TxtParser for the txt type.
            if (mFileType != null && mFileType.equalsIgnoreCase("txt")) {
                ((TxtParser) mBookParser).setStopSearchFlag(true);
            }
            mBookParser.clear();
            mBookParser = null;
        }

        if (mThreadParse != null) {
            mThreadParse.interrupt();
            mThreadParse = null;
        }

        if (mThreadStart != null) {
            mThreadStart.interrupt();
            mThreadStart = null;
        }

        if (mMsgHandler != null) {
            NLog.d(TAG, "remove the msg");
            mMsgHandler.removeMessages(TXT_PARSED_START);
            mMsgHandler.removeMessages(TXT_PARSED_COMPLETE);
            mMsgHandler = null;
        }
        mHandler = null;

        clearAllPage();
        mCurPageInfo = null;
        mFileType = null;
        mTocEntry = null;
        mFilePath = null;
        mContext = null;
        if (mChapterList != null) {
            mChapterList.clear();
            mChapterList = null;
        }
        mNotify = null;
        mDecimalFormat = null;
        mHtmlViewer = null;
    }

    public void registerParserPageDataNotify(ParserPageDataNotify notify) {
        mNotify = notify;
    }

    public void setLayoutView(LayoutView htmlViewer) {
        mHtmlViewer = htmlViewer;
    }

    public void resetFontColor() {
    }

    public void reverseColor() {
    }

    /**
     * Shared read cursor in the parser's byte terms. nextPage, prePage and preLayoutNextPage each
     * set it before layout and their observers advance it, so its value matters only within one
     * layout.
     */
    private int byteOffsetInTxt;

}
