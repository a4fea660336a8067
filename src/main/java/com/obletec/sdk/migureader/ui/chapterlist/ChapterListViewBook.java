/*
 * Shows a reader side panel with a chapter list, a bookmark tab and a notes tab, and sends the
 * user back into the reader at the chosen position. updateList reads the book's parameters from an
 * Intent and starts or reuses a ChapterListGetter. The getter's callbacks go through handleResult,
 * where code 67 leads to processGetChapterList and then to ChapterListLayout and the
 * ContentCallBack, and code 68 refreshes the bookmark list from ContentCallBack.getBookMarks.
 * handleResult does nothing until an intent has been applied. dispatchTouchEvent adds an elastic
 * pull-down on the panel content, and clear() releases every view, getter and dialog and sets
 * mContext to null.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrack;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.ui.view.MgReadBlockListView;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_Bookmark;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.ui.BookMarkDeleteDialog;
import com.obletec.sdk.migureader.ui.BookMarkOperateObserver;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;
import com.obletec.sdk.migureader.utils.SafeInsetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书籍阅读器章节列表
 */

public class ChapterListViewBook extends LinearLayout implements ChapterListCallback
{
    private final String TAG = "ChapterListViewBook";
    /**
     * Intent extra keys; getIntentData reads the book name, current chapter number and content
     * type through the first three.
     */
    public static final String BOOK_NAME_TAG = "BOOK_NAME_TAG";
    public static final String CURRENT_CHAPTER_NUM_TAG = "CURRENT_CHAPTER_NUM_TAG";
    public static final String CONTENT_TYPE_TAG = "CONTENT_TYPE_TAG";
    public static final String CHARGE_MODE_TAG = "CHARGE_MODE_TAG";
    /**
     * Chapters per list page, used to turn a chapter order number into a 1-based page index in
     * getIntentData and updateCurChapterColor.
     */
    private final int DEFAULT_RECORD_NUM = 200;
    protected Context mContext;
    /**
     * Host that performs navigation, panel scrolling and bookmark storage; it stays null when the
     * one- or three-argument constructors are used, and then chapter clicks, bookmark jumps and
     * bookmark deletion do nothing.
     */
    private ContentCallBack mContentCallBack = null;

    /**
     * Every constructor stores the context, loads the theme colors and then inflates the layout.
     * initView casts the context to Activity, so another context type throws there, and that
     * exception is caught and logged, leaving the view partly built.
     */
    public ChapterListViewBook(Context context) {
        super(context);
        mContext = context;
        initData();
        try {
            initView();
        } catch (Exception e) {
            Log.e(TAG, "constructor 1 error", e);
            e.printStackTrace();
        }
    }

    /**
     * The only constructor that sets the ContentCallBack, which chapter and bookmark navigation
     * need in order to do anything.
     */
    public ChapterListViewBook(Context context, ContentCallBack contentCallBack) {
        super(context);
        mContext = context;
        mContentCallBack = contentCallBack;
        initData();
        try {
            initView();
        } catch (Exception e) {
            Log.e(TAG, "constructor 1 error", e);
            e.printStackTrace();
        }
    }

    public ChapterListViewBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        try {
            initView();
        } catch (Exception e) {
            Log.e(TAG, "constructor 2 error", e);
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public ChapterListViewBook(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initData();
        try {
            initView();
        } catch (Exception e) {
            Log.e(TAG, "constructor 3 error", e);
            e.printStackTrace();
        }
    }

    /**
     * 1-based page of the chapter list that holds the current chapter, with DEFAULT_RECORD_NUM
     * chapters per page; getIntentData sets it and updateCurChapterColor(String, int) changes it.
     */
    protected int mChapterListCurrPageIndex = 1;
    protected int mNoteListCurrPageIndex = 1;
    protected LayoutInflater mLayoutInflater;
    protected DisplayMetrics mMetrics;
    protected LinearLayout mBookMarkLinearLayout;
    protected LinearLayout mBookNoteLinearLayout;
    protected RelativeLayout mRtlContent;
    private RelativeLayout mRtlRoot;
    protected MgReadBlockListView mBookMarkList;
    protected MgReadBlockListView mBookNoteList;
    protected ChapterListLayout mChapterListLayout;
    protected ChapterListRsp mChapterListRsp;
    /**
     * processGetChapterList resets this to 1 on every successful load and copies it into the
     * backup field below.
     */
    protected int mTotalPageNum = 1;
    protected int mTotalPageNumForChapterBak = 1;
    protected int mOldNoteNums;
    /**
     * Last page index that loaded without error; processGetChapterList copies it back into
     * mChapterListCurrPageIndex when a request fails.
     */
    protected int mChapterListOldPageNum;
    protected ProgressAlertDialog mProgressDialog;
    protected IntentFilter mIntentFilter;
    protected String mContentID;
    /**
     * Set to 1 by updateList and exposed through status(); nothing else in this class changes it.
     */
    protected int status = 0;
    /**
     * False after initView and true once getIntentData has received a non-null intent;
     * handleResult and processGetChapterList drop every result while it is false.
     */
    protected boolean mIsBookInited;
    protected BookMarkAdapter mBookMarkAdapter;
    /**
     * Static, so every instance shares it. dispatchTouchEvent clears it as soon as a vertical drag
     * is taken over, and the tab and item listeners return early while it is false, so a drag does
     * not also fire a click.
     */
    public static boolean mItemClickable = true;
    protected TextView mBookDirectoryView;
    protected TextView mBookMarkView;
    protected TextView mBookNoteView;
    protected TextView mBookBottomNoteView;
    protected ImageView mIgvEmptyBookmark;
    protected Bitmap mBookMarkHintBitmap;
    protected ImageView mIgvEmptyBooknote;
    protected Bitmap mBookNoteHintBitmap;
    /**
     * Selected tab: TAB_CHAPTER, TAB_BOOKMARK or TAB_BOOK_NOTE. It decides tab colors, which list
     * isChildViewTop checks, and whether bookmark results are applied.
     */
    protected int mTabFlag = 0;
    protected String mFascicleID;
    protected String mBookName;
    protected String textViewTotal;
    protected String textViewMega;
    protected String mBigLogo;
    private String mAuthorName;
    protected String mContentType;
    protected String mCurChapterId;
    protected int mReadingOrderNum;
    protected final int TAB_CHAPTER = 0;
    protected final int TAB_BOOKMARK = 1;
    protected final int TAB_BOOK_NOTE = 2;
    protected int start = 1;
    protected boolean mNight = false;
    protected boolean mIsKeyDown = false;
    /**
     * Whether the chapter list comes from the network. It decides whether load-more and
     * missing-chapter lookups request the remaining chapters or reload the whole list online.
     */
    protected boolean mIsOnLine = true;
    protected boolean mDownloadFlag = false;
    protected boolean mFromOffline = false;
    protected String mPageId;
    protected String mBlockId;
    public ArrayList<ChapterListRsp_ChapterInfo> lists;
    public int mTheme;
    private int backgroundColor;
    protected int contentColor;
    /**
     * Chapter id passed to the last updateCurChapterColor call; while it is null,
     * updateReadingChapterColor fetches the list again instead of only highlighting.
     */
    protected String mUpdatingChapterId;
    protected String mReadingChapterId;
    /**
     * Bookmarks taken from the ContentCallBack; an empty list is stored as null so
     * processGetContentBookMark shows the empty hint.
     */
    protected List<BookMark> mBookMarks;
    protected ChapterListRsp_Bookmark mBookMark = null;
    protected int mTempChapterPageIndex = 0;
    private boolean mIsBookFinished;

    private ImageView mIgvBack2Reader;
    private RelativeLayout mContainerLayout;
    private LinearLayout mBookNoteBaseLine;
    private LinearLayout mBookMarkBaseLine;
    private LinearLayout mBookDirectoryBaseLine;
    private LinearLayout mTitleTopline;

    private LinearLayout mSeperateLine1;
    private LinearLayout mSeperateLine2;

    /**
     * Drives the snap-back animation of the pull-down offset; scrollSmoothlyTop creates it lazily.
     */
    private Scroller mScroller;
    private int mStartY;
    private int mScrollStartY;
    /**
     * True while the snap-back runs; dispatchTouchEvent refuses all touches during that time and
     * computeScroll clears it when the scroller finishes.
     */
    private boolean isOnScroll = false;

    private BookMarkDeleteDialog mBookMarkOperateDialog;
    /**
     * Separate getter used by reloadDataOnline. After a successful load it becomes
     * mChapterListGetter, and the progress dialog's cancel action detaches its callback.
     */
    private ChapterListGetter mReloadOnlineGetter;

    /**
     * Night mode forces theme index 5; otherwise the saved reader theme is used. Each theme table
     * is checked against its length, so an out-of-range theme keeps the previous color, which
     * starts as 0.
     */
    private void initData() {
        mNight = MgReadSdkPreference.getNightTheme();
        if (mNight) {
            mTheme = 5;
        } else {
            mTheme = MgReadSdkPreference.getBookReaderTheme();
        }

        try {
            if (mTheme < ThemeSettingValues.mChapterListColors.length) {
                backgroundColor = ThemeSettingValues.mChapterListColors[mTheme];
            }
            if (mTheme < ThemeSettingValues.mTextColors.length) {
                contentColor = ThemeSettingValues.mTextColors[mTheme];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the tapped chapter. The intent carries the current content id, a fixed block id and
     * chapter number 0, and the reader is asked to load it before the panel slides away to the
     * left bound.
     */
    @Override
    public void onChapterItemClicked(String chapterID) {
        if (mContentCallBack == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("CONTENT_ID_TAG", mContentID);
        intent.putExtra("CHAPTER_ID_TAG", chapterID);
        intent.putExtra("BLOCK_ID_TAG", "-1");
        intent.putExtra("CHAPTER_NUM_TAG", 0);
        intent.putExtra("AUTHOR_NAME_TAG", mAuthorName);
        intent.putExtra("BIG_LOGO_TAG", mBigLogo);
        intent.putExtra("isFromChaterList", true);
        mContentCallBack.turnToChapterFromList(intent);
        mContentCallBack.scrollSmoothlyToLeftBound();
    }

    /**
     * Pull-up load-more for the chapter list. Without a network it shows a toast and resets the
     * footer. Online, it requests the rest of the chapters only when the first part has loaded and
     * no remaining-chapter request is running; if one is running, the footer is left as it is.
     */
    @Override
    public void onLoadMore() {
        if (NetState.getInstance().isNetWorkConnected() == false) {
            ToastUtil.showMessage(mContext,
                    getResources().getString(R.string.network_error_hint));
            mChapterListLayout.onLoaded(-1);
            return;
        }
        if (mIsOnLine && mChapterListGetter != null) {

            if (mChapterListGetter.isChapterListLoaded() == true) {
                if (mChapterListGetter.isRemainChapterLoading() == false) {
                    this.mChapterListGetter.sendGetRemainChapterList(true);
                }
            }
        } else {
            // Offline lists, or a list with no getter yet, cannot load more, so the footer is
            // reset at once.
            mChapterListLayout.onLoaded(-1);
        }
    }

    @Override
    public void onRefresh() {
    }

    public void resume() {
    }

    /**
     * Inflates the panel into this view, looks up every child and wires the tab, back-button and
     * bookmark listeners. It then applies the day or night resources and marks the book as not yet
     * initialized, so results are ignored until updateList supplies an intent.
     */
    private void initView()
    {
        NLog.i(TAG, "zxc ChapterListViewBook initView()");
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.mg_read_sdk_reader_book_chapterlist_mark_note, this);

        mMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(mMetrics);

        mRtlRoot = (RelativeLayout) this.findViewById(R.id.local_main_layout);
        // Pushes the content below the display cutout by the Activity's top safe inset.
        mRtlRoot.setPadding(0, SafeInsetUtil.getSafeInsetTop((Activity) mContext), 0, 0);

        mContainerLayout = (RelativeLayout) this.findViewById(R.id.chapterlist_container_layout);

        mIgvBack2Reader = (ImageView) this.findViewById(R.id.mg_read_sdk_reader_back_to_reader);
        mIgvBack2Reader.setOnClickListener(mTurnBookOnClickListener);
        if (mNight) {
            mIgvBack2Reader
                    .setBackgroundResource(R.drawable.mg_read_sdk_reader_back_to_reader_night);
        } else {
            mIgvBack2Reader.setBackgroundResource(R.drawable.mg_read_sdk_reader_back_to_reader_day);
        }

        mBookDirectoryView = (TextView) this
                .findViewById(R.id.mg_read_sdk_reader_chapter_list);
        mBookDirectoryView.setBackgroundDrawable(null);
        mBookDirectoryView.setOnClickListener(mBookDirectoryOnClickListener);
        mBookDirectoryBaseLine = (LinearLayout) this.findViewById(R.id.read_chapter_list_baseline);

        mBookMarkView = (TextView) this
                .findViewById(R.id.bookmark);
        mBookMarkView.setOnClickListener(mBookMarkOnClickListener);
        mBookMarkBaseLine = (LinearLayout) this.findViewById(R.id.read_bookmark_baseline);

        mBookNoteView = (TextView) this
                .findViewById(R.id.booknote);
        mBookNoteView.setOnClickListener(mBookNoteOnClickListener);
        mBookNoteBaseLine = (LinearLayout) this.findViewById(R.id.read_booknote_baseline);
        mRtlContent = (RelativeLayout) this.findViewById(R.id.book_main_page);
        // Inner layers stay transparent so the theme color set on mRtlRoot in setBackGround shows
        // through.
        mRtlContent.setBackgroundColor(0);

        mBookMarkLinearLayout = (LinearLayout) this.findViewById(R.id.bookmark_layout);
        mBookNoteLinearLayout = (LinearLayout) this.findViewById(R.id.booknote_layout);

        mBookMarkList = (MgReadBlockListView) this.findViewById(R.id.bookmark_list);
        mBookMarkList.setVerticalScrollBarEnabled(false);
        mBookMarkList.setSelector(mContext.getResources().getDrawable(
                R.drawable.mg_read_sdk_reader_block_list_item_bg));
        // Only the bookmark list gets item and long-click listeners; the note list has none.
        mBookMarkList.setOnItemClickListener(mOnMarkItemClickListener);
        mBookMarkList.setOnItemLongClickListener(mOnMarkLongItemClickListener);

        mBookNoteList = (MgReadBlockListView) this.findViewById(R.id.booknote_list);
        mBookNoteList.setVerticalScrollBarEnabled(false);
        mBookNoteList.setSelector(mContext.getResources().getDrawable(
                R.drawable.mg_read_sdk_reader_block_list_item_bg));

        mChapterListLayout = (ChapterListLayout)this.findViewById(R.id.chapterlist_layout);
        // ChapterListLayout reports item clicks, load-more and reload requests back through the
        // ChapterListCallback methods of this view.
        mChapterListLayout.setCallBack(this);

        mBookBottomNoteView = (TextView) this
                .findViewById(R.id.book_notes_page_bottom);

        mIgvEmptyBookmark = (ImageView) this.findViewById(R.id.bookmark_flag);
        mIgvEmptyBooknote = (ImageView) this.findViewById(R.id.booknote_flag);

        mTitleTopline = (LinearLayout) this.findViewById(R.id.title_bar_layout_top_line);
        mSeperateLine1 = (LinearLayout) this.findViewById(R.id.clvb_title_line1);
        mSeperateLine2 = (LinearLayout) this.findViewById(R.id.clvb_title_line2);


        // Runs before updateUIResource so the back button gets its day or night drawable at
        // creation; mIsBookInited is cleared last so the panel starts uninitialized.
        setNoteTagVisible();
        updateUIResource();
        mIsBookInited = false;
    }

    protected void setNoteTagVisible()
    {
    }

    /**
     * Copies the book parameters from the intent into fields and returns false only for a null
     * intent. The page index comes from ORDER_NUM when online, or from CURRENT_CHAPTER_NUM_TAG
     * when offline, and both default to 1.
     */
    private boolean getIntentData(Intent intent) {
        if (intent == null) {
            return false;
        }
        // Set before any extra is read, so every later result is accepted from now on.
        mIsBookInited = true;
        int chapterNum = intent.getIntExtra(CURRENT_CHAPTER_NUM_TAG, 1);
        mFromOffline = intent.getBooleanExtra("COME_FROM_OFFLINE", false);
        mFascicleID = intent.getStringExtra("FASCICLE_ID_TAG");
        mIsOnLine = intent.getBooleanExtra("isonline", false);
        mContentID = intent.getStringExtra("CONTENT_ID_TAG");
        mBookName = intent.getStringExtra(BOOK_NAME_TAG);
        mDownloadFlag = intent.getBooleanExtra("DOWNLOAD_FLAG", false);
        mContentType = intent.getStringExtra(CONTENT_TYPE_TAG);
        mBigLogo = intent.getStringExtra("BIG_LOGO_TAG");
        mCurChapterId = intent.getStringExtra("CHAPTER_ID_TAG");
        mAuthorName = intent.getStringExtra("AUTHOR_NAME_TAG");
        mIsBookFinished = intent.getBooleanExtra("isFinished", false);
        NLog.i(TAG, "zxc getIntentData() mContentID = " + mContentID);
        int orderNum = intent.getIntExtra("ORDER_NUM", 1);
        // Offline books take the chapter number from CURRENT_CHAPTER_NUM_TAG as the order number,
        // and ORDER_NUM is ignored.
        if (!mIsOnLine) {
            orderNum = chapterNum;
        }
        mPageId = intent.getStringExtra("PAGE_ID_TAG");
        // Missing or empty page and block ids fall back to fixed literal values so later code
        // never sees null here.
        if (mPageId == null || mPageId.equals("")) {
            mPageId = "-99";
        }
        mBlockId = intent.getStringExtra("BLOCK_ID_TAG");
        if (mBlockId == null || mBlockId.equals("")) {
            mBlockId = "-1";
        }
        // With 200 chapters per page, order 1 and 200 give page 1, order 201 gives page 2, and
        // order 450 gives page 3.
        mChapterListCurrPageIndex = (orderNum - 1) / DEFAULT_RECORD_NUM + 1;
        mNoteListCurrPageIndex = 1;
        return true;
    }

    /**
     * Entry point for showing a book. It stores the intent data and resets the old page to 1, but
     * when the host is currently on the reader page it stops there, so the list is fetched later
     * rather than while the panel is hidden.
     */
    public void updateList(Intent intent) {
        boolean reload = getIntentData(intent);
        status = 1;
        mChapterListOldPageNum = 1;
        // The intent data is still stored even on the reader page; only the fetch is skipped.
        if (mContentCallBack != null && mContentCallBack.isReaderPage()) {
            return;
        }

        if (reload) {
            fetchChapterList();
        }
    }

    /**
     * Applies a theme index. It looks up the background and text colors, paints only the root with
     * the background, makes the inner layers transparent and recolors the tabs, the bookmark text,
     * the chapter list and the divider lines. Each step has its own try block, so one failing step
     * does not stop the others.
     */
    public void setBackGround(int color) {
        NLog.i(TAG, "setBackGround()");
        try {
            mTheme = color;
            try {
                if (mTheme < ThemeSettingValues.mChapterListColors.length) {
                    backgroundColor = ThemeSettingValues.mChapterListColors[mTheme];
                }
                if (mTheme < ThemeSettingValues.mTextColors.length) {
                    contentColor = ThemeSettingValues.mTextColors[mTheme];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Only the root is painted; the four inner layers are cleared to transparent so
                // the same color shows everywhere.
                mRtlRoot.setBackgroundColor(backgroundColor);

                mRtlContent.setBackgroundColor(0);
                mBookNoteLinearLayout.setBackgroundColor(0);
                mBookMarkLinearLayout.setBackgroundColor(0);
                mChapterListLayout.setBackgroundColor(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mBookMarkAdapter != null) {
                mBookMarkAdapter.setMarkContentColor(contentColor);
            }
            setTagColor(mTheme);
            // Divider height 0 removes the list dividers.
            mBookMarkList.setDividerHeight(0);

            mBookNoteList.setDividerHeight(0);

            if (mChapterListLayout != null)
            {
                int clickColor;
                // Theme index 5 is the one initData assigns in night mode, so it selects the night
                // click color.
                if (mTheme == 5) {
                    clickColor = mContext.getResources().getColor(R.color.booklist_title_click_night_color);
                } else {
                    clickColor = mContext.getResources().getColor(R.color.booklist_title_click_color);
                }
                mChapterListLayout.setColor(contentColor, clickColor);
                mChapterListLayout.notifyDataSetChanged();
            }

            NLog.i(TAG, "setTheme() contentColor = " + contentColor);
            // The divider-line color is applied only when the theme index is inside that table.
            if (mTheme < ThemeSettingValues.mContentsDividerLineColors.length) {
                mTitleTopline.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[mTheme]);
                mSeperateLine1.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[mTheme]);
                mSeperateLine2.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[mTheme]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches day or night for the content area. It makes the content layer opaque in night mode,
     * redraws the empty-bookmark hint so its drawable matches, and refreshes the chapter colors
     * and the back button. The click color still follows mTheme, not isNight.
     */
    public void setMainScreenBackgroundColor(boolean isNight) {
        mNight = isNight;
        if (isNight) {
            if (mRtlContent != null) {
                mRtlContent.setBackgroundColor(0xff1f2023);
            }
        } else {
            if (mRtlContent != null) {
                mRtlContent.setBackgroundColor(0);
            }
        }

        if (mBookNoteList != null) {
            mBookNoteList.setDividerHeight(0);
        }
        if (mBookMarkList != null) {
            mBookMarkList.setDividerHeight(0);
        }
        if (mTabFlag == TAB_BOOKMARK) {
            // Hiding and then showing the hint reloads it with the drawable for the new mode; this
            // happens only when the bookmark tab is open and has no bookmarks.
            if (mBookMarks == null || mBookMarks.size() == 0) {
                hideBookmarkHintView();
                showBookmarkHintView();
            }
        }
        // The notes tab never shows the bookmark hint.
        if (mTabFlag == TAB_BOOK_NOTE) {
            hideBookmarkHintView();
        }

        if (mChapterListLayout != null)
        {
            int clickColor;
            // Same click-color choice as in setBackGround, keyed on theme index 5.
            if (mTheme == 5) {
                clickColor = mContext.getResources().getColor(R.color.booklist_title_click_night_color);
            } else {
                clickColor = mContext.getResources().getColor(R.color.booklist_title_click_color);
            }
            mChapterListLayout.setColor(contentColor, clickColor);
            mChapterListLayout.notifyDataSetChanged();
        }

        updateUIResource();
    }

    /**
     * Colors the tab strip for the current mTabFlag. The selected tab gets the selected color on
     * its text and baseline, and the other two tabs get the unselected text color and
     * divider-colored baselines. If the theme index is outside a table, that color stays 0.
     */
    private void setTagColor(int theme) {
        int selectColor = 0;
        int unSelectColor = 0;
        try {
            if (theme < ThemeSettingValues.mSwitchUnselectedColors.length) {
                unSelectColor = ThemeSettingValues.mSwitchUnselectedColors[theme];
            }
            if (theme < ThemeSettingValues.mSwitchSelectedColors.length) {
                selectColor = ThemeSettingValues.mSwitchSelectedColors[theme];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each branch paints the two baselines that are not selected, so switching tabs needs no
        // separate reset.
        if (mTabFlag == TAB_BOOKMARK) {
            mBookMarkView.setTextColor(selectColor);
            mBookMarkBaseLine.setBackgroundColor(selectColor);

            try {
                if (theme < ThemeSettingValues.mContentsDividerLineColors.length) {
                    mBookNoteBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                    mBookDirectoryBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mBookNoteView.setTextColor(unSelectColor);
            mBookDirectoryView.setTextColor(unSelectColor);
        } else if (mTabFlag == TAB_BOOK_NOTE) {
            mBookNoteView.setTextColor(selectColor);
            mBookNoteBaseLine.setBackgroundColor(selectColor);

            try {
                if (theme < ThemeSettingValues.mContentsDividerLineColors.length) {
                    mBookMarkBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                    mBookDirectoryBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBookMarkView.setTextColor(unSelectColor);
            mBookDirectoryView.setTextColor(unSelectColor);
        } else if (mTabFlag == TAB_CHAPTER) {
            mBookDirectoryView.setTextColor(selectColor);
            mBookDirectoryBaseLine.setBackgroundColor(selectColor);

            try {
                if (theme < ThemeSettingValues.mContentsDividerLineColors.length) {
                    mBookNoteBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                    mBookMarkBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mBookMarkView.setTextColor(unSelectColor);
            mBookNoteView.setTextColor(unSelectColor);
        }
    }

    protected void startTrackOnEvent(String eventId, String eventValue) {
        CMTrack.getInstance().onEvent(mContext, eventId, eventValue);
    }

    /**
     * Shows the shared blocking progress dialog, creating it when needed; while it is showing,
     * onInterceptTouchEvent takes every touch away from the children.
     */
    protected void showProgressDialog() {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressAlertDialog(mContext, false, false);
                // Cancelling the dialog detaches the reload getter's callback, so a reload result
                // that arrives later is not applied.
                mProgressDialog.setCancelAction(new ProgressAlertDialog.CancelAction() {

                    @Override
                    public void cancel() {
                        if (null != mReloadOnlineGetter) {
                            mReloadOnlineGetter.setCallBack(null);
                        }
                    }
                });
            }
            // A second call while the dialog is showing does nothing, so the nested calls in
            // reloadDataOnline do not stack dialogs.
            if (mProgressDialog.isShowing() == false) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears down the dialog only when it is showing, and it is then rebuilt on the next
     * showProgressDialog call. A dialog that exists but is hidden is kept.
     */
    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
                mProgressDialog.setCancelAction(null);
                mProgressDialog.clear();
                // Dropping the reference makes the next showProgressDialog build a new dialog and
                // register the cancel action again.
                mProgressDialog = null;
            } catch (IllegalArgumentException ex) {
                NLog.d(TAG, "IllegalArgumentException" +
                        ex.toString());
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            event.getAction();
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Touch state for the pull-down: where the gesture started, whether a vertical drag has been
     * taken over, and the current top offset of the container in pixels.
     */
    private boolean mIsScrollChecked = false;
    private int mStartX;
    /**
     * Starts at 10 but is replaced by the system's scaled touch slop on each handled event.
     */
    private int TOUCH_SLOP = 10;
    /**
     * Stays 0 in this class, so -mHeadHeight is 0, and the checks below against it compare the
     * offset with zero.
     */
    private int mHeadHeight = 0;
    private int mHeadPadding = 0;
    private boolean mIsScrollable = true;
    private boolean mIsMainTouchCanceled = false;
    /**
     * Adds an elastic pull-down to the panel content. A vertical drag larger than the touch slop
     * moves the container down by a third of the drag, cancels the children's current gesture
     * while the offset is non-zero, and on release animates the offset back to 0. A horizontal
     * drag is passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // After clear() has set mContext to null, every touch is refused.
        if (mContext == null) {
            return false;
        }
        // Touches are refused while the snap-back animation runs, and also whenever the host
        // reports the reader page.
        if (!isOnScroll) {

            boolean isDisableScroll = (mContentCallBack != null && mContentCallBack.isReaderPage());
            if (!isDisableScroll)
            {
                if (mIsScrollable) {
                    // The slop is read again from the system on each event.
                    TOUCH_SLOP = ViewConfiguration.get(mContext).getScaledTouchSlop();
                    int startX = (int)ev.getX();
                    int startY = (int)ev.getY();

                    switch(ev.getAction()) {
                    // A new gesture resets the start point and allows clicks again.
                    case MotionEvent.ACTION_DOWN:
                        mStartX = startX;
                        mStartY = startY;
                        mIsScrollChecked = false;
                        mItemClickable = true;
                        mIsMainTouchCanceled = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int deltaY = startY - mStartY;
                        // The drag is taken over once its vertical distance reaches the slop and
                        // is at least its horizontal distance; after that every move is handled
                        // here, whatever its direction.
                        if (mIsScrollChecked || Math.abs(deltaY) >= TOUCH_SLOP && Math.abs(deltaY) >= Math.abs(startX - mStartX)) {
                            // With mHeadHeight at 0, this means the container is already offset,
                            // or the visible list is at its top.
                            if (mHeadPadding != -mHeadHeight || isChildViewTop()) {
                                // A downward drag while the list can still scroll up belongs to
                                // the list.
                                if (deltaY > 0 && !isChildViewTop()) {
                                    return super.dispatchTouchEvent(ev);
                                }
                                // The first taken move moves the origin back by the current
                                // offset, so a second drag continues from where the container was
                                // left instead of jumping.
                                if (!mIsScrollChecked) {
                                    mStartX = startX;

                                    mStartY = startY - mHeadPadding;
                                    mIsScrollChecked = true;
                                }
                                mItemClickable = false;    //防止滚动距离太小被当成点击事件
                                deltaY = startY - mStartY;
                                // For example, a 90 pixel drag down gives an offset of 30,
                                // shifting the container top down and its bottom padding up by the
                                // same amount. An upward drag gives a negative delta, and the
                                // offset is then clamped to 0.
                                if (deltaY > -mHeadHeight) {
                                    if (deltaY > 0) {
                                        mHeadPadding = deltaY/3;
                                        mContainerLayout.setPadding(0, mHeadPadding, 0, -mHeadPadding);
                                    } else {
                                        mHeadPadding = deltaY;
                                        mContainerLayout.setPadding(0, mHeadPadding, 0, 0);
                                    }
                                } else {
                                    mHeadPadding = -mHeadHeight;
                                    mContainerLayout.setPadding(0, mHeadPadding, 0, 0);
                                }
                                mContainerLayout.postInvalidate();
                                postInvalidate();
                                // While the container is offset, the children get a cancel so a
                                // list item press does not complete, and this view consumes the
                                // move.
                                if (mHeadPadding != -mHeadHeight) {
                                    mIsMainTouchCanceled = true;
                                    MotionEvent touchCancelEvent = MotionEvent.obtain(ev);
                                    touchCancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                    mRtlRoot.dispatchTouchEvent(touchCancelEvent);
                                    touchCancelEvent.recycle();
                                    return true;
                                } else {
                                    // Once the offset is back at 0 after such a cancel, a
                                    // synthetic down is sent so the children start tracking the
                                    // rest of the gesture.
                                    if (mIsMainTouchCanceled) {
                                        mIsMainTouchCanceled = false;
                                        MotionEvent touchDownEvent = MotionEvent.obtain(ev);
                                        touchDownEvent.setAction(MotionEvent.ACTION_DOWN);
                                        mRtlRoot.dispatchTouchEvent(touchDownEvent);
                                        touchDownEvent.recycle();
                                    }
                                }
                            } else {
                                mContainerLayout.postInvalidate();
                                postInvalidate();
                            }
                        }
                        break;

                    // On release or cancel a taken-over drag snaps back if it left a downward
                    // offset, and clicks stay blocked for the children's up event, which super
                    // dispatches right after.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mIsScrollChecked) {
                            if (mHeadPadding > 0) {
                                scrollSmoothlyTop();
                            }
                            mIsScrollChecked = false;
                            mItemClickable = false;    //防止滚动距离太小被当成点击事件
                        }
                        mContainerLayout.postInvalidate();
                        postInvalidate();
                        break;
                    default:
                        break;
                    }

                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // Reached while the snap-back animation runs or on the reader page; the event is reported
        // as not handled and the children do not see it.
        return false;
    }

    /**
     * Starts a 200 ms eased animation whose Y value goes from 0 up to the current offset;
     * computeScroll subtracts it from the offset to bring the container back to 0.
     */
    private void scrollSmoothlyTop() {
        isOnScroll = true;
        mScrollStartY = mHeadPadding;
        if (mScroller == null) {
            mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator());
        }
        // For example, with an offset of 30, halfway through currY is about 15, so the container
        // padding is 15 at the top and -15 at the bottom, and it reaches 0 at the end.
        mScroller.startScroll(0, 0, 0, mScrollStartY, 200);
        postInvalidate();
    }

    /**
     * Called while the view redraws. It applies the next animation step to the container padding,
     * and when the scroller is done it resets the offset and re-enables touch handling.
     */
    @Override
    public void computeScroll() {
        if (!isOnScroll) {
            return;
        }
        if (mScroller != null && mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            if (mHeadPadding > 0) {
                // mHeadPadding itself is not changed during the animation; only the padding
                // follows the scroller.
                mContainerLayout.setPadding(0, mHeadPadding - currY, 0, currY - mHeadPadding);
            }
        } else {
            // Reached after the last frame, or at once if no scroller exists.
            mHeadPadding = 0;
            isOnScroll = false;
        }
        mContainerLayout.postInvalidate();
        postInvalidate();
    }

    /**
     * While the progress dialog is showing, all touches are intercepted so the lists cannot be
     * used during a blocking load.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e(TAG, "onInterceptTouchEvent 0 : ev=" + ev);
        if (mProgressDialog != null && mProgressDialog.isShowing() == true) {
            return true;
        }

        return false;
    }

    /**
     * The back key's down event is consumed and remembered so the matching up event can close the
     * panel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mIsKeyDown = true;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * A back-key up that follows a down seen by this view slides the panel to the right bound.
     * Every back-key up is consumed here, even without a matching down.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (mIsKeyDown) {
                    mIsKeyDown = false;
                    if (mContentCallBack != null) {
                        mContentCallBack.scrollSmoothlyToRightBound();
                    }
                }
            }
            return true;

        }
        return super.onKeyUp(keyCode, event);
    }

    private void measureView(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childw_spec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int childh_spec;
        int childHeight = p.height;
        if (childHeight > 0) {
            childh_spec = MeasureSpec.makeMeasureSpec(childHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childh_spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        try {
            v.measure(childw_spec, childh_spec);
        } catch (Exception e) {
        }
    }

    /**
     * Reports whether the list of the selected tab is scrolled to its top, which decides whether a
     * downward drag may pull the panel. A missing list counts as being at the top.
     */
    private boolean isChildViewTop() {
        switch (mTabFlag) {
        case TAB_CHAPTER: {
            if (mChapterListLayout != null) {
                return mChapterListLayout.isChildViewTop();
            }
            break;
        }

        case TAB_BOOKMARK:
            if (mBookMarkList != null) {
                if (!isListViewTop(mBookMarkList)) {
                    return false;
                }
            }
            break;

        case TAB_BOOK_NOTE:
            if (mBookNoteList != null) {
                if (!isListViewTop(mBookNoteList)) {
                    return false;
                }
            }
            break;
        }

        return true;
    }

    /**
     * True when the list has no children, or when position 0 is the first visible item and its
     * on-screen rectangle is at least as tall as the item, meaning it is fully shown.
     */
    public boolean isListViewTop(ListView l) {
        if (l.getChildCount() > 0) {
            int i = l.getFirstVisiblePosition();
            Rect rect = new Rect();
            View view = l.getChildAt(0);
            view.getGlobalVisibleRect(rect);
            // A partly scrolled-off first item has a visible height smaller than getHeight() and
            // so does not count as the top.
            if (i == 0 && (rect.bottom - rect.top) >= view.getHeight()) {
                return true;
            }
            return false;
        }
        return true;

    }

    /**
     * Services the host supplies: page state, navigation, panel sliding, bookmark storage, an
     * offline chapter check and a place to receive the flattened chapter list.
     */
    public interface ContentCallBack {
        public boolean isReaderPage();

        public void turnToChapterFromList(Intent intent);

        public void scrollSmoothlyToLeftBound();

        public void scrollSmoothlyToRightBound();

        public List<BookMark> getBookMarks();

        public void deleteBookMark(BookMark bookMark);

        /**
         * Used by jumpToBookMark to decide whether a bookmark can be opened without a network.
         */
        public boolean isContainChapter(String chapterId, int orderId);

        /**
         * Receives the chapter list after each successful chapter-list update, flattened from
         * volumes when the response has them.
         */
        void setBookChapterList(List<ChapterListRsp_ChapterInfo> list);
    }

    /**
     * Releases the hint bitmap, if one exists, after detaching it from the ImageView so the view
     * never draws a recycled bitmap.
     */
    protected void hideBookmarkHintView() {
        mIgvEmptyBookmark.setImageBitmap(null);
        if ((mBookMarkHintBitmap != null) && (!mBookMarkHintBitmap.isRecycled())) {
            mBookMarkHintBitmap.recycle();
            mBookMarkHintBitmap = null;
        }
        mIgvEmptyBookmark.setVisibility(View.GONE);

    }

    /**
     * Makes sure a chapter-list load exists for the current book without showing a dialog. A
     * getter for the same content id, compared without case, is kept while it is loading or
     * loaded; an idle one, or one for another book, is cleared and replaced.
     */
    public void fetchChaptersBackground() {
        if ((mChapterListGetter != null) && (mContentID != null)
                && (mContentID.equalsIgnoreCase(mChapterListGetter.getContentId()))) {
            if (!mChapterListGetter.isChapterListLoaded()
                    && !mChapterListGetter.isChapterListLoading()) {
                mChapterListGetter.clear();
                mChapterListGetter = null;
            }
        } else if (mChapterListGetter != null) {
            mChapterListGetter.clear();
            mChapterListGetter = null;
        }

        if (mChapterListGetter == null) {
            fetchChapterOnline(true);
        }
    }

    /**
     * Applies the same stale-getter cleanup as fetchChaptersBackground, so it may clear the
     * getter, and then returns true when a new fetch is needed.
     */
    public boolean needFectChapters() {
        if ((mChapterListGetter != null) && (mContentID != null)
                && (mContentID.equalsIgnoreCase(mChapterListGetter.getContentId()))) {
            if (!mChapterListGetter.isChapterListLoaded()
                    && !mChapterListGetter.isChapterListLoading()) {
                mChapterListGetter.clear();
                mChapterListGetter = null;
            }
        } else if (mChapterListGetter != null) {
            mChapterListGetter.clear();
            mChapterListGetter = null;
        }

        return mChapterListGetter == null;
    }

    /**
     * Requests the rest of the chapters only for online books whose first part has loaded and
     * whose remaining-chapter request is not already running.
     */
    public void getRemainChapterList() {
        if (mIsOnLine && (mChapterListGetter != null)
                && (mChapterListGetter.isChapterListLoaded()) && !mChapterListGetter.isRemainChapterLoading()) {
            mChapterListGetter.sendGetRemainChapterList(true);
        }
    }

    /**
     * Creating the getter starts the load; its results arrive through makeOnlineChapterCallBack.
     * Only a foreground fetch shows the blocking dialog.
     */
    private void fetchChapterOnline(boolean isBackground) {
        if (isBackground == false) {
            showProgressDialog();
        }
        mChapterListGetter = new ChapterListGetter(mContext, mContentID,
                makeOnlineChapterCallBack());
    }

    /**
     * Shows the chapter list for the current book. A getter for the same book that has already
     * loaded is reused at once through handleResult; one that is still loading only shows the
     * dialog and waits for its callback. Otherwise the old getter is discarded and a new
     * foreground fetch starts.
     */
    private void fetchChapterList() {
        NLog.i(TAG, "fetchChapterList()");
        if (mChapterListGetter != null && mContentID != null
                && mContentID.equalsIgnoreCase(mChapterListGetter.getContentId())) {
            if (mChapterListGetter.isChapterListLoaded() == true) {
                NLog.i(TAG, "fetchChapterList()1");
                // The cached response goes through the normal result path, so highlighting and
                // forwarding to the host work the same as after a network load.
                handleResult("0", 67,
                        mChapterListGetter.getChapterListRsp());
            } else if (mChapterListGetter.isChapterListLoading() == true) {
                NLog.i(TAG, "fetchChapterList()2");
                // The callback of the running load completes the update and dismisses this dialog.
                showProgressDialog();
            } else {
                mChapterListGetter.clear();
                mChapterListGetter = null;
            }
        } else {
            if (mChapterListGetter != null) {
                mChapterListGetter.clear();
                mChapterListGetter = null;
            }
        }
        // Reached when no getter existed, or it belonged to another book, or it was idle without a
        // result.
        if (mChapterListGetter == null) {
            fetchChapterOnline(false);

        }
    }

    private int indexOf(String num) {
        int number = -1;
        try {
            number = Integer.parseInt(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * Routes a result by request type and returns false, doing nothing, until getIntentData has
     * run. Internal callers use it with status "0" to replay cached chapter data or to refresh
     * bookmarks.
     */
    public boolean handleResult(String status, int requestType, Object response)
    {
        if (!mIsBookInited)
        {
            return false;
        }

        // 67: chapter list, 68: book marks
        switch (requestType) {
        case 67: {
            processGetChapterList(status, requestType, response, true);
            break;
        }
        case 68: {
            processGetContentBookMark(status, requestType, response);
            break;
        }
        default:
            break;
        }
        return true;

    }

    /**
     * Applies the bookmark list only when the bookmark tab is selected and the code is "0" or
     * "9009". A null list empties the adapter and shows the hint; otherwise the adapter is created
     * on first use or given the new data.
     */
    private void processGetContentBookMark(String resultCode, int requestType, Object response) {
        if (resultCode != null) {
            if (resultCode.equals("0") || resultCode.equals("9009")) {
                dismissProgressDialog();
                if ((mTabFlag == TAB_BOOKMARK)) {
                    // mBookMarks is null both when there are no bookmarks and when the host had
                    // none to give.
                    if (mBookMarks == null) {
                        if (mBookMarkAdapter != null) {
                            mBookMarkAdapter.reset();
                            mBookMarkAdapter.notifyDataSetChanged();
                        }
                        showBookmarkHintView();
                    } else {
                        // The adapter is created lazily with the current text color; setBackGround
                        // updates that color later only if the adapter exists.
                        if (mBookMarkAdapter == null) {
                            mBookMarkAdapter = new BookMarkAdapter(mContext, mBookMarks, mContentType);
                            mBookMarkAdapter.setMarkContentColor(contentColor);
                            mBookMarkList.setAdapter(mBookMarkAdapter);
                        } else {
                            mBookMarkAdapter.setData(mBookMarks);
                            mBookMarkAdapter.notifyDataSetChanged();
                        }
                        hideBookmarkHintView();
                    }
                }
            }
        }
    }

    /**
     * Picks the night or day empty-bookmark image from mNight at the moment it is called, which is
     * why setMainScreenBackgroundColor shows it again after a mode change.
     */
    protected void showBookmarkHintView() {
        mIgvEmptyBookmark.setImageResource(mNight ? R.drawable.mg_read_sdk_reader_no_bookmark_night
                : R.drawable.mg_read_sdk_reader_no_bookmark);
        mIgvEmptyBookmark.setVisibility(View.VISIBLE);

    }

    /**
     * Handles a chapter-list result. A null code shows a network toast, and another non-"0" code
     * shows that code's prompt and rolls the page back; neither toast is shown on the reader page.
     * On success it stores the response, fills in a missing cover URL, pushes the data to the
     * layout and host and, when isFetchReading is true, highlights the current chapter.
     */
    private void processGetChapterList(String resultCode, int requestType, Object response,
                                       boolean isFetchReading) {
        NLog.i(TAG, "processGetChapterList status  ->  " + resultCode);
        if (mIsBookInited == false) {
            return;
        }
        // A null code is treated as a network failure.
        if (resultCode == null) {
            dismissProgressDialog();
            if ((mContentCallBack == null || mContentCallBack.isReaderPage() == false)) {
                ToastUtil.showMessage(mContext, this.getResources()
                        .getString(R.string.network_error_hint), 1);
            }
            return;
        }
        if (!resultCode.equalsIgnoreCase("0")) {
            dismissProgressDialog();
            if ((mContentCallBack == null || mContentCallBack.isReaderPage() == false)) {
                ToastUtil.showMessage(mContext, PromptManager.getInstance().findPromptByCode(resultCode));
            }
            // Restores the last page that loaded, so a failed page change leaves the index where
            // the data really is.
            mChapterListCurrPageIndex = mChapterListOldPageNum;
            return;
        }
        mChapterListRsp = (ChapterListRsp) response;
        if (mChapterListRsp == null) {
            NLog.i(TAG, "processGetChapterList mChapterListRsp == null");
            return;
        }
        // A cover URL already given in the intent takes priority over the one in the response.
        if (mBigLogo == null)
        {
            mBigLogo = mChapterListRsp.getBigLogo();
        }
        mTotalPageNum = 1;
        mTotalPageNumForChapterBak = mTotalPageNum;
        // Records the page that just loaded, for the rollback above.
        mChapterListOldPageNum = mChapterListCurrPageIndex;
        updateData(mCurChapterId);
        // Load-more results pass false, so the list is not moved back to the reading chapter after
        // appending.
        if (isFetchReading)
        {
            updateCurChapterColor(mCurChapterId);
        }
        dismissProgressDialog();
    }

    /**
     * The dialog is created once and reused; deletions come back through mBookMarkOperateObserver.
     */
    private void showBookMarkOperateDialog(final BookMark bookMark) {
        if (mBookMarkOperateDialog == null) {
            mBookMarkOperateDialog = new BookMarkDeleteDialog(mContext, mBookMarkOperateObserver);
        }
        mBookMarkOperateDialog.show(bookMark);
    }

    /**
     * Shown when the bookmark tab opens for a book whose id was stored as having reached the
     * bookmark limit.
     */
    private void showBookMarkReachLimitDialog() {
        DialogUtil.showOneBtnDialog(mContext,
                mContext.getResources().getString(R.string.mg_read_sdk_reader_bookmark_reach_limit),
                mContext.getResources().getString(R.string.mg_read_sdk_reader_bookmark_reach_limit_tip),
                mContext.getResources().getString(R.string.mg_read_sdk_reader_bookmark_reach_limit_confirm),
                null);
    }

    /**
     * Asks the host to delete the bookmark, then reads the list back and redraws it through the
     * bookmark branch of handleResult, which only acts while the bookmark tab is selected.
     */
    private void deleteBookMark(BookMark bookMark) {
        if (mContentCallBack != null) {
            mContentCallBack.deleteBookMark(bookMark);
            List<BookMark> bookmarks = mContentCallBack.getBookMarks();
            // An empty list is stored as null so the empty hint is shown.
            mBookMarks = (bookmarks == null || bookmarks.size() == 0) ? null : bookmarks;
            revertBookmarks(mBookMarks);
            handleResult("0", 68, null);
        }
    }

    /**
     * Reloads bookmarks from the host, but only while the bookmark tab is selected.
     */
    public void refreshBookMarkView() {
        if (mTabFlag != TAB_BOOKMARK) {
            return;
        }
        NLog.i(TAG, "zxc refreshBookMarkView()");
        if (mContentCallBack != null) {
            List<BookMark> bookmarks = mContentCallBack.getBookMarks();
            mBookMarks = (bookmarks == null || bookmarks.size() == 0) ? null : bookmarks;
            revertBookmarks(mBookMarks);
            handleResult("0", 68, null);
        }
    }

    /**
     * Refreshes the selected tab: the chapter tab highlights the reading chapter again, the
     * bookmark tab reloads bookmarks, and the notes tab is left as it is.
     */
    public void refreshView() {
        if (mTabFlag == TAB_CHAPTER) {
            updateReadingChapterColor();
        } else if (mTabFlag == TAB_BOOKMARK) {
            List<BookMark> bookmarks = null;
            if (mContentCallBack != null) {
                bookmarks = mContentCallBack.getBookMarks();
            }
            mBookMarks = (bookmarks == null || bookmarks.size() == 0) ? null : bookmarks;
            revertBookmarks(mBookMarks);
            handleResult("0", 68, null);
        }
    }

    /**
     * Highlights a chapter in the list. If it is not in the loaded part of an online book, it
     * requests the remaining chapters with a dialog, and the online callback highlights it again
     * when they arrive. If it is missing from an offline list, it schedules a full online reload
     * that highlights the chapter afterwards.
     */
    public void updateCurChapterColor(String chapterId) {
        NLog.i(TAG, "updateCurChapterColor()");
        mCurChapterId = chapterId;
        mUpdatingChapterId = chapterId;
        if (mChapterListLayout != null) {
            // setCurChapter reports whether the chapter exists in the data the layout holds.
            boolean isFound = mChapterListLayout.setCurChapter(chapterId);
            // The remaining chapters are requested only when the first part has loaded and no such
            // request is running; otherwise nothing more happens for an online book.
            if (!isFound && mIsOnLine) {
                if (mChapterListGetter != null && mChapterListGetter.isChapterListLoaded()
                        && !mChapterListGetter.isRemainChapterLoading()) {
                    NLog.i(TAG, "updateCurChapterColor() 2 mChapterList = " + mChapterListRsp);
                    showProgressDialog();
                    mChapterListGetter.sendGetRemainChapterList(false);
                    return;
                }
            }
            // The reload is posted to the view's handler so it runs after the current call
            // returns.
            if (!isFound && !mIsOnLine) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            reloadDataOnline(true);
                            NLog.i(TAG, "updateCurChapterColor() 3");
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Highlights a chapter given its order number. When that number falls on another page, the
     * list is fetched again and highlighted afterwards; otherwise it is highlighted directly.
     */
    public void updateCurChapterColor(String chapterId, int chapterIndex) {
        mCurChapterId = chapterId;
        mUpdatingChapterId = chapterId;
        // For example, chapter 401 gives (401 - 1) / 200 + 1 = 3.
        int pageIndex = (chapterIndex - 1) / DEFAULT_RECORD_NUM + 1;
        if (mChapterListCurrPageIndex != pageIndex) {
            mChapterListCurrPageIndex = pageIndex;
            fetchChapterList();
        } else {
            updateCurChapterColor(chapterId);
        }
    }

    /**
     * Stores the reading position that the chapter tab highlights when it is opened.
     */
    public void setReadingChapter(String chapterId, int chapterNum) {
        mReadingChapterId = chapterId;
        mReadingOrderNum = chapterNum;
    }

    /**
     * Sets the reading chapter as current. If no chapter has been highlighted yet, it goes through
     * fetchChapterList, which reuses a loaded getter; otherwise it highlights the reading chapter
     * on the next message loop turn.
     */
    private void updateReadingChapterColor() {
        NLog.i(TAG, "updateReadingChapterColor()");
        mCurChapterId = mReadingChapterId;
        int pageIndex = mChapterListCurrPageIndex;
        // pageIndex is read from mChapterListCurrPageIndex just above, so the choice here depends
        // on whether mUpdatingChapterId is null.
        if (mUpdatingChapterId == null || mChapterListCurrPageIndex != pageIndex) {
            mChapterListCurrPageIndex = pageIndex;
            fetchChapterList();
        } else {
            // Posting defers the highlight until the tab's visibility changes have been processed.
            post(new Runnable() {
                @Override
                public void run() {
                    updateCurChapterColor(mReadingChapterId);
                }
            });
        }
    }

    /**
     * Pushes the current response and book parameters into the chapter layout and then gives the
     * chapter list to the host; nothing happens while the layout or the response is missing.
     */
    protected void updateData(String curChapterId) {
        NLog.i(TAG, "updateData mContentType= " + mContentType);
        if (mChapterListLayout != null) {
            mChapterListLayout.setBottomVisible(false);
            if (mChapterListRsp != null) {
                mChapterListLayout.setContentParams(mContentType, mContentID, mBigLogo, mAuthorName, mBookName);
                mChapterListLayout.updateData(mChapterListRsp, mIsOnLine, mIsBookFinished, true);
                setBookReaderChapterList();
            }
        }
    }

    /**
     * Gives the host a flat chapter list. A flat response list is passed as it is; otherwise the
     * chapters of every volume are joined in order. Nothing is sent when there are no volumes or
     * they hold no chapters.
     */
    private void setBookReaderChapterList() {
        if (mChapterListRsp == null) {
            return;
        }
        // A non-null flat list is used even if it is empty, and the volumes are then ignored.
        if (mChapterListRsp.getChapterList() != null) {
            List<ChapterListRsp_ChapterInfo> chapterList = mChapterListRsp.getChapterList();
            if (mContentCallBack != null) {
                mContentCallBack.setBookChapterList(chapterList);
            }
        } else {
            ArrayList<ChapterListRsp_VolumnInfo> volumnInfoList = mChapterListRsp.getVolumnInfoList();
            List<ChapterListRsp_ChapterInfo> list = new ArrayList<>();
            if (volumnInfoList != null) {
                int size = volumnInfoList.size();
                for (int i = 0; i < size; i++) {
                    ChapterListRsp_VolumnInfo volumnInfo = volumnInfoList.get(i);
                    // Chapters of an unnamed volume are added without catalog data.
                    if (StringUtil.isNullOrEmpty(volumnInfo.getVolumnName())) {
                        if (volumnInfo.getChapterInfoList() != null) {
                            list.addAll(volumnInfo.getChapterInfoList());
                        }
                    } else if (volumnInfo.getChapterInfoList() != null) {
                        // chapters of a named volume carry the volume name and its 1-based index
                        int chapterSize = volumnInfo.getChapterInfoList().size();
                        for (int j = 0; j < chapterSize; j++) {
                            ChapterListRsp_ChapterInfo chapterInfo = volumnInfo
                                    .getChapterInfoList().get(j);
                            chapterInfo.setCatalogName(volumnInfo.getVolumnName());
                            chapterInfo.setCatalogIndex(String.valueOf(i + 1));
                        }
                        list.addAll(volumnInfo.getChapterInfoList());
                    }
                }
                // For volumes [unnamed, "A", "B"], chapters of A get index "2" and chapters of B
                // get "3", because the index counts every volume.
                if (list.size() == 0) {
                    return;
                }
                if (mContentCallBack != null) {
                    mContentCallBack.setBookChapterList(list);
                }
            }
        }
    }

    public int status() {
        return status;
    }

    /**
     * Final teardown; afterwards the view has no context, children or listeners and cannot be used
     * again.
     */
    public void destroy() {
        if (mBookMarks != null) {
            mBookMarks = null;
        }
        clear();
    }

    /**
     * Drops every reference the view holds: book fields, adapters, responses, the dialog, child
     * views, bitmaps, both getters, listeners and finally the context. After this, touches are
     * refused and handleResult still runs, but views are null, so nothing should be called except
     * what checks for that.
     */
    public void clear() {


        mContentType = null;
        mContentID = null;
        mBookName = null;
        mFascicleID = null;
        mBigLogo = null;
        mAuthorName = null;
        mPageId = null;
        mBlockId = null;
        textViewTotal = null;
        textViewMega = null;
        if (mBookMarkAdapter != null) {
            mBookMarkAdapter.clear();
            mBookMarkAdapter = null;
        }
        if (mBookMark != null) {
            mBookMark.clear();
            mBookMark = null;
        }
        if (mChapterListRsp != null) {
            mChapterListRsp.clear();
            mChapterListRsp = null;
        }

        // The dialog is dismissed while mContext is still set, before it is cleared further down.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog.clear();
            mProgressDialog = null;
        }

        mMetrics = null;
        mLayoutInflater = null;

        mIntentFilter = null;

        if (mBookMarkLinearLayout != null) {
            mBookMarkLinearLayout.removeAllViews();
            mBookMarkLinearLayout.setBackgroundDrawable(null);
            mBookMarkLinearLayout = null;
        }
        if (mBookNoteLinearLayout != null) {
            mBookNoteLinearLayout.removeAllViews();
            mBookNoteLinearLayout.setBackgroundDrawable(null);
            mBookNoteLinearLayout = null;
        }

        if (mRtlContent != null) {
            mRtlContent.removeAllViews();
            mRtlContent.setBackgroundDrawable(null);
            mRtlContent = null;
        }

        mBookDirectoryView = null;
        mBookMarkView = null;
        mBookNoteView = null;
        mBookBottomNoteView = null;
        if (mIgvEmptyBookmark != null) {
            mIgvEmptyBookmark.setImageDrawable(null);
            mIgvEmptyBookmark.setBackgroundDrawable(null);
            mIgvEmptyBookmark = null;
        }

        if ((mBookMarkHintBitmap != null) && (!mBookMarkHintBitmap.isRecycled())) {
            mBookMarkHintBitmap.recycle();
        }
        mBookMarkHintBitmap = null;
        if (mIgvEmptyBooknote != null) {
            mIgvEmptyBooknote.setImageDrawable(null);
            mIgvEmptyBooknote.setBackgroundDrawable(null);
            mIgvEmptyBooknote = null;
        }
        if ((mBookNoteHintBitmap != null) && (!mBookNoteHintBitmap.isRecycled())) {
            mBookNoteHintBitmap.recycle();
        }
        mBookNoteHintBitmap = null;

        if (mChapterListLayout != null) {
            mChapterListLayout.clear();
            mChapterListLayout = null;
        }

        if (mBookMarkList != null) {
            mBookMarkList.destroyDrawingCache();
            mBookMarkList.setAdapter(null);
            mBookMarkList = null;
        }
        if (mBookNoteList != null) {
            mBookNoteList.destroyDrawingCache();
            mBookNoteList.setAdapter(null);
            mBookNoteList = null;
        }
        if (mBookMarks != null) {
            mBookMarks = null;
        }
        mCurChapterId = null;
        mReadingChapterId = null;
        mUpdatingChapterId = null;

        if (lists != null) {
            lists.clear();
            lists = null;
        }
        if (mIgvBack2Reader != null) {
            mIgvBack2Reader.setImageDrawable(null);
            mIgvBack2Reader.setBackgroundDrawable(null);
            mIgvBack2Reader = null;
        }

        if (mRtlRoot != null) {
            mRtlRoot.removeAllViews();
            mRtlRoot.setBackgroundDrawable(null);
            mRtlRoot = null;
        }
        if (mContainerLayout != null) {
            mContainerLayout.removeAllViews();
            mContainerLayout.setBackgroundDrawable(null);
            mContainerLayout = null;
        }

        if (mScroller != null) {
            mScroller.abortAnimation();
            mScroller = null;
        }
        if (mBookDirectoryBaseLine != null) {
            mBookDirectoryBaseLine.setBackgroundDrawable(null);
            mBookDirectoryBaseLine = null;
        }
        if (mBookMarkBaseLine != null) {
            mBookMarkBaseLine.setBackgroundDrawable(null);
            mBookMarkBaseLine = null;
        }
        if (mBookNoteBaseLine != null) {
            mBookNoteBaseLine.setBackgroundDrawable(null);
            mBookNoteBaseLine = null;
        }

        // Clearing both getters stops pending chapter-list results from reaching this view.
        if (mChapterListGetter != null) {
            mChapterListGetter.clear();
            mChapterListGetter = null;
        }
        if (null != mReloadOnlineGetter) {
            mReloadOnlineGetter.clear();
            mReloadOnlineGetter = null;
        }
        if (mBookMarkOperateDialog != null) {
            mBookMarkOperateDialog.clear();
            mBookMarkOperateDialog = null;
        }

        // From here dispatchTouchEvent returns false for every event.
        mContext = null;
        removeAllViews();
        setBackgroundDrawable(null);

        // The listener fields are set to null; mRequestListener checks its own field, so a late
        // success after this is ignored.
        mTurnBookOnClickListener = null;

        mRequestListener = null;
        mBookDirectoryOnClickListener = null;
        mBookMarkOnClickListener = null;
        mOnMarkItemClickListener = null;
    }

    /**
     * Sends a reading-page analytics event, with a single key and value when both are given and as
     * a plain event when either is null.
     */
    private void setUm(String event, String key, String values) {
        if (key == null || values == null) {
            UemStatistics.onReadPageUemEvent(mContext, event);
        } else {
            HashMap<String, String> dataMap = new HashMap<String, String>();
            dataMap.put(key, values);
            UemStatistics.onReadPageUemEvent(mContext, event, dataMap);
        }
    }

    /**
     * Back arrow: slides the panel to the right bound and closes any progress dialog that is
     * showing.
     */
    private OnClickListener mTurnBookOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NLog.i("", "zxc um UmengEvent.bookReaderPage_clickChapter_back");
            if (mContentCallBack != null) {
                mContentCallBack.scrollSmoothlyToRightBound();
            }
            // Closing the dialog lets the panel take touches again.
            dismissProgressDialog();
        }
    };

    /**
     * Forwards request results to handleResult; after clear() sets the field to null, late results
     * are dropped, and exceptions from handling are caught and printed.
     */
    private RequestResultListener mRequestListener = new RequestResultListener() {
        public void onSuccess(int requestType, String reponseCode, Object response, Bundle extraData) {
            if (mRequestListener == null) {
                return;
            }
            try {
                handleResult(reponseCode, requestType, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Chapter tab: selects it, shows only the chapter list, hides the bookmark hint and highlights
     * the reading chapter.
     */
    private OnClickListener mBookDirectoryOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignored when the tap ends a drag that dispatchTouchEvent took over.
            if (!mItemClickable) {
                return;
            }
            mTabFlag = TAB_CHAPTER;
            setTagColor(mTheme);
            mChapterListLayout.setVisibility(View.VISIBLE);
            mBookBottomNoteView.setVisibility(View.GONE);
            mBookMarkLinearLayout.setVisibility(View.GONE);
            mBookNoteLinearLayout.setVisibility(View.GONE);

            hideBookmarkHintView();
            updateReadingChapterColor();
        }
    };

    /**
     * Bookmark tab: records analytics, reloads bookmarks from the host and shows them, switches
     * visibility, and shows the limit dialog once if this book was flagged as over the bookmark
     * limit.
     */
    private OnClickListener mBookMarkOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (!mItemClickable) {
                return;
            }

            setUm("yd_book_readPage_chapterlist_bookMarkTab_click", null, null);
            startTrackOnEvent("book_list_clickMark", "");
            mTabFlag = TAB_BOOKMARK;

            List<BookMark> bookmarks = null;
            if (mContentCallBack != null) {
                bookmarks = mContentCallBack.getBookMarks();
            }

            // The list is loaded before mTabFlag affects anything else, and handleResult only
            // applies it because mTabFlag is already TAB_BOOKMARK.
            mBookMarks = (bookmarks == null || bookmarks.size() == 0) ? null : bookmarks;
            revertBookmarks(mBookMarks);
            handleResult("0", 68, null);

            setTagColor(mTheme);
            mChapterListLayout.setVisibility(View.GONE);
            mBookBottomNoteView.setVisibility(View.GONE);
            mBookNoteLinearLayout.setVisibility(View.GONE);
            mBookMarkLinearLayout.setVisibility(View.VISIBLE);
            // The saved flag is cleared after the dialog, so it is shown only once per flagged
            // book.
            String bookmarkOverLimitedId = MgReadSdkPreference.getBookMarkOverLimit();
            String contentID = mContentID;
            if ((null != contentID) && (contentID.equals(bookmarkOverLimitedId))) {
                showBookMarkReachLimitDialog();
                MgReadSdkPreference.setBookMarkOverLimit(null);
            }
        }
    };

    /**
     * The notes tab does not switch tabs; it opens the dialog that launches the main app.
     */
    private OnClickListener mBookNoteOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mItemClickable) {
                return;
            }

            CommonLaunchMainAppDialog.newInstance(0, 1, true).show(mContext);

        }
    };

    /**
     * Opens the tapped bookmark after logging its id; any exception or Error, including one from a
     * missing adapter, is caught and printed.
     */
    protected AdapterView.OnItemClickListener mOnMarkItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!mItemClickable) {
                return;
            }
            try {
                setUm("yd_book_readPage_chapterlist_bookMark_select", "bookMarkId",
                        ((BookMark) mBookMarkAdapter.getItem(position)).bookmarkId);
                jumpToBookMark((BookMark) mBookMarkAdapter.getItem(position));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Long press opens the delete dialog for that bookmark; it returns true so no click follows.
     */
    private AdapterView.OnItemLongClickListener mOnMarkLongItemClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (mBookMarkAdapter != null && mItemClickable) {
                try {
                    showBookMarkOperateDialog((BookMark) mBookMarkAdapter.getItem(position));
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    };

    /**
     * Called by the delete dialog; it deletes and redraws first, then logs the removal with the
     * bookmark id.
     */
    private BookMarkOperateObserver mBookMarkOperateObserver = new BookMarkOperateObserver() {
        @Override
        public void deleteBookMark(BookMark bookMark) {
            ChapterListViewBook.this.deleteBookMark(bookMark);
            setUm("yd_book_readPage_chapterlist_bookMark_remove", "bookMarkId", bookMark.bookmarkId);
        }
    };

    /**
     * ChapterListLayout's reload request; it reloads without the dialog and without highlighting.
     */
    @Override
    public void reloadDataOnline() {
        reloadDataOnline(false);
    }

    /**
     * Loads the chapter list from the network with a separate getter. A finished getter for the
     * same book is used at once, a running one is left to finish, and an idle one or one for
     * another book is replaced. On success it becomes the main getter, the book is marked online,
     * and the current chapter is highlighted only when isUpdateCurChapter is true.
     */
    public void reloadDataOnline(final boolean isUpdateCurChapter) {
        if (isUpdateCurChapter) {
            showProgressDialog();
        }
        // The content id comparison ignores case, as in the other getter checks.
        if ((mReloadOnlineGetter != null) && (mContentID != null)
                && (mContentID.equalsIgnoreCase(mReloadOnlineGetter.getContentId()))) {
            if (mReloadOnlineGetter.isChapterListLoaded()) {
                // Promoting the getter before handleResult means later load-more requests use it.
                mChapterListGetter = mReloadOnlineGetter;
                mIsOnLine = true;
                handleResult("0", 67,
                        mReloadOnlineGetter.getChapterListRsp());
                mReloadOnlineGetter = null;
                if (mChapterListLayout != null) {
                    mChapterListLayout.onLoaded(-1);
                }
            } else if (mReloadOnlineGetter.isChapterListLoading()) {
                // A dialog is shown only for the highlight case, and showProgressDialog ignores
                // repeat calls.
                if (isUpdateCurChapter) {
                    showProgressDialog();
                }
            } else {
                mReloadOnlineGetter.clear();
                mReloadOnlineGetter = null;
            }
        } else {
            if (mReloadOnlineGetter != null) {
                mReloadOnlineGetter.clear();
                mReloadOnlineGetter = null;
            }
        }
        if (mReloadOnlineGetter == null) {
            // A new getter starts loading when it is created; the callbacks below read
            // mReloadOnlineGetter to check it is still the active reload.
            mReloadOnlineGetter = new ChapterListGetter(mContext, mContentID,
                    new ChapterListGetterCallBack() {

                        @Override
                        public void onLoadFail(String requestTag, String status, int loadType) {
                            // On the reader page a failure is silent: the dialog is closed, or the
                            // footer reset for a plain reload.
                            if ((mContentCallBack != null && mContentCallBack.isReaderPage())) {
                                if (isUpdateCurChapter) {
                                    dismissProgressDialog();
                                } else {
                                    mChapterListLayout.onLoaded(-1);
                                }
                                return;
                            }
                            // A null response with the failure status goes through
                            // processGetChapterList, which shows the error toast.
                            handleResult(status, 67, null);
                            if (!isUpdateCurChapter) {
                                mChapterListLayout.onLoaded(-1);
                            }
                        }

                        @Override
                        public void onLoadSuccess(String requestTag, ChapterListRsp chapterListRsp,
                                                  int loadType) {
                            // A null field means clear() ran or another load already promoted the
                            // getter, so this result is dropped.
                            if (null == mReloadOnlineGetter) {
                                return;
                            }
                            // The promotion happens before processing, so the highlight request
                            // inside processGetChapterList sees the new getter.
                            mChapterListGetter = mReloadOnlineGetter;
                            mReloadOnlineGetter = null;
                            mIsOnLine = true;
                            processGetChapterList("0",
                                    67, chapterListRsp,
                                    isUpdateCurChapter);
                            if (mChapterListGetter != null) {
                                // The promoted getter's callback is switched to the online
                                // callback so its later remaining-chapter results are handled like
                                // those of a normal fetch.
                                mChapterListGetter.setCallBack(makeOnlineChapterCallBack());
                            }
                            if (!isUpdateCurChapter) {
                                mChapterListLayout.onLoaded(-1);
                            }
                        }

                        @Override
                        public void onLoadStart(int loadType) {

                        }

                    });
        }
    }

    public boolean isBookInited() {
        return mIsBookInited;
    }

    public boolean isChapterOnline() {
        return mIsOnLine;
    }

    /**
     * Main chapter-list getter for the current book; fetchChapterList, fetchChaptersBackground and
     * needFectChapters replace it when its content id differs or it is idle without a result.
     */
    private ChapterListGetter mChapterListGetter;

    /**
     * Opens a bookmark's chapter. Without a network, when the host does not already hold that
     * chapter, a dialog offers the system settings; otherwise the reader receives an intent and
     * the panel slides to the left bound.
     */
    private void jumpToBookMark(BookMark bookMark) {
        final ContentCallBack callback = mContentCallBack;
        if (callback == null) {
            return;
        }
        String contentId = bookMark.getContentId();
        String chapterId = bookMark.getChapterId();
        int orderNum = bookMark.getPosition();
        // The offline check goes first, so an offline jump to a chapter the host holds still
        // works.
        if ((!NetState.getInstance().isNetWorkConnected()) && (!callback.isContainChapter(chapterId, orderNum))) {
            showConnectNetDialog(mContext
                    .getString(R.string.mg_read_sdk_reader_bookmark_connect_wifi));
        } else {
            Intent intent = new Intent();
            intent.putExtra("CONTENT_ID_TAG", contentId);
            intent.putExtra("CHAPTER_ID_TAG", chapterId);
            intent.putExtra("BLOCK_ID_TAG", "-1");
            // Unlike a chapter tap, the bookmark's position is sent as the chapter number.
            intent.putExtra("CHAPTER_NUM_TAG", orderNum);
            intent.putExtra("AUTHOR_NAME_TAG", mAuthorName);
            intent.putExtra("BIG_LOGO_TAG", mBigLogo);
            intent.putExtra("isFromBookMarkList", true);
            callback.turnToChapterFromList(intent);
            callback.scrollSmoothlyToLeftBound();
        }
    }

    /**
     * Two-button dialog: the positive button opens the system settings, and the negative button
     * only closes the dialog.
     */
    private void showConnectNetDialog(String msg) {
        DialogUtil.showTwoBtnDialog(mContext, mContext.getResources()
                        .getString(R.string.mg_read_sdk_reader_tip), msg,
                mContext.getResources().getString(R.string.mg_read_sdk_reader_positive),
                mContext.getResources().getString(R.string.mg_read_sdk_reader_negative),
                new CommonReaderDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(CommonReaderDialog dialog) {
                        dialog.dismiss();
                        // API levels above 10 open the general settings screen, and older ones
                        // open the wireless settings.
                        if (Build.VERSION.SDK_INT > 10) {
                            mContext.startActivity(new Intent(
                                    android.provider.Settings.ACTION_SETTINGS));
                        } else {
                            mContext.startActivity(new Intent(
                                    android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                },
                new CommonReaderDialog.DialogButtonOnClickListener() {
                    @Override
                    public void onClick(CommonReaderDialog dialog) {
                        dialog.dismiss();
                    }
                }, null);
    }

    /**
     * Callback for the main getter. Failures reset the footer and, off the reader page, show the
     * error through handleResult. Load type 5 results carry the remaining chapters and go through
     * saveRemainChapterList; any other type is handled as a full chapter-list result.
     */
    private ChapterListGetterCallBack makeOnlineChapterCallBack() {
        return new ChapterListGetterCallBack() {

            public void onLoadFail(String requestTag, String status, int loadType) {
                if (mChapterListLayout != null) {
                    mChapterListLayout.onLoaded(-1);
                    mChapterListLayout.hideFooter();
                }
                // On the reader page no error toast is shown; only the footer is reset.
                if ((mContentCallBack != null && mContentCallBack.isReaderPage())) {
                    return;
                }
                handleResult(status, 67, null);
            }

            public void onLoadSuccess(String requestTag, ChapterListRsp chapterListRsp, int loadType) {
                NLog.i(TAG,
                        "ChapterListGetterCallBack.onLoadSuccess() chapterListRsp != null  ->  "
                                + (chapterListRsp != null) + " loadType = " + loadType);
                // Any other load type goes through handleResult with status "0", so it is ignored
                // before initialization.
                if (loadType != 5) {
                    handleResult("0", 67,
                            chapterListRsp);
                    if (mChapterListLayout != null) {
                        mChapterListLayout.onLoaded(-1);
                    }
                    return;
                }
                // A null remainder result gives the layout a different footer state for a
                // load-more request than for other requests.
                if (chapterListRsp == null) {
                    if (mChapterListGetter.isLoadMoreAction()) {
                        if (mChapterListLayout != null) {
                            mChapterListLayout.onLoaded(3);
                        }
                    } else if (mChapterListLayout != null) {
                        mChapterListLayout.onLoaded(-1);
                    }
                    return;
                }
                // Load-more appends without moving the highlight; any other remainder load, such
                // as the one updateCurChapterColor starts, highlights the current chapter again.
                if (mChapterListGetter.isLoadMoreAction()) {
                    processGetChapterList("0", 67,
                            mChapterListGetter.saveRemainChapterList(), false);

                } else {
                    processGetChapterList("0", 67,
                            mChapterListGetter.saveRemainChapterList(), true);
                }

                if (mChapterListLayout != null) {
                    mChapterListLayout.onLoaded(-1);
                }
                return;
            }

            public void onLoadStart(int loadType) {
            }
        };
    }

    /**
     * Redraws bookmark rows and picks the night or day back-button drawable from mNight; it is
     * called at creation and after a day or night switch.
     */
    public void updateUIResource() {
        if (mBookMarkAdapter != null) {
            mBookMarkAdapter.notifyDataSetChanged();
        }
        if (mIgvBack2Reader != null) {
            if (mNight) {
                mIgvBack2Reader
                        .setBackgroundResource(R.drawable.mg_read_sdk_reader_back_to_reader_night);
            } else {
                mIgvBack2Reader
                        .setBackgroundResource(R.drawable.mg_read_sdk_reader_back_to_reader_day);
            }
        }
    }

    private void revertBookmarks(List<BookMark> bookmarks) {
    }
}
