/*
 * Shows a local book's table of contents as a view and turns a tapped entry into a request to open
 * that chapter. The constructor inflates the layout and picks theme colors from the saved
 * preferences. Nothing is listed until updateChapterList supplies the entries; that call copies
 * them and posts message 1, and the handler then puts the LocalBookChapterListBlock into the
 * container and passes it the list through updatePage. Taps come back through ChapterItemNotify,
 * become an Intent and go to the ContentCallBack. clear and resetData release or reset the shared
 * list and flags between loads.
 */
package com.obletec.sdk.miguefreader.chapterlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.config.TagDef;
import com.obletec.mgreadsdkbase.dialog.CMModelessDialog;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.miguefreader.R;
import com.obletec.sdk.miguefreader.parser.base.AbstractParser;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Instantiatable")
public class LocalBookChapterList extends RelativeLayout {
    private int backgroundColor;
    protected int contentColor;
    private Context mContext;
    private ContentCallBack mContentCallBack;
    /**
     * Set when the loaded list was empty and a placeholder entry was added; startLocalBookReader
     * then blanks the tapped entry's title.
     */
    private boolean hasNullChapter = false;
    private final String TAG = "LocalBookChapterList";
    private RelativeLayout mRelativeLayout = null;
    private TextView mTitelText = null;
    private RelativeLayout mTitleBarLayout = null;
    private ImageView mUnderLine = null;
    private TextView mLine = null;
    private TextView mBottomText = null;
    private LinearLayout mLinearLayout = null;
    private LocalBookChapterListBlock mChapterListBlock = null;
    /**
     * Entries per page; updatePage writes the same value, 200, as a literal.
     */
    private final int PAGE_CHAPTER_NUM = 200;
    /**
     * True from construction or resetData until the first updatePage, so the bottom text's
     * visibility is decided once per load.
     */
    private boolean isFirstIn = false;
    private String mFilePath = null;
    private String mFileType = null;
    private AbstractParser mParser = null;
    private int mStartChapterIndex = 0;
    private int mEndChapterIndex = 0;
    private Dialog mProgressDialog = null;
    private Thread mThread = null;
    private int mTotalPageNum = 0;
    /**
     * One-based page number; prePage stops at 1 and nextPage stops at mTotalPageNum.
     */
    private int mCurPageNum = 1;
    private DisplayMetrics mMetrics = null;
    private boolean mNight = false;
    public int mTheme = 0;
    public ImageView mTurnBookButton = null;
    private TextView mLoadingText = null;
    /**
     * The handler switches on the literals 0 and 1, which match these two values: 0 shows the
     * progress dialog, 1 renders the loaded list.
     */
    private final int GET_CHAPTER_START = 0;
    private final int GET_CHAPTER_END = 1;
    /**
     * Set only by cancelling the progress dialog. Once true, updateChapterList stops posting and
     * message 1 returns early. Nothing here sets it back to false.
     */
    private boolean isFinishActivity = false;
    private List<TocEntry> mChapterList = null;
    private boolean mIsChaptersLoaded = false;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that created
     * this view. All view changes after a load therefore go through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    LocalBookChapterList.this.showProgressDialog();
                    super.handleMessage(message);
                    return;
                case 1:
                    if (LocalBookChapterList.this.isFinishActivity) {
                        return;
                    }
                    // removeAllViews detaches the block before it is added again, so a second load
                    // does not add a view that already has a parent, which Android rejects.
                    LocalBookChapterList.this.hasNullChapter = false;
                    LocalBookChapterList.this.mLinearLayout.removeAllViews();
                    LocalBookChapterList.this.mLinearLayout.addView(LocalBookChapterList.this.mChapterListBlock);
                    LocalBookChapterList.this.mTitelText.setVisibility(0);
                    if (LocalBookChapterList.this.mChapterList == null) {
                        LocalBookChapterList.this.mChapterList = new ArrayList();
                    }
                    // An empty or null list becomes a single entry at offset 0 titled with the
                    // first-page string, so there is still something to tap that opens the book at
                    // its start.
                    if (LocalBookChapterList.this.mChapterList.size() == 0) {
                        LocalBookChapterList.this.hasNullChapter = true;
                        LocalBookChapterList.this.mChapterList.add(new TocEntry(LocalBookChapterList.this.mContext.getString(R.string.chapter_first_page), 0L));
                    }
                    // The dialog is dismissed before updatePage runs, and only after the list is
                    // known to be non-null.
                    LocalBookChapterList.this.dismissProgressDialog();
                    LocalBookChapterList.this.updatePage();
                    super.handleMessage(message);
                    return;
                default:
                    super.handleMessage(message);
                    return;
            }
        }
    };
    /**
     * Bridges taps in the block to startLocalBookReader.
     */
    private LocalBookChapterListBlock.ChapterItemNotify mChapterItemNotify = new LocalBookChapterListBlock.ChapterItemNotify() {
        @Override
        public void turnToChapter(TocEntry tocEntry) {
            LocalBookChapterList.this.startLocalBookReader(tocEntry);
        }
    };
    /**
     * The back button only asks the callback to scroll to the left bound; with no callback the tap
     * does nothing beyond the tracking calls.
     */
    private View.OnClickListener mTurnBookOnClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (LocalBookChapterList.this.mContentCallBack != null) {
                LocalBookChapterList.this.mContentCallBack.scrollSmoothlyToLeftBound();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @SuppressLint({"Instantiatable"})
    public LocalBookChapterList(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public LocalBookChapterList(Context context, ContentCallBack contentCallBack) {
        super(context);
        this.mContext = context;
        this.mContentCallBack = contentCallBack;
        initView();
    }

    /**
     * Casts the context to Activity to read display metrics, so this view must be built with an
     * Activity. Theme index 5 is used for night mode. Color lookups are wrapped in try, so an
     * out-of-range theme leaves the colors at 0 instead of failing construction.
     */
    private void initView() {
        ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mg_read_sdk_efreader_chapter_main_page, this);
        this.isFirstIn = true;
        this.mMetrics = new DisplayMetrics();
        ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(this.mMetrics);
        this.mRelativeLayout = (RelativeLayout) findViewById(R.id.mg_read_sdk_efreader_chapter_list_main_page);
        this.mLinearLayout = (LinearLayout) findViewById(R.id.mg_read_sdk_efreader_chapter_list_page_layout);
        this.mTitelText = (TextView) findViewById(R.id.mg_read_sdk_efreader_chapter_list);
        this.mUnderLine = (ImageView) findViewById(R.id.mg_read_sdk_efreader_chapter_list_below_line);
        this.mLine = (TextView) findViewById(R.id.mg_read_sdk_efreader_title_under_line);
        this.mBottomText = (TextView) findViewById(R.id.mg_read_sdk_efreader_chapter_list_page_bottom);
        this.mNight = MgReadSdkPreference.getNightTheme();
        if (this.mNight) {
            this.mTheme = 5;
        } else {
            this.mTheme = MgReadSdkPreference.getBookReaderTheme();
        }
        try {
            this.backgroundColor = ThemeSettingValues.mBackColors[this.mTheme];
            this.contentColor = ThemeSettingValues.mTextColors[this.mTheme];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The block receives the content color before the listener is registered, so its first
        // rows already use the theme color.
        this.mChapterListBlock = new LocalBookChapterListBlock(this.mContext);
        this.mChapterListBlock.setContentColor(this.contentColor);
        this.mChapterListBlock.registChapterItemNotify(this.mChapterItemNotify);
        try {
            this.mLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[this.mTheme]);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.mTitleBarLayout = (RelativeLayout) findViewById(R.id.mg_read_sdk_efreader_title_bar_layout);
        this.mTurnBookButton = (ImageView) findViewById(R.id.mg_read_sdk_efreader_back_to_reader);
        this.mTurnBookButton.setOnClickListener(this.mTurnBookOnClickListener);
        this.mLoadingText = (TextView) findViewById(R.id.mg_read_sdk_efreader_chapter_list_loading_text);
        // The loading text stays visible until updateChapterList hides it.
        this.mLoadingText.setVisibility(0);
        if (this.mNight) {
            this.mTurnBookButton.setBackgroundResource(R.drawable.mg_read_sdk_efreader_back_to_reader_night);
        } else {
            this.mTurnBookButton.setBackgroundResource(R.drawable.mg_read_sdk_efreader_back_to_reader_day);
        }
    }

    // All chapters are shown on a single page.
    private int countPage() {
        // Returns 0 while no list has been loaded, so the total page count is 0 until the first
        // load.
        if (this.mChapterList == null) {
            return 0;
        }
        return 1;
    }

    /**
     * Every load and every current-chapter update starts on page 1.
     */
    private int countStartPage() {
        return 1;
    }

    private void nextPage() {
        if (this.mCurPageNum == this.mTotalPageNum) {
            return;
        }
        this.mCurPageNum++;
        updatePage();
    }

    private void prePage() {
        if (this.mCurPageNum == 1) {
            return;
        }
        this.mCurPageNum--;
        updatePage();
    }

    private void seekToPageByIndex(int pageNum) {
        // Returns without redrawing when the page does not change; for example,
        // updateCurChapterColor while already on page 1 does not rebuild the list.
        if (this.mCurPageNum == pageNum) {
            return;
        }
        this.mCurPageNum = pageNum;
        updatePage();
    }

    /**
     * Cancelling the dialog marks the load as finished, asks the parser to stop and dismisses the
     * dialog, so a late updateChapterList result is dropped.
     */
    private void showProgressDialog() {
        this.mProgressDialog = new CMModelessDialog(this.mContext);
        ((CMModelessDialog) this.mProgressDialog).setCancelAction(new ProgressAlertDialog.CancelAction() {
            @Override
            public void cancel() {
                LocalBookChapterList.this.isFinishActivity = true;
                LocalBookChapterList.this.stopGetChapter();
                LocalBookChapterList.this.dismissProgressDialog();
            }
        });
        this.mProgressDialog.show();
    }

    private void startLocalBookReader(TocEntry tocEntry) {
        // This changes the caller's TocEntry in place, so the placeholder opens with an empty
        // title rather than the first-page label.
        if (this.hasNullChapter) {
            tocEntry.title = "";
        }
        if (this.mContentCallBack != null) {
            Intent intent = new Intent();
            intent.putExtra("from_Where", "LocalBookChapterListBlock");
            intent.putExtra(TagDef.HREF, tocEntry.href);
            // The long chapter offset is narrowed to int for the extra.
            intent.putExtra(TagDef.CHAPTER_OFFSET, (int) tocEntry.chapterOffset);
            intent.putExtra("title", tocEntry.title);
            // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT.
            intent.addFlags(131072);
            NLog.i("LocalBookChapterList", "LocalBookChapterList startLocalBookReader mTocEntry.href=" + tocEntry.href);
            NLog.i("LocalBookChapterList", "LocalBookChapterList startLocalBookReader mTocEntry.chapterOffset=" + tocEntry.chapterOffset);
            // Scrolls back to the reader before handing over the Intent. With no callback, a tap
            // only logs.
            this.mContentCallBack.scrollSmoothlyToLeftBound();
            this.mContentCallBack.turnToChapterFromList(intent);
        }
        NLog.i("LocalBookChapterList", " startLocalBookReader");
    }

    private void updatePage() {
        if (this.mChapterList == null) {
            return;
        }
        // When countPage returns 1, mTotalPageNum is at most 1 and the bottom text is hidden.
        if (this.isFirstIn) {
            if (this.mTotalPageNum <= 1) {
                this.mBottomText.setVisibility(8);
            } else {
                this.mBottomText.setVisibility(0);
            }
            this.isFirstIn = false;
        }
        // Computes the 200-entry window for the current page. For example, 350 entries on page 1
        // give start 0 and end 200; on page 2 they give start 200 and end 350. The block receives
        // the whole list, not this window.
        this.mStartChapterIndex = (this.mCurPageNum - 1) * 200;
        this.mEndChapterIndex = this.mStartChapterIndex + 200 < this.mChapterList.size() ? this.mStartChapterIndex + 200 : this.mChapterList.size();
        List<TocEntry> chapterList = this.mChapterList;
        // mIsFirtBlock tells the block whether it is showing page 1.
        if (this.mCurPageNum == 1) {
            this.mChapterListBlock.mIsFirtBlock = true;
        } else {
            this.mChapterListBlock.mIsFirtBlock = false;
        }
        this.mChapterListBlock.setChapterList(chapterList);
        setSeekControlPanelButtonEnable();
    }

    private void dismissProgressDialog() {
        if (this.mProgressDialog != null) {
            if (this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
            }
            this.mProgressDialog = null;
        }
    }

    /**
     * Removes pending handler messages first, so a queued message 1 cannot run against views that
     * are set to null below. After clear, setBackGround and setFileName dereference those null
     * views and must not be called.
     */
    public void clear() {
        NLog.i("LocalBookChapterList", "clear() start");
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.mChapterList != null) {
            this.mChapterList.clear();
            this.mChapterList = null;
        }
        if (this.mProgressDialog != null) {
            if (this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
            }
            this.mProgressDialog = null;
        }
        this.mProgressDialog = null;
        this.mParser = null;
        this.mRelativeLayout = null;
        this.mBottomText = null;
        this.mTitelText = null;
        this.mLinearLayout = null;
        NLog.i("LocalBookChapterList", "clear() end");
    }

    /**
     * Returns the view to its loading state for another load. It keeps isFinishActivity, so after
     * a cancel a new load still will not render.
     */
    public void resetData() {
        if (this.mLoadingText != null) {
            this.mLoadingText.setVisibility(0);
        }
        if (this.mChapterList != null) {
            this.mChapterList.clear();
            this.mChapterList = null;
        }
        if (this.mChapterListBlock != null) {
            this.mChapterListBlock.resetData();
        }
        this.mIsChaptersLoaded = false;
        this.isFirstIn = true;
    }

    /**
     * Takes a theme index into the ThemeSettingValues arrays. The divider color lookup is outside
     * the try, so an out-of-range index throws there.
     */
    public void setBackGround(int theme) {
        NLog.i("LocalBookChapterList", "setBackGround()");
        Integer[] backNoFrameResIds = ThemeSettingValues.mBackNoFrameResIds;
        this.mTheme = theme;
        try {
            this.backgroundColor = ThemeSettingValues.mBackColors[this.mTheme];
            this.contentColor = ThemeSettingValues.mTextColors[this.mTheme];
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mRelativeLayout.setBackgroundColor(this.backgroundColor);
        this.mTitleBarLayout.setBackgroundColor(0);
        this.mLinearLayout.setBackgroundColor(0);
        this.mTitelText.setTextColor(this.contentColor);
        // Theme 5, the night theme, gets the night underline color.
        if (this.mTheme == 5) {
            this.mUnderLine.setBackgroundColor(this.mContext.getResources().getColor(R.color.booklist_title_click_night_color));
        } else {
            this.mUnderLine.setBackgroundColor(this.mContext.getResources().getColor(R.color.booklist_title_click_color));
        }
        this.mLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[this.mTheme]);
        if (this.mChapterListBlock != null) {
            this.mChapterListBlock.setContentColor(this.contentColor);
        }
        // The back button follows the night flag read at construction, not the theme passed in.
        if (this.mNight) {
            this.mTurnBookButton.setBackgroundResource(R.drawable.mg_read_sdk_efreader_back_to_reader_night);
        } else {
            this.mTurnBookButton.setBackgroundResource(R.drawable.mg_read_sdk_efreader_back_to_reader_day);
        }
    }

    public void setFileName(String str) {
        this.mTitelText.setText(str);
    }

    private void setSeekControlPanelButtonEnable() {
    }

    public void stopGetChapter() {
        // Only signals the parser through its stop flag; the chapter list itself is left as it is.
        if (this.mParser != null) {
            this.mParser.setStopFlag(true);
        }
    }

    /**
     * Copies the entries into a new list, so later changes to the caller's list do not reach this
     * view. A null argument yields an empty list, which the handler turns into the placeholder
     * entry.
     */
    public void updateChapterList(List<TocEntry> list) {
        if (this.mLoadingText != null) {
            this.mLoadingText.setVisibility(8);
        }
        this.mChapterList = new ArrayList();
        if (list != null) {
            this.mChapterList.addAll(list);
        }
        // Resets paging to page 1 of countPage's total and defers drawing to the handler's message
        // 1.
        if (!this.isFinishActivity) {
            this.mIsChaptersLoaded = true;
            this.mTotalPageNum = countPage();
            this.mCurPageNum = countStartPage();
            this.mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Does nothing until both the block and a list exist. mStartChapterIndex temporarily holds the
     * entry's position, or -1 if the entry is absent; updatePage recomputes it whenever it runs.
     */
    public void updateCurChapterColor(TocEntry tocEntry) {
        if (this.mChapterListBlock != null && this.mChapterList != null) {
            this.mStartChapterIndex = this.mChapterList.indexOf(tocEntry);
            this.mTotalPageNum = countPage();
            seekToPageByIndex(countStartPage());
            this.mChapterListBlock.updateCurChapterColor(tocEntry);
        }
    }

    /**
     * Implemented by the host: it scrolls the reader back into view and opens the chapter
     * described by the Intent extras.
     */
    public interface ContentCallBack {
        void scrollSmoothlyToLeftBound();

        void turnToChapterFromList(Intent intent);
    }
}
