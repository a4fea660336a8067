/*
 * Shows a locally read book's table of contents as a list of TocEntry titles and colours the row
 * of the chapter being read. Callers supply entries with setChapterList, mark the current chapter
 * with updateCurChapterColor and set the normal row colour with setContentColor. Each of these
 * calls refreshes or scrolls the one ListView. The inner adapter reads mChapterList, mCurChapter
 * and mContentColor straight from the outer class, so changing a field only takes effect after the
 * adapter is notified or reattached. A tapped row's entry is passed to the registered
 * ChapterItemNotify.
 */
package com.obletec.sdk.miguefreader.chapterlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.miguefreader.R;
import com.obletec.sdk.miguefreader.parser.base.TocEntry;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalBookChapterListBlock extends RelativeLayout
{
	protected final String TAG = "LocalBookChapterListBlock";
	
	private Context mContext = null;
	
	private ListView mListView = null;
	
	/** 数据适配器 */
	private LocalBookChapterListBlockAdapter mAdapter = null;	
	
	/** 出事所用 */
	private LayoutInflater mLayoutInflater = null;
	
	/** 数据 */
	private List<TocEntry> mChapterList = null;	
	
	/**
	 * Receives tapped chapters; while null, a tap does nothing beyond the tracking calls.
	 */
	private ChapterItemNotify mNotify = null;
	
	private TocEntry mCurChapter = null;
	
	/**
	 * Normal row text colour, 0 until setContentColor is called; the current chapter's row
	 * overrides it.
	 */
	private int mContentColor;
	
	/** 为true时，空标题显示为首页 */
	public boolean mIsFirtBlock = false;
	
	/**
	 * Callback that receives the TocEntry of the row the user tapped.
	 */
	public interface ChapterItemNotify{
		public void turnToChapter(TocEntry tocEntry);
	}

	
	public LocalBookChapterListBlock(Context context){
		this(context, null);
	}
	
	public LocalBookChapterListBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	private void initView()
	{
		mLayoutInflater = (LayoutInflater) mContext
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mLayoutInflater.inflate(
				R.layout.mg_read_sdk_efreader_chapter_list_block, this);
		mListView = (ListView) findViewById(R.id.mg_read_sdk_efreader_chapter_list_block_list);
		
		mListView.setDivider(mContext.getResources().getDrawable(
				R.drawable.content_background_devider));
		mListView.setDividerHeight(1);
		
		mListView
				.setSelector(mContext.getResources().getDrawable(
						R.drawable.mg_read_sdk_efreader_block_list_item_bg));
		mListView.setFocusable(true);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(mChapterItemClickListener);
	}
	
	/**
	 * Returns a one-entry map keyed "textColor" whose value is a colour resource id, not a
	 * resolved colour, chosen by the night-theme preference.
	 */
	private Map<String, Integer> setNightMode()
	{
		Map<String, Integer> map = new HashMap<String, Integer>();

		if (MgReadSdkPreference.getNightTheme())
		{
			map.put("textColor", R.color.booklist_title_click_night_color);
		}
		else
		{
			map.put("textColor", R.color.booklist_title_click_color);
		}

		return map;
	}
	
	public void registChapterItemNotify(ChapterItemNotify notify){
		mNotify = notify;
	}
	
	/**
	 * 重置数据
	 */
	public void resetData(){
		// The adapter is detached as well, because getCount would otherwise call size() on the
		// null list.
		mChapterList = null;
		mListView.setAdapter(null);
	}
	
	/**
	 * 设置数据
	 */
	public void setChapterList(List<TocEntry> list){
		mChapterList = list;
		// The adapter is created once and reused because it holds no data of its own and reads the
		// outer fields on each call.
		if(null == mAdapter){
			mAdapter = new LocalBookChapterListBlockAdapter(mContext);
		}
		if (null == mChapterList)
		{
			mListView.setAdapter(null);
		}
		else
		{
			mListView.setAdapter(mAdapter);
			try 
			{
				// indexOf relies on TocEntry equality and returns -1 when mCurChapter is null or
				// not in the new list; any failure is only logged.
				int index = mChapterList.indexOf(mCurChapter);
				mListView.setSelection(index);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	public void setContentColor(int color)
	{
		mContentColor = color;
		if(null != mAdapter){
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 更新阅读的章节
	 * 
	 * @param tocEntry
	 */
	public void updateCurChapterColor(TocEntry tocEntry)
	{
		mCurChapter = tocEntry;
		if(null != mAdapter)
		{
			mAdapter.notifyDataSetChanged();
		}
		// mChapterList is null if this runs before setChapterList or after resetData, and the
		// resulting exception is caught and logged.
		try 
		{
			int index = mChapterList.indexOf(tocEntry);
			mListView.setSelection(index);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private AdapterView.OnItemClickListener mChapterItemClickListener = new AdapterView.OnItemClickListener() {  
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> adapterView , View view, int position, long id) {
        	NBSActionInstrumentation.onItemClickEnter(view, position, this);
        	// The position indexes mChapterList directly because the list has no header views and
        	// getItemId returns the position.
        	TocEntry tocEntry = mChapterList.get(position);
        	if(null != mNotify){
        		mNotify.turnToChapter(tocEntry);
        	}
        	NBSActionInstrumentation.onItemClickExit();
        	SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
        }
    };

	/**
	 * Kept in the row view's tag so a recycled row reaches its TextView without another
	 * findViewById.
	 */
	class ViewCach {
		TextView nameTxt;
	}
	
	/**
	 * 阅读器章节浏览列表数据适配器
	 * 
	 */
	public class LocalBookChapterListBlockAdapter extends BaseAdapter {

		/** 列表项布局填充器 */
		private LayoutInflater mInflater;		

		/**
		 * ViewAdapter 构建数据源适配器
		 * 
		 * @param context
		 *            上下文
		 */
		public LocalBookChapterListBlockAdapter(Context context) {
			mInflater = LayoutInflater.from(mContext);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			// Needs a non-null list; setChapterList and resetData detach the adapter whenever the
			// list is null.
			return mChapterList.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			return mChapterList.get(position);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCach cach = null;
			if (convertView == null) {
				cach = new ViewCach();
				convertView = mInflater
						.inflate(R.layout.mg_read_sdk_efreader_chapter_list_item, null);
				cach.nameTxt = (TextView) convertView
						.findViewById(R.id.mg_read_sdk_efreader_chapter_list_item_text);				
				convertView.setTag(cach);
			} else {
				cach = (ViewCach) convertView.getTag();
			}
			TocEntry tocEntry = mChapterList.get(position);
			String name = tocEntry.title;
			String path = tocEntry.href;
			long chapterOffset = tocEntry.chapterOffset;
			// The normal colour is set first so that a recycled row that was highlighted before
			// loses its highlight.
			cach.nameTxt.setTextColor(mContentColor);
			
			// Index into ThemeSettingValues.mSwitchSelectedColors; night mode replaces the reader
			// theme with index 5.
			int curTheme = MgReadSdkPreference.getBookReaderTheme();
			if(MgReadSdkPreference.getNightTheme())
			{
				// 夜间主题的索引
				curTheme = 5;
			}
			
			// The row's own href decides the match rule: a non-empty href is compared with the
			// current chapter's href, otherwise the chapter offsets are compared. For example,
			// with entries that have no href at offsets 0 and 1200 and the current chapter at
			// 1200, only the second row is highlighted.
			if(null != mCurChapter)
			{
				if(null != path && path.length() > 0)
				{//按href匹配当前章节
					if(path.equals(mCurChapter.href))
			        {
		        		try 
		        		{
		        			// An index outside the colour array throws, and the row keeps its
		        			// normal colour.
		        			cach.nameTxt.setTextColor(ThemeSettingValues.mSwitchSelectedColors[curTheme].intValue());
						} 
		        		catch (Exception e) 
		        		{
							e.printStackTrace();
						}
		    		}				
				}
				else
				{//按章节偏移匹配当前章节
	        		if(chapterOffset == mCurChapter.chapterOffset)
	        		{
	        			try 
	        			{
							cach.nameTxt.setTextColor(ThemeSettingValues.mSwitchSelectedColors[curTheme].intValue());
						} 
	        			catch (Exception e) 
	        			{
	        				e.printStackTrace();
						}
	        		}
				}
			}
			
			// A null or empty title appears as the chapter_first_page string only when
			// mIsFirtBlock is true.
			if(mIsFirtBlock && (null == name || "".equals(name))){
				name = mContext.getString(R.string.chapter_first_page);
			}
			cach.nameTxt.setText(name);

			return convertView;
		}

	}
}
