/*
 * Shows a book's table of contents as one flat, scrollable list of volume headings and chapter
 * rows, and passes taps and load-more requests on to a ChapterListCallback. updateData flattens
 * the response's volumes into mChapterInfoList, putting a heading entry of type 2 before each
 * volume's chapters. The inner adapter then picks a row layout for each entry by its type. Row
 * colors come from ThemeSettingValues tables indexed by the reader theme, and the row whose id
 * matches mCurChapterId is highlighted. initView runs from onFinishInflate and must come before
 * any data call; clear must come last.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.ui.view.MgReadXListView;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_LastestChapter;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录列表Layout
 */
public class ChapterListLayout extends LinearLayout implements MgReadXListView.IXListViewListener, ChapterListPageInterface
{
    
    /**
     * Context from the constructor, used for the inflater, strings and color resources; clear sets
     * it to null.
     */
    private Context mContext;
    
    /**
     * Pull-to-refresh list whose refresh gesture stays off; pull-load is switched on by the first
     * updateData that has data.
     */
    private MgReadXListView mChapterListView;
    
    private TextView mBookBottomTextView;
    
    /**
     * Last response passed to updateData, stored even when it is null; clear empties it and drops
     * it.
     */
    private ChapterListRsp mChapterListRsp;

    /**
     * Rows backing the adapter: for each volume, one heading entry followed by that volume's
     * chapters in order. Indexes here are the list positions used by setCurChapter and getView.
     */
    private List<ChapterInfo> mChapterInfoList = new ArrayList<ChapterInfo>();
    
    /**
     * Volume list taken from the response and kept so that clear can empty it.
     */
    private ArrayList<ChapterListRsp_VolumnInfo> mVolumeInfoList;
    
    private String mContentId;
    
    private String mBigLogo;
    
    private String mAuthorName;
    
    private LayoutInflater mInflater;
    
    /**
     * Starting text and highlight colors. getCommonChapterView overwrites both from the theme
     * tables on each bind, and getMoreTitleView reuses whatever mTextColor was last set.
     */
    private int mTextColor = Color.BLACK;
    private int mHighLightColor = Color.BLUE;
    
    /**
     * Flags set by updateData. Online chooses the onLoadMore path, fascicle chooses between an
     * online reload and the completion hint when offline, and finished chooses the footer hint in
     * onLoaded.
     */
    private boolean mIsBookFinished = false;
    private boolean mIsOnline = false;
    private boolean mIsFascicle = false;
    
    private ChapterListAdapter mAdapter;
    
    private ChapterListCallback mCallBack;
    
    /**
     * Id of the chapter to highlight; rows compare it to their own id ignoring case.
     */
    private String mCurChapterId;
    
    /**
     * When false, taps still reach the instrumentation hooks but trigger no callback.
     */
    public boolean mItemClickable = true;
    
    public ChapterListLayout(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public ChapterListLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    @SuppressLint("NewApi")
    public ChapterListLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }
    
    /**
     * The child views can only be found after inflation, so the lookups in initView have to wait
     * until this point.
     */
    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        initView();
    }
    
    private void initView()
    {
        // Same string as Context.LAYOUT_INFLATER_SERVICE; this inflater builds every row view for
        // the adapter.
        mInflater = (LayoutInflater)mContext.getSystemService("layout_inflater");
        
        // bottom
        mBookBottomTextView = (TextView)findViewById(R.id.book_chapterlist_page_bottom);
        
        // 内容部分
        mChapterListView = (MgReadXListView)findViewById(R.id.chapter_list_view);
        // Both pull gestures start off until there is data to extend.
        mChapterListView.setPullLoadEnable(false);
        mChapterListView.setPullRefreshEnable(false);
        mChapterListView.setXListViewListener(this);
        
        // The list's own dividers are removed because each row layout draws its own line view,
        // colored by theme.
        mChapterListView.setDivider(null);
        mChapterListView.setDividerHeight(0);
        mChapterListView.setFastScrollEnabled(true);
        mChapterListView.setVerticalScrollBarEnabled(false);
        // A transparent selector stops the default press highlight from painting over the themed
        // rows.
        mChapterListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        mAdapter = new ChapterListAdapter();
        mChapterListView.setAdapter(mAdapter);
        mChapterListView.setOnItemClickListener(mOnItemClickListener);
    }
    
    /**
     * When rsp is null, the flags are still stored but the list and adapter are left as they were.
     * Otherwise the rows are rebuilt from scratch. Example: volume A with 3 chapters and volume B
     * with 2 give [A heading, 3 chapters, B heading, 2 chapters], 7 rows. A volume with no name
     * gets the localized content-list title, and a null chapter list adds only the heading.
     */
    @Override
    public void updateData(
        ChapterListRsp rsp, boolean isOnline, boolean isBookFinished, boolean isFascicle)
    {
        NLog.i("ChapterListLayout", "updateData");
        mChapterListRsp = rsp;
        
        mIsBookFinished = isBookFinished;
        mIsOnline = isOnline;
        mIsFascicle = isFascicle;
        
        if (mChapterListRsp == null)
        {
            return;
        }
        
        // clear sets this list to null, so it is recreated here before being reused.
        if (mChapterInfoList == null)
        {
            mChapterInfoList = new ArrayList<ChapterInfo>();
        }
        mChapterInfoList.clear();
        
        mVolumeInfoList = mChapterListRsp.getVolumnInfoList();
        if (mVolumeInfoList != null)
        {
            int volumeCount = mVolumeInfoList.size();
            for (int volumeIndex = 0; volumeIndex < volumeCount; volumeIndex++)
            {
                //卷
                ChapterListRsp_VolumnInfo volumeInfo = mVolumeInfoList.get(volumeIndex);
                String volumeName = volumeInfo.getVolumnName();
                if (volumeName == null)
                {
                    volumeName = mContext.getString(R.string.mg_read_sdk_reader_abstract_content_list);
                }
                
                // 2: 卷标题
                mChapterInfoList.add(new ChapterInfo(2, volumeName));
                //章
                if (volumeInfo.getChapterInfoList() != null)
                {
                    mChapterInfoList.addAll(volumeInfo.getChapterInfoList());
                }
            }
        }
        // The adapter reads mChapterInfoList directly, so it must be told after every rebuild.
        mAdapter.notifyDataSetChanged();
        
        // Pull-load is turned on once rows exist, so scrolling to the end reaches onLoadMore.
        if (!mChapterListView.isEnablePullLoad())
        {
            mChapterListView.setPullLoadEnable(true);
        }
        mChapterListView.hideFooter();
    }
    
    @Override
    public void notifyDataSetChanged()
    {
        if (mChapterListView != null)
        {
            if (mAdapter != null)
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Jumps back to row 0 and rebinds the visible rows so their colors reflect the current theme
     * and highlight.
     */
    @Override
    public void resetToFirstItem()
    {
        if (mChapterListView != null)
        {
            mChapterListView.setSelection(0);
            if (mAdapter != null)
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Stores the id even when it is empty or not found, so a later bind still highlights it once
     * the row appears. The search runs from the last row backwards and stops at the first exact
     * match, so if an id appears twice the later row wins. Setting the adapter again before
     * setSelection rebuilds the visible rows. Returns true only when a match was found and the
     * list view exists.
     */
    @Override
    public boolean setCurChapter(String chapterId)
    {
        mCurChapterId = chapterId;
        
        boolean result = false;
        if (chapterId == null || chapterId.length() <= 0)
        {
            return result;
        }
        if (mChapterInfoList == null || mChapterInfoList.isEmpty())
        {
            return result;
        }
        
        int size = mChapterInfoList.size();
        for (int i = size - 1; i >= 0; i--)
        {
            ChapterInfo chapterInfo = mChapterInfoList.get(i);
            if (chapterInfo != null && chapterId.equals(chapterInfo.getChapterID()))
            {
                if (mChapterListView != null)
                {
                    mChapterListView.setAdapter(mAdapter);
                    mChapterListView.setSelection(i);
                    result = true;
                    if (mAdapter != null)
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
        
        return result;
    }
    
    @Override
    public void setCallBack(ChapterListCallback callback)
    {
        mCallBack = callback;
    }
    
    /**
     * The list is one scrolling page, so the paging setters do nothing and the getters report page
     * 0 of 0 and a single page.
     */
    @Override
    public void setCurPageIndex(int currPageIdx)
    {
        
    }
    
    @Override
    public int getCurPageIndex()
    {
        return 0;
    }
    
    @Override
    public int getTotalPageCount()
    {
        return 0;
    }
    
    @Override
    public boolean isSinglePage()
    {
        return true;
    }
    
    @Override
    public void setTotalPageCount(int totalPageCount)
    {
        
    }
    
    /**
     * The footer text color changes at once, but the next chapter bind overwrites both stored
     * colors from the theme tables wherever the index is in range.
     */
    public void setColor(int textColor, int underLineColor)
    {
        mTextColor = textColor;
        mHighLightColor = underLineColor;
        if (mChapterListView != null)
        {
            mChapterListView.setFooterTextColor(textColor);
        }
    }
    
    public void setBottomVisible(boolean visible)
    {
        if (mBookBottomTextView != null)
        {
            mBookBottomTextView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
    
    /**
     * Only contentId, bigLogo and author are kept; fileName and chapterTitle are not stored.
     */
    @Override
    public void setContentParams(
        String fileName, String contentId, String bigLogo, String author, String chapterTitle)
    {
        mContentId = contentId;
        mBigLogo = bigLogo;
        mAuthorName = author;
    }
    
    /**
     * Without a callback nothing happens. Online books ask the callback for the next page. Offline
     * fascicle books ask it to reload from the network. Other offline books already hold every
     * chapter, so the footer stops with the completion hint.
     */
    @Override
    public void onLoadMore()
    {
        NLog.i("", "zxc onLoadMore()");
        if (mCallBack == null)
        {
            return;
        }
        if (mIsOnline)
        {
            mCallBack.onLoadMore();
        }
        else
        {
            if (mIsFascicle)
            {
                mCallBack.reloadDataOnline();
            }
            else
            {
                mChapterListView.stopLoadMore(mContext.getResources().getString(
                    R.string.mg_read_sdk_reader_list_footer_hint_complete));
            }
            
        }
    }
    
    @Override
    public void onRefresh()
    {
        
    }
    
    /**
     * Binds a chapter row. A recycled view is reused only if its holder was built for the same
     * entry type, because the three row layouts contain different child views; otherwise a fresh
     * chapter row is inflated. The entry is cast to ChapterListRsp_ChapterInfo, so entries of type
     * 3 must be of that class.
     */
    private View getCommonChapterView(int index, View view, ChapterInfo chapterInfo)
    {
        View returnView = view;
        
        int chapterInfoType = chapterInfo.getChapterInfoType();
        int themeIndex = MgReadSdkPreference.getBookReaderTheme();
        boolean nightTheme = MgReadSdkPreference.getNightTheme();
        
        BookChapterItemHolder holder;
        ChapterListRsp_ChapterInfo info = (ChapterListRsp_ChapterInfo) chapterInfo;
        // In night mode the stored theme is replaced by index 5 for every color table below.
        if (nightTheme)
        {
            themeIndex = 5;
        }
        if (returnView == null
            || ((BookChapterItemHolder)returnView.getTag()).mChapterType != chapterInfoType)
        {
            returnView =
                mInflater.inflate(R.layout.mg_read_sdk_reader_book_chapter_list_item, null);
            holder = new BookChapterItemHolder(chapterInfo.getChapterInfoType());
            holder.mTextView = (TextView)returnView.findViewById(R.id.book_chapter_list_item_text);
            holder.mFreeIcon =
                (FreeReminderTextView)returnView.findViewById(R.id.book_chapter_list_item_icon);
            holder.mLineView = returnView.findViewById(R.id.book_chapter_list_item_line);
            returnView.setTag(holder);
        }
        else
        {
            holder = (BookChapterItemHolder)returnView.getTag();
        }
        
        if (holder.mTextView != null)
        {
            holder.mTextView.setText(chapterInfo.getChapterName());
            try
            {
                // Downloaded and other chapters read different tables. Each lookup checks the
                // array length, so a theme index past the end keeps the previous color. The result
                // goes into the shared mTextColor field, so the last bound chapter's color is also
                // what getMoreTitleView uses.
                if (info.isDownLoaded())
                {
                    if (themeIndex < ThemeSettingValues.mLevelTwoChapterDownloadColors.length)
                    {
                        mTextColor =
                            ThemeSettingValues.mLevelTwoChapterDownloadColors[themeIndex];
                    }
                }
                else
                {
                    if (themeIndex < ThemeSettingValues.mLevelTwoChapterColors.length)
                    {
                        mTextColor = ThemeSettingValues.mLevelTwoChapterColors[themeIndex];
                    }
                }
                
                if (themeIndex < ThemeSettingValues.mSwitchSelectedColors.length)
                {
                    mHighLightColor = ThemeSettingValues.mSwitchSelectedColors[themeIndex];
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // Highlight matching here ignores case, while the scroll search in setCurChapter uses
            // exact equals.
            if (mCurChapterId != null
                && mCurChapterId.equalsIgnoreCase(chapterInfo.getChapterID()))
            {
                holder.mTextView.setTextColor(mHighLightColor);
            }
            else
            {
                holder.mTextView.setTextColor(mTextColor);
            }
        }
        
        if (holder.mFreeIcon != null)
        {
            try
            {
                if (themeIndex < ThemeSettingValues.mFreeReminderColors.length)
                {
                    holder.mFreeIcon.setThemeColor(ThemeSettingValues.mFreeReminderColors[themeIndex]);
                    holder.mFreeIcon
                        .setTextColor(ThemeSettingValues.mFreeReminderColors[themeIndex].intValue());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // The holder keeps the entry so the click listener can read it back from the view tag.
        holder.setChapterInfo(chapterInfo);
        
        try
        {
            if (themeIndex < ThemeSettingValues.mContentsDividerLineColors.length)
            {
                holder.mLineView
                    .setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[themeIndex]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The free icon shows only when getType() returns 0 and is hidden for every other value.
        if (info.getType() == 0)
        {
            holder.mFreeIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mFreeIcon.setVisibility(View.GONE);
        }
        return returnView;
        
    }
    
    /**
     * Binds a volume heading with the same recycling rule, keyed on entry type. Divider and text
     * colors index the theme tables without a length check. An out-of-range index is caught and
     * printed, which leaves that color as the layout defines it.
     */
    private View getVolumeTitleView(int index, View view, ChapterInfo chapterInfo)
    {
        View returnView = view;
        int themeIndex = MgReadSdkPreference.getBookReaderTheme();
        boolean nightTheme = MgReadSdkPreference.getNightTheme();
        if (nightTheme)
        {
            themeIndex = 5;
        }
        
        BookChapterItemHolder holder;
        if (returnView == null
            || ((BookChapterItemHolder)returnView.getTag()).mChapterType != chapterInfo.getChapterInfoType())
        {
            returnView =
                mInflater.inflate(R.layout.mg_read_sdk_reader_book_title_chapter_item, null);
            holder = new BookChapterItemHolder(chapterInfo.getChapterInfoType());
            holder.mTextView = (TextView)returnView.findViewById(R.id.block_separator_comm);
            holder.mLineView = returnView.findViewById(R.id.interal_line);
            returnView.setTag(holder);
        }
        else
        {
            holder = (BookChapterItemHolder)returnView.getTag();
        }
        try
        {
            holder.mLineView
                .setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[themeIndex]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        holder.setChapterInfo(chapterInfo);
        
        if (holder.mTextView != null)
        {
            try
            {
                holder.mTextView.setText(chapterInfo.getChapterName());
                holder.mTextView
                    .setTextColor(ThemeSettingValues.mLevelOneChapterColors[themeIndex].intValue());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return returnView;
    }
    
    /**
     * Adapter over mChapterInfoList that picks the row kind for each entry type in getView.
     * getViewTypeCount is not overridden, so a recycled view may be of a different kind; the bind
     * methods detect this through the holder's mChapterType.
     */
    class ChapterListAdapter extends BaseAdapter
    {
        
        @Override
        public int getCount()
        {
            return mChapterInfoList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            return mChapterInfoList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // Entries carry no stable id here, so the position is used as the id.
            return position;
        }
        
        @Override
        public View getView(int index, View view, ViewGroup parent)
        {
            View returnView = view;
            ChapterInfo chapterInfo = mChapterInfoList.get(index);
            int chapterInfoType = chapterInfo.getChapterInfoType();
            switch (chapterInfoType)
            {
                // 卷标题
                case 2:
                {
                    returnView = getVolumeTitleView(index, returnView, chapterInfo);
                }
                    break;
                // 章节
                case 3:
                {
                    returnView = getCommonChapterView(index, returnView, chapterInfo);
                }
                    break;
                // 加载更多
                case 4:
                case 5:
                {
                    returnView = getMoreTitleView(index, returnView, chapterInfo);
                }
                    break;
                // For types outside 2 to 5, the view that was passed in is returned unchanged.
                default:
                {
                    NLog.i("", "zxc chapter null");
                }
            }
            return returnView;
        }
        
        /**
         * Binds a load-more row (types 4 and 5). The divider color comes from resources, chosen by
         * day or night mode, and the text uses the current mTextColor.
         */
        private View getMoreTitleView(int index, View view, ChapterInfo chapterInfo)
        {
            View returnView = view;
            BookChapterItemHolder holder;
            if (returnView == null
                || ((BookChapterItemHolder)returnView.getTag()).mChapterType != chapterInfo.getChapterInfoType())
            {
                returnView =
                    mInflater.inflate(R.layout.mg_read_sdk_reader_chapter_list_more_chapter_block,
                        null);
                holder = new BookChapterItemHolder(chapterInfo.getChapterInfoType());
                holder.mTextView = (TextView)returnView.findViewById(R.id.more_chapter_text);
                holder.mLineView = returnView.findViewById(R.id.chapterlist_interal_line);
                returnView.setTag(holder);
            }
            else
            {
                holder = (BookChapterItemHolder)returnView.getTag();
            }
            
            boolean isNightTheme = MgReadSdkPreference.getNightTheme();
            if (isNightTheme)
            {
                holder.mLineView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.chapterlist_line_night_color));
            }
            else
            {
                holder.mLineView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.chapterlist_line_day_color));
            }
            
            holder.setChapterInfo(chapterInfo);
            
            if (holder.mTextView != null)
            {
                holder.mTextView.setText(chapterInfo.getChapterName());
                holder.mTextView.setTextColor(mTextColor);
            }
            return returnView;
        }
    }
    
    /**
     * Result 3 stops loading with the completion hint for finished books or the no-more hint
     * otherwise. Any other result stops loading with no hint text.
     */
    @Override
    public void onLoaded(int result)
    {
        switch (result)
        {
            case 3:
            {
                if (mIsBookFinished)
                {
                    mChapterListView.stopLoadMore(mContext.getResources().getString(
                        R.string.mg_read_sdk_reader_list_footer_hint_complete));
                }
                else
                {
                    mChapterListView.stopLoadMore(mContext.getResources().getString(
                        R.string.mg_read_sdk_reader_list_footer_hint_no_more));
                }
            }
                break;
            default:
            {
                mChapterListView.stopLoadMore(null);
            }
        }
    }

    /**
     * 判断当前childView(自身或集成自childView即可)是否在顶部<br>
     * 在顶部定义为刚刚加载并未滚动或者回滚到顶部<br>
     * 
     */
    @Override
    public boolean isChildViewTop()
    {
        return isListViewTop(mChapterListView);
    }
    
    /**
     * Returns true for an empty list, or when position 0 is the first visible row and its visible
     * rect on screen is as tall as the view itself. Example: a first row 120px tall scrolled so
     * that only 80px show gives 80 < 120, so the list is not at the top.
     */
    private boolean isListViewTop(ListView listView)
    {
        boolean isTop = true;
        int childCount = listView.getChildCount();
        // 得到第一个可见item的位置
        if (childCount > 0)
        {
            int index = listView.getFirstVisiblePosition();
            Rect rect = new Rect();
            // 使用下面的方式可获得最上部item的的高度
            View childAt = listView.getChildAt(0);
            childAt.getGlobalVisibleRect(rect);

            // 第一个item可见且其可见高度不小于自身高度，说明该容器已滚动到顶部
            if (index != 0 || (rect.bottom - rect.top < childAt.getHeight()))
            {
                isTop = false;
            }
        }
        return isTop;
    }
    
    /**
     * Call this last. The list view, adapter, data lists, callback, inflater, context and click
     * listener are all set to null, and the child views are removed, so later calls find these
     * fields empty. The response and the volume list are emptied before their references are
     * dropped.
     */
    @Override
    public void clear()
    {
        if (mChapterListView != null)
        {
            mChapterListView.destroyDrawingCache();
            mChapterListView.setAdapter(null);
            mChapterListView = null;
        }
        
        mBookBottomTextView = null;
        if (mChapterListRsp != null)
        {
            mChapterListRsp.clear();
            mChapterListRsp = null;
        }
        if (mVolumeInfoList != null)
        {
            mVolumeInfoList.clear();
            mVolumeInfoList = null;
        }
        
        if (mChapterInfoList != null)
        {
            mChapterInfoList.clear();
            mChapterInfoList = null;
        }

        mContentId = null;
        mBigLogo = null;
        mAuthorName = null;
        mAdapter = null;
        mCurChapterId = null;
        mInflater = null;
        mCallBack = null;
        
        removeAllViews();
        setBackgroundDrawable(null);

        mContext = null;

        mOnItemClickListener = null;

    }

    @Override
    public void hideFooter()
    {

    }

    /**
     * Reads the entry from the tapped row's holder tag. Types 3 and 1 open the chapter by its id,
     * type 4 asks for an online reload and type 5 asks for the next page. The instrumentation
     * enter/exit calls and list tracking wrap every path, including the early return when clicks
     * are disabled.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> adapterViw, final View view, int index, long id)
        {
            NBSActionInstrumentation.onItemClickEnter(view, index, this);
            if (!mItemClickable)
            {
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(adapterViw, view, index);
                return;
            }
            if (view.getTag() != null && view.getTag() instanceof BookChapterItemHolder)
            {
                ChapterInfo info = ((BookChapterItemHolder)view.getTag()).mChapterInfo;
                if (info != null)
                {
                    int infoType = info.getChapterInfoType();
                    switch (infoType)
                    {
                        // 章节
                        case 3:
                        {
                            mCallBack.onChapterItemClicked(info.getChapterID());
                            break;
                        }
                        // 最新章节
                        case 1:
                        {
                            // Entries of type 1 are cast to ChapterListRsp_LastestChapter to read
                            // their id.
                            ChapterListRsp_LastestChapter _info = (ChapterListRsp_LastestChapter)info;
                            mCallBack.onChapterItemClicked(_info.getChapterID());
                            break;
                        }
                        case 4:
                        {
                            if (mCallBack != null)
                            {
                                mCallBack.reloadDataOnline();
                            }
                            break;
                        }
                        case 5:
                        {
                            if (mCallBack != null)
                            {
                                mCallBack.onLoadMore();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            NBSActionInstrumentation.onItemClickExit();
            SensorsDataAutoTrackHelper.trackListView(adapterViw, view, index);
        }
    };
}
