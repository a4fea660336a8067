/*
 * Shows a book's table of contents in a pull-to-load list. updateData flattens the response's
 * volumes into one list of ChapterInfo rows, with a type 2 title row before each volume's
 * chapters, and the inner adapter builds a layout for each row by its type. Taps read the holder
 * from the row's tag and turn chapter rows into chapter ids, and reload or load-more rows into
 * calls, on the ChapterListCallback. A scroll listener and two flags hold back a data update that
 * arrives mid-scroll until the list comes to rest. clear releases views, data, callback and
 * context, so nothing touching the list should run after it.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.ui.view.MgReadXListView;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_LastestChapter;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list view's listener so footer pull-loads reach onLoadMore, and the page
 * interface through which a host sets content, colours, the current chapter and data.
 */
public class BookChapterListPage extends LinearLayout implements MgReadXListView.IXListViewListener, ChapterListPageInterface{
    
	
	/**
	 * Used to inflate layouts, read hint strings and fetch the fallback volume name; clear sets it
	 * to null.
	 */
	private Context mContext;
	
	/**
	 * 布局填充器
	 */
	private LayoutInflater mInflater;
	
	/**
	 * 目录章节列表展示的控件
	 */
	private MgReadXListView mChapterListView;
	
	/**
	 * 列表视图返回相关对象
	 */
	private ChapterListCallback mCallBack;
	
	/**
     * 书籍的内容id
     */
    private String mContentId;
    
    /**
     * 书籍封面图片路径
     */
    private String mBigLogo;
    
    /**
     * 作者名称
     */
    private String mAuthorName;
    
    /**
     * 书籍名称
     */
    private String mBookName;
    
    /**
     * 列表页的数据
     */
    private ChapterListRsp mChapterListRsp;
    
    /**
     * 图书分卷的对象集合
     */
    private ArrayList<ChapterListRsp_VolumnInfo> mVolumeInfoList;
    
    /**
     * 图书的章节对象结合
     */
    private List<ChapterInfo> mChapterInfoList = new ArrayList<ChapterInfo> ();
    
    /**
     * 列表用的数据源适配器
     */
    private ChapterListAdapter mAdapter;
    
    /**
     * 当前正在阅读的章节id
     */
    private String mCurChapterId;
    
    /**
     * 字体颜色
     */
    private int mTextColor = Color.BLACK;
    
    /**
     * 高亮色
     */
    private int mHighLightColor = Color.BLUE;
    
    /**
     * 真实是否完结 
     */
    private boolean mIsBookFinished = false;  //默认未完结
    
    /**
     * 是否在线，如在线则不需要显示更多按钮
     */
    private boolean mIsOnline = false;    //默认为本地
    
    /**
     * 是否真正分卷
     */
    private boolean mIsFascicle = false;
    
    /**
     * 目录项的总页数
     */
    private int mTotalPageCount = 1;
    
    /**
     * 当前页索引数
     */
    private int mCurPageIndex = 1;
    
    /**
     * 判断列表界面是否处于滚动状态的标志位
     */
    private boolean mIsListScrolling = false;
    
    /**
     * 判断界面是否处于等待更新状态的标识位
     */
    private boolean mIsWaitingUpdate = false;
	
    /**
     * 章节项目列表的滚动监听对象
     */
    private AbsListView.OnScrollListener mListViewOnScrollListener = new AbsListView.OnScrollListener() {
        
        // Replays a held-back update once scrolling stops: while mIsListScrolling is true,
        // updateData only sets mIsWaitingUpdate, so rows are not swapped out under a moving list.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                mIsListScrolling = false;
                if (mIsWaitingUpdate) {
                    // The stored fields are those of the latest updateData call, because
                    // updateData saves them before deferring.
                    updateData(mChapterListRsp, mIsOnline, mIsBookFinished, mIsFascicle);
                    // If a later call stored a null response, updateData returns before touching
                    // the flag, so this line is what clears it.
                    mIsWaitingUpdate = false;
                }
            }
            else {
                // Any non-idle state, touch scrolling or fling, counts as scrolling.
                mIsListScrolling = true;
            }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    
    
    /**
     * Dispatches row taps by the bound chapter's type; rows with no BookChapterItemHolder tag, no
     * chapter, or another type such as volume titles (2) do nothing. The tracking enter and exit
     * calls bracket every path, including the early return.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		@SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // With no callback there is nothing to notify, so the handler returns early but still
            // closes the tracking calls first.
            if (mCallBack == null) {
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            
            Object obj = view.getTag();
            if (obj != null && obj instanceof BookChapterItemHolder) {
                // The tag was set by the adapter's helpers, so mChapterInfo is the chapter last
                // bound to this row view.
                BookChapterItemHolder holder = (BookChapterItemHolder)(view.getTag());
                ChapterInfo info = holder.mChapterInfo;
                if (info != null) {
                    int chapterType = info.getChapterInfoType();
                    switch (chapterType) {
                        // Type 1 rows are cast to ChapterListRsp_LastestChapter to read the
                        // chapter id from it.
                        case 1:
                            //最新章节
                            ChapterListRsp_LastestChapter lastestChapter = (ChapterListRsp_LastestChapter) info;
                            mCallBack.onChapterItemClicked(lastestChapter.getChapterID());
                            break;
                        case 3:
                            //普通章节点击跳转
                            mCallBack.onChapterItemClicked(info.getChapterID());
                            break;
                        // Types 4 and 5 are the rows the adapter draws with the more-chapter
                        // layout; one asks for an online reload, the other for the next batch.
                        case 4:
                            //重新在线加载
                            mCallBack.reloadDataOnline();
                            break;
                        case 5:
                            //加载更多
                            mCallBack.onLoadMore();
                            break;
                        default:
                            break;
                    }
                }
            }
            NBSActionInstrumentation.onItemClickExit();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
        
    };
	
	
	/**
	 * 构造函数
	 * <p>
	 * @param context 上下文
	 */
	public BookChapterListPage(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	
	/**
     * 构造函数
     * <p>
     * @param context 上下文
     * @param attrs 属性集合对象
     */
	public BookChapterListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	/**
     * 构造函数
     * <p>
     * @param context 上下文
     * @param attrs 属性集合对象
     * @param defStyle 样式对象
     */
	@SuppressLint("NewApi")
    public BookChapterListPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}
	
	
	/**
	 * Called by every constructor. Pull-to-load and pull-to-refresh start disabled; updateData
	 * turns pull-load on once data arrives.
	 */
	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(R.layout.mg_read_sdk_reader_book_chapter_list_layout, this);
		mChapterListView = (MgReadXListView) this.findViewById(R.id.chapter_list_view);
		mChapterListView.setPullLoadEnable(false);
        mChapterListView.setPullRefreshEnable(false);
        mChapterListView.setXListViewListener(this);
        mChapterListView.setDivider(null);
        mChapterListView.setDividerHeight(0);
        mChapterListView.setFastScrollEnabled(true);
        mChapterListView.setVerticalScrollBarEnabled(false);
        // ColorDrawable(0) is fully transparent, so pressed rows show no selector highlight.
        mChapterListView.setSelector(new ColorDrawable(0));
        // The adapter reads mChapterInfoList directly, so that list has to be rebuilt in place and
        // followed by notifyDataSetChanged.
        mAdapter = new ChapterListAdapter();
        mChapterListView.setAdapter(mAdapter);
        mChapterListView.setOnScrollListener(mListViewOnScrollListener);
        mChapterListView.setOnItemClickListener(mOnItemClickListener);
	}
	
	/**
	 * 判断列表是否处于顶部
	 * <p>
	 * @param listView 列表控件
	 * @return 是否处于顶部
	 */
	private boolean isListViewTop(ListView listView) {
        // With no child views yet, the list counts as being at the top.
        boolean result = true;
         
        if (listView.getChildCount() > 0) {
            int index = listView.getFirstVisiblePosition();
            Rect r = new Rect();
            View v = listView.getChildAt(0);
            v.getGlobalVisibleRect(r);
            // Top means the first adapter row is the first visible one and is drawn at full
            // height; for example, a row 120 px tall with only 80 px visible gives false.
            result = (index == 0 && (r.bottom - r.top) >= v.getHeight() ? true : false);
        }
         
        return result;
    }
	
	
	/**
	 * 清空对象资源
	 * <p>
	 */
	public void clear() {
	
        // Afterwards mChapterListView, mAdapter, mContext and mCallBack are null;
        // notifyDataSetChanged and resetToFirstItem check for that, but updateData, onLoaded,
        // isChildViewTop and the local branch of onLoadMore use them directly.
        if (mChapterListView != null) {
            mChapterListView.destroyDrawingCache();
            // Detaches the adapter from the list view before the references are dropped.
            mChapterListView.setAdapter(null);
            mChapterListView = null;
        }
        
        if (mChapterListRsp != null) {
            mChapterListRsp.clear();
            mChapterListRsp = null;
        }
        
        if (mVolumeInfoList != null) {
            mVolumeInfoList.clear();
            mVolumeInfoList = null;
        }
        
        if (mChapterInfoList != null) {
            mChapterInfoList.clear();
            mChapterInfoList = null;
        }
        
        mContentId = null;
        mBigLogo = null;
        mAuthorName = null;
        mAdapter = null;
        mCurChapterId = null;
        removeAllViews();
        this.mInflater = null;
        
        mCallBack = null;
        
        setBackgroundDrawable(null);
        
        mContext = null;
        mOnItemClickListener = null;
	}
	
	
	/**
	 * 获取当前页码
	 * <p>
	 * @return 返回页码索引值
	 */
	public int getCurPageIndex() {
		return mCurPageIndex;
	}

	/**
	 * 获取总页数
	 * <p>
	 * @return 返回总页数
	 */
	public int getTotalPageCount() {
		return mTotalPageCount;
	}

	/**
	 * 判断子视图是否处于顶部
	 * <p>
	 * @return 是否在顶部
	 */
	public boolean isChildViewTop() {
		// Passes mChapterListView as it is, so call this only before clear.
		return isListViewTop(mChapterListView);
	}

	/**
	 * 判断是否单页形式
	 * <p>
	 * @return 是否单页
	 */
	public boolean isSinglePage() {
		// Reports a single page in every case: the whole table sits in one list, and the page
		// index and count are only stored and returned.
		return true;
	}

	/**
	 * 刷新方法
	 * <p>
	 */
	public void notifyDataSetChanged() {
        if (mChapterListView == null || mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }
	
	@Override
	public void onRefresh() {
	
	}

	@Override
    public void onLoadMore() {
		NLog.i("", "zxc onLoadMore()");
	    // Without a callback the footer is left as it is.
	    if (mCallBack != null) {
	        if (mIsOnline) {
	            // Online lists ask the callback for the next batch; onLoaded later stops the
	            // footer according to the result code.
	            mCallBack.onLoadMore();
	        }
	        else {
	            // 本地加载：分卷则在线重新加载，否则提示已加载全部
	            if (mIsFascicle) {
	                // Local data split into volumes is fetched again online instead of paging.
	                mCallBack.reloadDataOnline();
	            } else {
	                // Local data without volumes counts as fully loaded, so the footer stops at
	                // once with the complete hint.
	                mChapterListView.stopLoadMore(mContext.getResources().getString(R.string.mg_read_sdk_reader_list_footer_hint_complete));
	            }
	        }
	    }
	}
	
	/**
	 * 隐藏脚标方法
	 * <p>
	 */
	public void hideFooter(){
		
	}

	/**
     * 在线加载的结果标识是何种，以此来实现结果显示
     * <p>
     * @param code
     */
    public void onLoaded(int code) {
        // Code 3 ends loading with a hint, the complete text when the book is finished and the
        // no-more text otherwise; any other code stops the footer with no text. For example,
        // onLoaded(3) with mIsBookFinished false shows the no-more string.
        switch (code) {
            case 3:
            {
                if (mIsBookFinished) {
                    mChapterListView.stopLoadMore(mContext.getResources()
                            .getString(R.string.mg_read_sdk_reader_list_footer_hint_complete));
                } else {
                    mChapterListView.stopLoadMore(mContext.getResources()
                            .getString(R.string.mg_read_sdk_reader_list_footer_hint_no_more));
                }
            }
                break;
            default:
                mChapterListView.stopLoadMore(null);
                break;
        }
        
    }
	
    /**
     * 恢复到首项
     * <p>
     */
    public void resetToFirstItem() {
    	if (mChapterListView != null) {
    		// Reassigning the same adapter makes the list view start again from its first row
    		// instead of keeping the old scroll position; the rows are then redrawn.
    		mChapterListView.setAdapter(mAdapter);
    		if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
    	}
    }
    
    /**
     * 设置目录的回调对象
     * <p>
     * @param callBack 目录回调对象
     */
    public void setCallBack(ChapterListCallback callBack) {
        // A null callback turns taps and load-more into no-ops.
        this.mCallBack = callBack;
    }
    
    /**
     * 设置字体颜色和高亮色
     * <p>
     * @param textColor 字体颜色
     * @param highLightColor 高亮色
     */
    public void setColor(int textColor, int highLightColor) {
        // Row colours apply only when rows are next bound in getView; the footer text colour
        // changes at once.
        mTextColor = textColor;
        mHighLightColor = highLightColor;
        if (null != mChapterListView) {
        	mChapterListView.setFooterTextColor(textColor);
        }
    }

	@Override
    public void setContentParams(String productId, String contentId, String bigLogo, String authorName, String bookName) {
        // productId is not kept.
        mContentId = contentId;
        mBigLogo = bigLogo;
        mAuthorName = authorName;
        mBookName = bookName;
    }
    
    public boolean setCurChapter(String chapterId) {
        // The id is stored before any check, even when it is empty or not found, so
        // getCommonChapterView highlights it on the next redraw.
        mCurChapterId = chapterId;
        if (chapterId == null || chapterId.length() <= 0) {
            return false;
        }
        
        if (null == mChapterInfoList || mChapterInfoList.isEmpty()) {
        	return false;
        }
        
        // Searches from the end, so with duplicate ids the last row holding the id is selected;
        // with rows [title, A, B] and id B, index 2 is selected.
        for (int i = mChapterInfoList.size() - 1; i >= 0; i--) {
            ChapterInfo chatperInfo = mChapterInfoList.get(i);
            if (null == chatperInfo) {
            	continue;
            }
            if (chapterId.equals(chatperInfo.getChapterID())) {
            	if (null != mChapterListView) {
                    // Resets the list, jumps to row i, then redraws so the highlight follows the
                    // new current chapter.
                    mChapterListView.setAdapter(mAdapter);
                    mChapterListView.setSelection(i);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return true;
            	} else {
            		// Without a list view the result is false even when the id is found.
            		return false;
            	}
            }
        }
        return false;
    }
    
    /**
	 * 设置当前页码
	 * <p>
	 * @param curPageIndex 页码索引值
	 */
	public void setCurPageIndex(int curPageIndex) {
		mCurPageIndex = curPageIndex;
	}
    
	/**
	 * 设置总页数
	 * <p>
	 * @param totalPageCount 总页数
	 */
    public void setTotalPageCount(int totalPageCount) {
    	mTotalPageCount = totalPageCount;
	}

    /**
     * 根据指定的数据将信息显示到界面上
     * <p>
     * @param aData 需要处理的数据
     * @param isOnline 是否在线
     * @param isLeaveChapter 是否已完结
     * @param isFascicle 是否分卷
     */
    public void updateData(ChapterListRsp aData, boolean isOnline, boolean isLeaveChapter, boolean isFascicle) {
    	// The response and flags are stored before any early return, so a held-back update,
    	// onLoadMore and onLoaded all see the newest values even while the rebuild waits.
    	mChapterListRsp = aData;
        mIsBookFinished = isLeaveChapter;
        mIsOnline = isOnline;
        mIsFascicle = isFascicle;
        // A null response leaves the rows already shown.
        if (mChapterListRsp == null) {
        	return;
        }

	    // 滚动时，等待滚动结束再进行更新
        if (mIsListScrolling) {
            // The row list is left untouched until the scroll listener replays this call.
            mIsWaitingUpdate = true;
            return;
        } 
        if (mIsWaitingUpdate) {
            mIsWaitingUpdate = false;
        }
        // clear sets the list to null, so it is recreated here.
        if (mChapterInfoList == null) {
        	mChapterInfoList = new ArrayList<ChapterInfo>();
        }
        // Rebuilt in place because the adapter reads this same list.
        mChapterInfoList.clear();
        // 章节列表
        mVolumeInfoList = mChapterListRsp.getVolumnInfoList();
        if (null != mVolumeInfoList) {
            int volumeSize = mVolumeInfoList.size();
	        // Flattening example: volumes with 3 and 2 chapters give 7 rows (title, 3 chapters,
	        // title, 2 chapters); a volume whose chapter list is null adds only its title row.
	        for (int i = 0; i < volumeSize; ++i) {
	            ChapterListRsp_VolumnInfo volume = mVolumeInfoList.get(i);
	            String chapterListName = volume.getVolumnName();
	            if (chapterListName == null) {
	                // An unnamed volume gets a title from a string resource.
	                chapterListName = mContext.getString(R.string.mg_read_sdk_reader_abstract_content_list);
	            }
                // 分卷标题项
                ChapterInfo chapterInfo = new ChapterInfo(2,
                        chapterListName);
                mChapterInfoList.add(chapterInfo);
                if (null != volume.getChapterInfoList()) {
	                mChapterInfoList.addAll(volume.getChapterInfoList());
                }
	        } 
        }
        mChapterListView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        // Pull-load is turned on once data is shown so the footer can trigger onLoadMore; the
        // footer is then hidden.
        if (!mChapterListView.isEnablePullLoad()) {
            mChapterListView.setPullLoadEnable(true);
        }
        
        mChapterListView.hideFooter();    //隐藏加载按钮
    }
	
    /**
     * 章节列表适配器
     */
    class ChapterListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mChapterInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mChapterInfoList.get(position);
		}
		
		@Override
        public long getItemId(int position) {
            // The position serves as the item id.
            return position;
        }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChapterInfo chapter = mChapterInfoList.get(position);
			int aItemType = chapter.getChapterInfoType();
			// Type 2 uses the title layout, 3 the chapter layout, and 4 and 5 share the
			// more-chapter layout.
			switch(aItemType) {
				case 2:
					// 分卷标题
					convertView = getVolumeTitleView(position, convertView, chapter);
					break;
					
				case 3:
					// 普通章节
					convertView = getCommonChapterView(position, convertView, chapter);
					break;
				
				case 4:
				case 5:
					// 重新加载 / 加载更多
					convertView = getMoreTitleView(position, convertView, chapter);
					break;
					
				// Any other type returns the recycled view unchanged.
				default:
					NLog.i("", "zxc chapter null");
					break;
			}
			
			return convertView;
		}
		
        /**
         * 改变触发功能项具体样式
         * <p>
         * @param aIndex 位置索引值
         * @param aView 视图对象
         * @param attributes 章节属性对象
         * @return 解析之后视图对象
         */
        private View getMoreTitleView(int aIndex, View aView, ChapterInfo attributes) {
        	BookChapterItemHolder holder = null;
            // Reuse only happens when the recycled row's holder has the same type; for example, a
            // recycled chapter row (3) offered for a load-more item (5) is replaced by a newly
            // inflated block. Types 4 and 5 share a layout but still count as different here.
            if (aView != null && ((BookChapterItemHolder)aView.getTag()).mChapterType == attributes.getChapterInfoType()) {
                holder = (BookChapterItemHolder)aView.getTag();
            } else {
                // Inflated with a null parent, so the layout root's own layout params are not
                // resolved against the list.
                aView = mInflater.inflate(R.layout.mg_read_sdk_reader_chapter_list_more_chapter_block, null);
                holder = new BookChapterItemHolder(attributes.getChapterInfoType());
                holder.mTextView = (TextView)aView.findViewById(R.id.more_chapter_text);
                aView.setTag(holder);
            }

            // Rebinding updates the holder's type and chapter, which the tap listener reads later.
            holder.setChapterInfo(attributes);
            if (null != holder.mTextView) {
            	holder.mTextView.setText(attributes.getChapterName());
                holder.mTextView.setTextColor(mTextColor);
            }
            
            return aView;
        }
        /**
         * 改变标题项具体样式
         * <p>
         * @param aIndex 位置索引值
         * @param aView 视图对象
         * @param attributes 章节属性对象
         * @return 解析之后视图对象
         */
        private View getVolumeTitleView(int aIndex, View aView, ChapterInfo attributes) {
        	BookChapterItemHolder holder = null;
            if (aView != null && ((BookChapterItemHolder)aView.getTag()).mChapterType == attributes.getChapterInfoType()) {
                holder = (BookChapterItemHolder)aView.getTag();
            } else {
                aView = mInflater.inflate(R.layout.mg_read_sdk_reader_book_title_chapter_item, null);
                holder = new BookChapterItemHolder(attributes.getChapterInfoType());
                holder.mTextView = (TextView)aView.findViewById(R.id.block_separator_comm);
                aView.setTag(holder);
            }

            holder.setChapterInfo(attributes);
            if (null != holder.mTextView) {
            	// Title rows keep their layout's own text colour; only more rows and chapter rows
            	// take mTextColor.
            	holder.mTextView.setText(attributes.getChapterName());
            }
            return aView;
        }
      
        /**
         * 改变图书通用具体章节项具体样式
         * <p>
         * @param aIndex 位置索引值
         * @param aView 视图对象
         * @param attributes 章节属性对象
         * @return 解析之后视图对象
         */
        private View getCommonChapterView(int aIndex, View aView, ChapterInfo attributes) {
        	BookChapterItemHolder holder = null;
        	int chapterType = attributes.getChapterInfoType();
            if (aView != null && ((BookChapterItemHolder)aView.getTag()).mChapterType == chapterType) {
                holder = (BookChapterItemHolder)aView.getTag();
            } else {
                aView = mInflater.inflate(R.layout.mg_read_sdk_reader_book_chapter_list_item, null);
                holder = new BookChapterItemHolder(attributes.getChapterInfoType());
                holder.mTextView = (TextView)aView.findViewById(R.id.book_chapter_list_item_text);
                holder.mFreeIcon = (FreeReminderTextView)aView.findViewById(R.id.book_chapter_list_item_icon);
                aView.setTag(holder);
            }
            
            
            if (null != holder.mTextView) {
            	holder.mTextView.setText(attributes.getChapterName());
            	// The current chapter, set by setCurChapter, is matched ignoring case.
            	if (mCurChapterId != null && mCurChapterId.equalsIgnoreCase(attributes.getChapterID())) {
                    //正在阅读的章节变成高亮色
                    holder.mTextView.setTextColor(mHighLightColor);
                } else {
                    holder.mTextView.setTextColor(mTextColor);
                }
            }


            holder.setChapterInfo(attributes);
            // Chapter rows must be ChapterListRsp_ChapterInfo; getType 0 shows the free-reminder
            // label in a fixed resource colour, and any other value hides it.
            ChapterListRsp_ChapterInfo listinfo = (ChapterListRsp_ChapterInfo) attributes;
            if (listinfo.getType() == 0) {
            	holder.mFreeIcon.setVisibility(View.VISIBLE);
            	holder.mFreeIcon.setTextColor(getResources().getColor(R.color.free_reminder_color));
            } else {
            	holder.mFreeIcon.setVisibility(View.GONE);
            }
            return aView;
        }
	}

}
