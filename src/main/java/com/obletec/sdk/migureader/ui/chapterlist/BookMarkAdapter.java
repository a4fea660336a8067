/*
 * Adapter that backs a list of reading bookmarks. The constructor and setData copy the given
 * bookmarks into the adapter's own list and sort it with BookMarksProcessor.SortOrder(false).
 * getView builds or recycles a row through a ViewCache kept in the view's tag, colours it for day
 * or night theme, and fills in chapter name, time and quote. clear and reset drop the list, so
 * getCount then reports zero.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;
import com.obletec.sdk.migureader.utils.ReconstructTimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookMarkAdapter extends BaseAdapter
{
    private Context mContext;

    private List<BookMark> mItems;
    
    private LayoutInflater mInflater;
    
    private int mMarkContentColor;
    
    private String mContentType;
    
    public BookMarkAdapter(Context c, List<BookMark> ls, String contentType)
    {
        this.mContext = c;
        // The bookmarks are copied so sorting never reorders the caller's list. A comparator
        // exception is only logged, and the copied items are still shown.
        this.mItems = new ArrayList<BookMark>();
        if (ls != null && ls.size() > 0)
        {
            mItems.addAll(ls);
            try 
            {
                Collections.sort(mItems, new BookMarksProcessor.SortOrder(false));
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
        mInflater = LayoutInflater.from(mContext);
        this.mContentType = contentType;
    }
    
    /**
     * Releases the list, context, inflater and content type. Afterwards getCount returns 0 and
     * getView returns early with null.
     */
    public void clear()
    {
        if (this.mItems != null)
        {
            this.mItems = null;
        }
        mContext = null;
        mInflater = null;
        mContentType = null;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view shows no rows after clear or reset.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        // A position past the end gives null instead of an index exception.
        if (position < mItems.size())
        {
            return mItems.get(position);
        }
        
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids change whenever setData reorders or replaces the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (mItems == null)
        {
            return null;
        }
        ViewCache viewCache = null;
        // The row views are looked up only once, on inflation, and stored in the tag. Recycled
        // rows take them from the tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.mg_read_sdk_reader_bookmark_list_item, null);
            viewCache = new ViewCache();
            viewCache.chapterTV = (TextView) convertView.findViewById(R.id.tv_bookmark_chaptername);
            viewCache.timeTV = (TextView) convertView.findViewById(R.id.tv_bookmark_time);
            viewCache.quoteTV = (TextView) convertView.findViewById(R.id.tv_bookmark_quote);
            viewCache.lineTV = (TextView)convertView.findViewById(R.id.line_tv);
            viewCache.spaceTV = convertView.findViewById(R.id.tv_space);
            convertView.setTag(viewCache);
        }
        else
        {
            viewCache = (ViewCache) convertView.getTag();
        }
        
        // The spacer shows only above the first row. It is set on every call because a recycled
        // view may have been row 0 before.
        if (position == 0)
        {
            viewCache.spaceTV.setVisibility(View.VISIBLE);
        }
        else
        {
            viewCache.spaceTV.setVisibility(View.GONE);
        }
        
        // The reader theme index selects entries in the ThemeSettingValues colour arrays.
        int color = MgReadSdkPreference.getBookReaderTheme();
        if (MgReadSdkPreference.getNightTheme())
        {
            // theme index used for night mode
            color = 5;
            viewCache.timeTV.setTextColor(mContext.getResources().getColor(R.color.mg_read_sdk_reader_book_note_time_text_night_color));
            viewCache.quoteTV.setTextColor(mContext.getResources().getColor(R.color.mg_read_sdk_reader_book_note_time_text_night_color));
        }
        else
        {
            viewCache.timeTV.setTextColor(mContext.getResources().getColor(R.color.mg_read_sdk_reader_book_note_time_text_day_color));
            viewCache.quoteTV.setTextColor(mContext.getResources().getColor(R.color.mg_read_sdk_reader_book_note_time_text_day_color));
        }
        
        // This bounds check protects the arrays. For an index outside them, the chapter colour and
        // divider colour stay as they were, which may be a recycled row's colours.
        if (color < ThemeSettingValues.mLevelTwoChapterColors.length)
        {
            viewCache.chapterTV.setTextColor(ThemeSettingValues.mLevelTwoChapterColors[color]);
            
            viewCache.lineTV.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[color]);
        }
        
        if (position < mItems.size())
        {
            BookMark item = mItems.get(position);

            viewCache.chapterTV.setText(item.getChapterName());
            
            String timeString = null;
            
            // The first positive value wins: local update time, then server update time, then the
            // add-time string. For example, local 0 and server 1500 gives "1500".
            if(item.localUpdateTime > 0){
            	timeString = ""+item.localUpdateTime;
            }else if(item.serverUpdateTime > 0){
            	timeString = ""+item.serverUpdateTime;
            }else{
            	timeString = item.getAddTime();
            }
            
            // Only the add-time fallback can be null. In that case the time view becomes
            // INVISIBLE, so it keeps its space, while a missing quote is GONE.
            if (timeString != null)
            {
            	viewCache.timeTV.setVisibility(View.VISIBLE);
                String showTime = ReconstructTimeFormat.reconstructTime(timeString);
                viewCache.timeTV.setText(showTime);                
            }
            else
            {
            	viewCache.timeTV.setText("");
            	viewCache.timeTV.setVisibility(View.INVISIBLE);
            }
            
            String quote = item.getQuote();
            if (quote != null)
            {
            	viewCache.quoteTV.setVisibility(View.VISIBLE);
                // Only "\r\n" pairs are removed; a lone "\n" or "\r" stays in the quote.
                viewCache.quoteTV.setText(quote.replaceAll("\r\n", ""));
            }
            else
            {
            	viewCache.quoteTV.setText("");
            	viewCache.quoteTV.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
    
    /**
     * Unlike clear, this drops only the list and keeps the context and inflater.
     */
    public void reset()
    {
        if (mItems != null)
        {
            mItems = null;
        }
    }
    
    /**
     * Refills the adapter with the same copy-and-sort steps as the constructor. It does not call
     * notifyDataSetChanged, so the caller must do so for the list to redraw.
     */
    public void setData(List<BookMark> data)
    {
        if (mItems != null)
        {
            mItems.clear();
        }
        mItems = new ArrayList<BookMark>();
        if (data != null && data.size() > 0)
        {
            mItems.addAll(data);
            try 
            {
                Collections.sort(mItems, new BookMarksProcessor.SortOrder(false));
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Row view holder stored as each row view's tag.
     */
    class ViewCache
    {
        TextView chapterTV;

        TextView timeTV;

        TextView quoteTV;
        
        TextView lineTV;
        
        View spaceTV;
    }
    
    /**
     * Stores the colour and redraws every visible row.
     */
    public void setMarkContentColor(int color)
    {
        this.mMarkContentColor = color;
        notifyDataSetChanged();
    }

}
