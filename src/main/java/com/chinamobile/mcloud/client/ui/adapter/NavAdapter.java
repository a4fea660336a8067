/*
 * Feeds a breadcrumb-style row of navigation path segments held in a NavStack, with one view per
 * NavPath showing its name. The layout is chosen by position, so the first segment, the last
 * segment and the middle ones look different. select and selectLast mark the NavPath at one index
 * as selected and clear the rest. The adapter keeps the caller's stack by reference and never
 * refreshes itself, so after clearTop or select the caller must call notifyDataSetChanged.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.NavPath;
import com.chinamobile.mcloud.client.logic.model.NavStack;

/**
 *目录导航适配器
 */
public class NavAdapter extends BaseAdapter
{
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's stack; null makes the adapter empty.
     */
    private NavStack<NavPath> mNavs;
    
    public NavAdapter(Context ctx, NavStack<NavPath> navPaths)
    {
        mLayoutInflater = LayoutInflater.from(ctx);
        this.mNavs = navPaths;
    }
    
    public void clearTop(int position)
    {
        // Hands the position to NavStack.clearTop; does nothing when there is no stack.
        if (mNavs != null)
        {
            mNavs.clearTop(position);
        }
    }
    
    @Override
    public int getCount()
    {
        if (mNavs != null)
        {
            return mNavs.size();
        }
        else
        {
            return 0;
        }
    }
    
    @Override
    public Object getItem(int position)
    {
        if (mNavs != null)
        {
            return mNavs.get(position);
        }
        else
        {
            return null;
        }
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The layout differs by position, so each position in range gets a freshly inflated view
        // and convertView is not reused.
        View itemView = convertView;
        
        int count = getCount();
        if (count > 0)
        {
            // A single segment uses selected_first; otherwise the first uses normal_first, the
            // last selected_other and the rest normal_other. With 3 segments: 0 is normal_first, 1
            // is normal_other and 2 is selected_other.
            if (count == 1)
            {
                if (position == 0)
                {
                    itemView = mLayoutInflater.inflate(R.layout.path_navigation_item_selected_first, null);
                }
            }
            else
            {
                if (position == 0)
                {
                    itemView = mLayoutInflater.inflate(R.layout.path_navigation_item_normal_first, null);
                }
                else if (position == (count - 1))
                {
                    itemView = mLayoutInflater.inflate(R.layout.path_navigation_item_selected_other, null);
                }
                else
                {
                    itemView = mLayoutInflater.inflate(R.layout.path_navigation_item_normal_other, null);
                }
            }
            
            if (itemView != null)
            {
                NavPath navPath = (NavPath) getItem(position);
                if (navPath != null)
                {
                    TextView content = (TextView) itemView.findViewById(R.id.nav_content);
                    // Reads the name field of NavPath directly.
                    content.setText(navPath.name);
                }
            }
        }
        
        return itemView;
    }
    
    public void select(int position)
    {
        if (mNavs != null)
        {
            for (int i = 0; i < mNavs.size(); i++)
            {
                NavPath path = mNavs.get(i);
                // Only the matching index ends up selected; a position outside the stack clears
                // every flag.
                path.selected = (i == position);
            }
        }
    }
    
    public void selectLast()
    {
        if (mNavs != null)
        {
            // On an empty stack this passes -1, and select's loop does not run.
            select(mNavs.size() - 1);
        }
    }
}
